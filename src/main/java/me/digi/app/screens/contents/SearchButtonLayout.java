/*
 * Places two round image buttons, a large search button and a smaller reset button, over this
 * frame and moves them between two arrangements. After the first layout pass the frame records its
 * area and pins both buttons, centred, at the same proportional spot. changeState then either
 * slides the reset button out to its own spot, turning it upright and growing it in, or slides it
 * back under the search button, turning it away and shrinking it out. Each move follows a bouncing
 * overshoot path sized by distance. Taps are decoded from the button's tag and passed to a weakly
 * held listener.
 */
package me.digi.app.screens.contents;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import me.digi.app.screens.BasicAnimatorListener;
import me.digi.app.util.ViewUtils;
import me.digi.app3.R;

public class SearchButtonLayout extends FrameLayout {
    /**
     * Divisor for the overshoot: a move longer than 50 px overshoots by one pixel per 50 px
     * travelled, and shorter moves do not overshoot.
     */
    private static final int GRAVITY = 50;

    /**
     * Button centres as fractions of layoutArea; with a 1080 x 1400 area the search centre is
     * (540, 1190) and the reset centre (810, 1232).
     */
    private static final float SEARCH_MAB_X = 0.5F;
    private static final float SEARCH_MAB_Y = 0.85F;
    private static final float RESET_MAB_X = 0.75F;
    private static final float RESET_MAB_Y = 0.88F;
    /**
     * Travel distance in px is divided by this to get the duration in ms, which is then floored at
     * MIN_ANIMATION_DURATION.
     */
    private static final float ANIMATION_DURATION_ADJUSTER = 3.5F;
    private static final int MIN_ANIMATION_DURATION = 200;
    private static final int ACTION_BUTTON_SHOW_DURATION = 200;
    private static final int ACTION_BUTTON_HIDE_DURATION = 200;

    /**
     * The reset button rests at -180 when tucked under the search button and at 0 when shown.
     */
    private static final int ROTATION_ZERO = 0;
    private static final int ROTATION_180 = 180;
    private static final int ROTATION_360 = 360;
    private static final int ROTATION_MINUS_180 = -180;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({SEARCH, SEARCH_WITH_RESET})
    private @interface SearchButtonLayoutState {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ROTATION_ZERO, ROTATION_360, ROTATION_180, ROTATION_MINUS_180})
    private @interface RotationAmount {
    }

    /**
     * Values accepted by changeState; any other int is stored but starts no animation.
     */
    public static final int SEARCH = 0;
    public static final int SEARCH_WITH_RESET = 1;

    /**
     * Weak so the layout does not keep its listener alive; once it is cleared, clicks go to a
     * no-op listener.
     */
    private WeakReference<SearchButtonLayoutListener> listenerRef;
    private @SearchButtonLayoutState
    int currentState;
    /**
     * Measured once after the first layout and null until then; while null every position lookup
     * returns null, so moves are skipped.
     */
    private Pair<Integer, Integer> layoutArea;

    private AnimatingActionButton searchMAB;
    private AnimatingActionButton resetMAB;

    public interface SearchButtonLayoutListener {
        void resetClicked();

        void searchClicked();
    }

    public SearchButtonLayout(@NonNull Context context) {
        super(context);
        initialize(context);
    }

    public SearchButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Always throws after the super call, so this view can only be built through the one- or
     * two-argument constructors, which are the ones that create the buttons.
     */
    public SearchButtonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        throw new IllegalStateException("Invalid constructor used for ActionButtonLayout");
    }

    private void initialize(@NonNull Context context) {
        setUpActionButtons(context);

        currentState = SEARCH;

        // Positions need the measured size, so they are set on the first global layout; the
        // listener removes itself first so it runs only once, even if later layouts change the
        // size.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                SearchButtonLayout.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Size minus the view's own offset in its parent; width 1080 at x 0 and height
                // 1600 at y 200 give (1080, 1400).
                layoutArea = new Pair<>(getWidth() - Math.round(getX()), getHeight() - Math.round(getY()));

                searchMAB.setXYPos(getScreenPosition(SEARCH_MAB_X, SEARCH_MAB_Y));
                // Reset starts centred under the search button and turned to -180, the same pose
                // animateToSearch returns it to, so the first SEARCH_WITH_RESET moves and turns it
                // out from there.
                resetMAB.setXYPos(getScreenPosition(SEARCH_MAB_X, SEARCH_MAB_Y));
                resetMAB.getView().setRotation(ROTATION_MINUS_180);
            }
        });
    }

    private void setUpActionButtons(Context context) {
        int defaultActionButtonSize = context.getResources().getDimensionPixelSize(R.dimen.default_action_button_size);
        int largeActionButtonSize = context.getResources().getDimensionPixelSize(R.dimen.large_action_button_size);

        searchMAB = new AnimatingActionButton(R.drawable.circle_button_green_border, largeActionButtonSize, ActionButtonType.IC_SEARCH, context);
        resetMAB = new AnimatingActionButton(R.drawable.circle_button, defaultActionButtonSize, ActionButtonType.IC_RESET, context);

        List<AnimatingActionButton> buttons = Arrays.asList(searchMAB, resetMAB);
        for (AnimatingActionButton currentButton : buttons) {
            currentButton.addView();
        }

        // createView leaves each button GONE with scaleX 0; only the search button is made visible
        // at full width here, so it appears without an animation while reset stays hidden until
        // show is called.
        searchMAB.getView().setVisibility(View.VISIBLE);
        searchMAB.getView().setScaleX(1);
    }

    private class EmptySearchButtonLayoutListener implements SearchButtonLayoutListener {

        @Override
        public void resetClicked() {

        }

        @Override
        public void searchClicked() {

        }
    }

    /**
     * Wraps one ImageButton with its size and type and owns the animations that move, scale and
     * rotate it; positions passed in are button centres.
     */
    private class AnimatingActionButton {
        private AnimatorSet animatorSet;

        private final int scaleOffset;
        private final ActionButtonType currentType;
        private final ImageButton view;
        final int backgroundRes;
        private final int size;

        AnimatingActionButton(int backgroundRes, int size, ActionButtonType currentType, Context context) {
            this.backgroundRes = backgroundRes;
            this.size = size;
            // Half the size, subtracted from every target so a given point is the button's centre
            // rather than its top-left corner.
            this.scaleOffset = size / 2;
            this.currentType = currentType;

            this.view = createView(context);
        }

        private ImageButton createView(Context context) {
            ImageButton newView = new ImageButton(context);
            // The tag holds the type id, which the click handler maps back with from; a type whose
            // id matches no case does nothing on click.
            newView.setTag(currentType.id);
            newView.setContentDescription(currentType.description);
            newView.setImageDrawable(ContextCompat.getDrawable(context, currentType.drawable));
            newView.setBackground(ContextCompat.getDrawable(context, backgroundRes));
            newView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            int margin = ViewUtils.getPixelsFromDp(16, context);
            newView.setPadding(margin, margin, margin, margin);
            newView.setVisibility(View.GONE);

            // The listener is looked up at click time, so one set or collected later still takes
            // effect.
            newView.setOnClickListener(v -> {
                ActionButtonType type = ActionButtonType.from((int) v.getTag());
                switch (type) {
                    case IC_SEARCH:
                        actionButtonLayoutListener().searchClicked();
                        break;
                    case IC_RESET:
                        actionButtonLayoutListener().resetClicked();
                        break;
                }
            });

            newView.setScaleX(0);

            return newView;
        }

        ImageButton getView() {
            return this.view;
        }

        void addView() {
            SearchButtonLayout.this.addView(this.view);
        }

        private void setXYPos(Point pos) {
            if (pos == null) {
                return;
            }
            Point actualPos = new Point(pos.x - scaleOffset, pos.y - scaleOffset);
            setXPos(actualPos.x);
            setYPos(actualPos.y);
        }

        private void setYPos(int y) {
            view.setY(y);
        }

        private void setXPos(int x) {
            view.setX(x);
        }

        void show() {
            boolean animationNeeded = false;
            float scale = 0;
            // A hidden view grows from scale and alpha 0; a visible but partly scaled view, such
            // as one caught mid-hide at 0.4, grows on from 0.4; a visible view already at scale 1
            // is left alone.
            if (view.getVisibility() == View.GONE || view.getVisibility() == View.INVISIBLE) {
                animationNeeded = true;
            } else if (view.getScaleX() != 1) {
                animationNeeded = true;
                scale = view.getScaleX();
            }

            if (animationNeeded) {
                view.setAlpha(scale);
                view.setScaleY(scale);
                view.setScaleX(scale);
                view.animate()
                        .scaleY(1)
                        .scaleX(1)
                        .alpha(1)
                        .setDuration(ACTION_BUTTON_SHOW_DURATION)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .withLayer()
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                view.setVisibility(View.VISIBLE);
                            }
                        });
            }
        }

        void hide() {
            float scale = view.getScaleX();
            // A non-zero scale shrinks and fades to 0 and only then goes GONE; a view already at
            // scale 0 is hidden at once.
            if (scale != 0) {
                view.setAlpha(scale);
                view.setScaleY(scale);
                view.setScaleX(scale);
                view.animate()
                        .scaleY(0)
                        .scaleX(0)
                        .alpha(0)
                        .setDuration(ACTION_BUTTON_HIDE_DURATION)
                        .setInterpolator(new FastOutSlowInInterpolator())
                        .withLayer()
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                view.setVisibility(View.GONE);
                            }
                        });
            } else {
                view.setVisibility(View.GONE);
            }
        }

        void animateToXYPos(Point pos) {
            if (pos == null) {
                return;
            }

            // A running move is stopped and its listeners dropped before the new one is built, so
            // two moves never drive the same translation at once.
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet.removeAllListeners();
            }

            int currentX = (int) view.getX();
            int currentY = (int) view.getY();
            Point desiredPos = new Point(pos.x - scaleOffset, pos.y - scaleOffset);
            // Already at the target, as after a repeated changeState whose earlier move finished,
            // so nothing is animated.
            if (currentX == desiredPos.x && currentY == desiredPos.y) {
                return;
            }

            // Drawn through a hardware layer while moving; the end listener below switches it
            // back.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            boolean movingRight = false;
            if (currentX < desiredPos.x) {
                movingRight = true;
            }

            int xGravityDisplacement;
            if (movingRight) {
                xGravityDisplacement = (desiredPos.x - currentX);
            } else {
                xGravityDisplacement = (currentX - desiredPos.x);
            }
            // Moving right from x 400 to 670 gives a displacement of 270 and an offset of 270 / 50
            // = 5, so x runs 400 to 675, back to 668 (5 / 2 is 2 in integer division), then to
            // 670.
            int xOffSet1 = getGravityOffset(xGravityDisplacement);

            ObjectAnimator yAnimator1;
            ObjectAnimator yAnimator2;
            ObjectAnimator yAnimator3;

            ObjectAnimator xAnimator1;
            ObjectAnimator xAnimator2;
            ObjectAnimator xAnimator3;

            if (movingRight) {
                xAnimator1 = ObjectAnimator.ofFloat(view, "translationX", currentX, desiredPos.x + xOffSet1);
                xAnimator2 = ObjectAnimator.ofFloat(view, "translationX", desiredPos.x + xOffSet1, desiredPos.x - (xOffSet1 / 2));
                xAnimator3 = ObjectAnimator.ofFloat(view, "translationX", desiredPos.x - (xOffSet1 / 2), desiredPos.x);
            } else {
                xAnimator1 = ObjectAnimator.ofFloat(view, "translationX", currentX, desiredPos.x - xOffSet1);
                xAnimator2 = ObjectAnimator.ofFloat(view, "translationX", desiredPos.x - xOffSet1, desiredPos.x + (xOffSet1 / 2));
                xAnimator3 = ObjectAnimator.ofFloat(view, "translationX", desiredPos.x + (xOffSet1 / 2), desiredPos.x);
            }

            AnimatorSet xAnimatorSet1 = new AnimatorSet();
            // Three segments in sequence: overshoot past the target, swing back half the overshoot
            // past the other side, then settle.
            xAnimatorSet1.play(xAnimator1).before(xAnimator2);
            xAnimatorSet1.play(xAnimator3).after(xAnimator2);

            boolean movingDown = false;
            if (currentY < desiredPos.y) {
                movingDown = true;
            }

            int yGravityDisplacement;
            if (movingDown) {
                yGravityDisplacement = (desiredPos.y - currentY);
            } else {
                yGravityDisplacement = (currentY - desiredPos.y);
            }
            // Vertically the bounce overshoots by four times the offset and swings back a quarter
            // of it; with a displacement of 50 or less the offset is 0 and y just moves straight
            // to the target.
            int yOffset1 = getGravityOffset(yGravityDisplacement);

            // The larger of the two displacements sets the speed, so the axis with the longer path
            // decides how long the move takes.
            int largestGravityDisplacement = yGravityDisplacement;
            if (yGravityDisplacement > xGravityDisplacement) {
                largestGravityDisplacement = yGravityDisplacement;
            } else {
                largestGravityDisplacement = xGravityDisplacement;
            }

            if (movingDown) {
                yAnimator1 = ObjectAnimator.ofFloat(view, "translationY", currentY, desiredPos.y + (yOffset1 * 4));
                yAnimator2 = ObjectAnimator.ofFloat(view, "translationY", desiredPos.y + (yOffset1 * 4), desiredPos.y - (yOffset1 / 4));
                yAnimator3 = ObjectAnimator.ofFloat(view, "translationY", desiredPos.y - (yOffset1 / 4), desiredPos.y);
            } else {
                yAnimator1 = ObjectAnimator.ofFloat(view, "translationY", currentY, desiredPos.y - (yOffset1 * 4));
                yAnimator2 = ObjectAnimator.ofFloat(view, "translationY", desiredPos.y - (yOffset1 * 4), desiredPos.y + (yOffset1 / 4));
                yAnimator3 = ObjectAnimator.ofFloat(view, "translationY", desiredPos.y + (yOffset1 / 4), desiredPos.y);
            }

            AnimatorSet yAnimatorSet1 = new AnimatorSet();
            yAnimatorSet1.play(yAnimator1).before(yAnimator2);
            yAnimatorSet1.play(yAnimator3).after(yAnimator2);

            animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new DecelerateInterpolator());

            // A largest displacement of 700 px gives 700 / 3.5 = 200 ms, and anything shorter is
            // raised to 200 ms. AnimatorSet.setDuration applies this to each child animation, so
            // each of the three bounce segments lasts this long.
            int duration = (int) (largestGravityDisplacement / ANIMATION_DURATION_ADJUSTER);
            if (duration < MIN_ANIMATION_DURATION) {
                duration = MIN_ANIMATION_DURATION;
            }
            animatorSet.setDuration(duration);

            animatorSet.addListener(new BasicAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view != null) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }
            });

            // The x and y sequences start together, so both bounces run side by side under the
            // shared decelerate interpolator.
            animatorSet.play(yAnimatorSet1).with(xAnimatorSet1);
            animatorSet.start();
        }

        /**
         * Integer division, so 270 gives 5 and 99 gives 1; exactly 50 gives 0 because the test is
         * strictly greater.
         */
        private int getGravityOffset(int displacement) {
            int offSet = 0;
            if (displacement > GRAVITY) {
                offSet = displacement / GRAVITY;
            }
            return offSet;
        }

        void rotate(@RotationAmount int target, int duration) {
            int currentRotation = (int) view.getRotation();
            // The current angle is truncated to int before comparing; the set is not stored, so
            // later calls do not cancel a rotation still running.
            if (target != currentRotation) {

                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);

                AnimatorSet animatorSet1 = new AnimatorSet();
                AnimatorSet animatorSet2 = new AnimatorSet();

                animatorSet1.play(ObjectAnimator.ofFloat(view, "rotation", view.getRotation(), target));

                animatorSet2.play(animatorSet1);
                animatorSet2.setDuration(duration);
                animatorSet2.setInterpolator(new DecelerateInterpolator());
                animatorSet2.addListener(new BasicAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });

                animatorSet2.start();
            }
        }
    }

    /**
     * The state is stored before animating; before the first layout the buttons are still shown or
     * hidden, but their moves are skipped because positions are not known yet.
     */
    public void changeState(@SearchButtonLayoutState int searchButtonLayoutState) {
        currentState = searchButtonLayoutState;
        switch (currentState) {
            case SEARCH:
                animateToSearch();
                break;
            case SEARCH_WITH_RESET:
                animateToSearchWithReset();
                break;
        }
    }

    private void animateToSearch() {
        searchMAB.animateToXYPos(getScreenPosition(SEARCH_MAB_X, SEARCH_MAB_Y));
        searchMAB.show();

        resetMAB.animateToXYPos(getScreenPosition(SEARCH_MAB_X, SEARCH_MAB_Y));
        // Reset slides back under the search button while turning to -180 and shrinking out.
        resetMAB.rotate(ROTATION_MINUS_180, ACTION_BUTTON_HIDE_DURATION);
        resetMAB.hide();
    }

    private void animateToSearchWithReset() {
        searchMAB.animateToXYPos(getScreenPosition(SEARCH_MAB_X, SEARCH_MAB_Y));
        searchMAB.show();

        resetMAB.animateToXYPos(getScreenPosition(RESET_MAB_X, RESET_MAB_Y));
        // Reset slides to its own spot while turning from -180 to 0 and growing in.
        resetMAB.rotate(ROTATION_ZERO, ACTION_BUTTON_SHOW_DURATION);
        resetMAB.show();
    }

    /**
     * Scales each fraction by layoutArea and rounds it; returns null before the first layout,
     * which the move methods treat as a reason not to move.
     */
    private Point getScreenPosition(float proportionX, float proportionY) {
        if (layoutArea == null) {
            return null;
        }

        int l = Math.round(proportionX * layoutArea.first);
        int t = Math.round(proportionY * layoutArea.second);

        return new Point(l, t);
    }

    public void setListener(@NonNull SearchButtonLayoutListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * Returns the live listener, or a new no-op one when none was set or it has been
     * garbage-collected.
     */
    private SearchButtonLayoutListener actionButtonLayoutListener() {
        SearchButtonLayoutListener listener = null;
        if (listenerRef == null) {
            listener = new EmptySearchButtonLayoutListener();
        } else {
            listener = listenerRef.get();
            if (listener == null) {
                listener = new EmptySearchButtonLayoutListener();
            }
        }
        return listener;
    }

    enum ActionButtonType {
        NONE(-1, "NONE", -1),
        IC_SEARCH(0, "IC_SEARCH", R.drawable.ic_search_green),
        IC_RESET(1, "IC_RESET", R.drawable.ic_reset);

        final int id;
        final String description;
        final int drawable;

        ActionButtonType(int id, String description, int drawable) {
            this.id = id;
            this.description = description;
            this.drawable = drawable;
        }

        static ActionButtonType from(int id) {
            for (ActionButtonType type : ActionButtonType.values()) {
                if (type.id == id) {
                    return type;
                }
            }

            return NONE;
        }
    }
}
