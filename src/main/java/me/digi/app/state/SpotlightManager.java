/*
 * Queues spotlight message types and shows them one at a time as a view inflated into the current
 * activity's root view. The view slides up from below the screen, and slides back down when it is
 * dismissed. A show request checks the stored per-type switch in SpotlightState and appends the
 * type to a deduplicated queue; if nothing is showing, it inflates the layout for the queue's
 * head. After the next layout pass the view is measured, two animator sets are built from its
 * height, and the slide-on set starts; when the slide-on ends, the head is dropped from the queue.
 * The slide-off set is started by a click or by switching off the displayed type, and it hides the
 * view and then shows the next queued type or clears the showing flag.
 */
package me.digi.app.state;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import me.digi.app.BaseApplication;
import me.digi.app.screens.BasicAnimatorListener;
import me.digi.app.state.SpotlightState.Type;
import me.digi.app.util.ActivityUtils;
import me.digi.app3.R;

import timber.log.Timber;

// This helper class manages the states of messages and displays in the app
public class SpotlightManager implements View.OnClickListener {
    /**
     * Per-type settings: the layout to inflate, the vertical resting origin, and how the buttons
     * of the inflated view are wired.
     */
    public static class Preferences {

        // LAYOUT Y POSITION STATUS
        @IntDef({CENTER_VIEW, MEDIUM_BOTTOM_PADDING, DEFAULT})
        @Retention(RetentionPolicy.SOURCE)
        private @interface ViewYPositionOrigin {
        }

        private static final int CENTER_VIEW = 0;
        private static final int MEDIUM_BOTTOM_PADDING = 1;
        static final int DEFAULT = 2;


        @ViewYPositionOrigin
        private static int getViewYPositionOrigin(@Type int messageType) {
            // Every type falls to the default branch, so this always returns DEFAULT and the
            // slide-on comes to rest near the bottom of the screen.
            int origin = Preferences.DEFAULT;
            switch (messageType) {
                default:
                    break;
            }
            return origin;
        }

        private static int getSpotlightLayout(@Type int messageType) {
            // -1 marks a type with no layout, and setUpSpotlightView stops before inflating when
            // it sees it; only SAVE_OR_SHARE maps to a layout here.
            int layout = -1;
            switch (messageType) {
                case SpotlightState.SAVE_OR_SHARE:
                    layout = R.layout.on_boarding_save_or_share;
                    break;
            }
            return layout;
        }

        private static void fillView(@Type final int messageType, @NonNull final View view, final View.OnClickListener onClickListener, final Activity activity) {
            // Without an activity no click handlers are attached. For SAVE_OR_SHARE each button
            // posts its request event on the application event bus and then forwards the click to
            // the manager, which starts the slide-off.
            if (activity == null) return;
            switch (messageType) {
                case SpotlightState.SAVE_OR_SHARE:
                    final View saveView = view.findViewById(R.id.save_or_share_save);
                    final View shareView = view.findViewById(R.id.save_or_share_share);
                    saveView.setOnClickListener(v -> {
                        BaseApplication.getEventBus().post(new UserRequestsSaveImageEvent());
                        onClickListener.onClick(v);
                    });
                    shareView.setOnClickListener(v -> {
                        Timber.d("sending Share photo event");
                        BaseApplication.getEventBus().post(new UserRequestsShareImageEvent());
                        onClickListener.onClick(v);
                    });
                    break;
            }
        }

        // spotlightEvent Objects
        public static class UserRequestsSaveImageEvent {}

        public static class UserRequestsShareImageEvent {}

    }

    /**
     * In milliseconds: each of the two settling steps of the slide-on takes a quarter of it (175),
     * and the slide-off takes all of it.
     */
    private static final int ON_BOARDING_ANIMATION_DURATION = 700;

    /**
     * Created eagerly, so all the state below is one shared copy that carries across activities.
     */
    private static final SpotlightManager INSTANCE = new SpotlightManager();
    public static SpotlightManager get() {
        return INSTANCE;
    }

    // Prevent instantiation from other classes
    private SpotlightManager() {
    }

    /**
     * Types waiting to be shown. Index 0 is the type being set up or sliding on, and it is removed
     * when its slide-on finishes; each type appears at most once.
     */
    private final List<Integer> mOnSpotlightMessages = new ArrayList<>();
    /**
     * The last inflated spotlight view, kept after it is hidden so the next setup can remove it
     * from its root view.
     */
    private View mOnSpotlightView;
    private Activity mCurrentActivity;
    private ViewGroup rootView;
    private AnimatorSet mAnimationOnSequence;
    private AnimatorSet mAnimateOffSequence;
    /**
     * True from the first accepted show request until a slide-off ends with an empty queue or
     * flush runs; while it is true, new requests are only queued.
     */
    private boolean mShowingSpotlight;
    /**
     * Type whose view is currently on screen, or null when none is.
     */
    private Integer mDisplayedType;

    public SpotlightManager showOnSpotlight(@Type int messageType, Activity activity) {
        return showOnSpotlight(messageType, activity, false);
    }

    /**
     * Types whose stored switch is false are ignored. With immediately set, any current spotlight
     * is flushed first so the new type becomes the only one queued; the public overload passes
     * false, so requests normally wait their turn.
     */
    private SpotlightManager showOnSpotlight(@Type int messageType, Activity activity, boolean immediately) {
        if (SpotlightState.getTypeStatus(messageType, activity)) {
            this.mCurrentActivity = activity;

            if (mShowingSpotlight && immediately) {
                flush();
            }

            Timber.d("show spotlight - type: %s", messageType);

            // Add new spotlight object to the list
            addNewOnSpotlight(messageType);

            if (!mShowingSpotlight) {

                Timber.d("show spotlight right now - type: %s", messageType);

                mShowingSpotlight = true;
                setUpSpotlightView();
            }
        }

        return this;
    }

    private void addNewOnSpotlight(@Type int messageType) {
        // Check if message exists
        for (int i = 0; i < mOnSpotlightMessages.size(); i++) {
            // The Integer is unboxed here, so values are compared and a type already queued is not
            // added again.
            if (mOnSpotlightMessages.get(i) == messageType) return;
        }
        mOnSpotlightMessages.add(messageType);
    }

    /**
     * Needs a non-empty queue. Both callers reach it only right after adding a type or after
     * checking the queue size.
     */
    private void setUpSpotlightView() {
        if (rootView != null) {
            // Detaches the previous view from the old root before the root is looked up again,
            // because the current activity may have changed.
            rootView.removeView(mOnSpotlightView);
        }
        final int messageType = mOnSpotlightMessages.get(0);
        if (mCurrentActivity != null) {
            rootView = ActivityUtils.findRootView(mCurrentActivity);
            if (rootView != null) {
                rootView.removeView(mOnSpotlightView);
                final LayoutInflater inflater = mCurrentActivity.getLayoutInflater();
                final int layoutId = Preferences.getSpotlightLayout(messageType);
                if (layoutId == -1) return;
                mOnSpotlightView = inflater.inflate(layoutId, rootView, false);
                // Index -1 appends the view as the last child, so it draws above the activity's
                // content.
                rootView.addView(mOnSpotlightView, -1);
                Preferences.fillView(messageType, mOnSpotlightView, this, mCurrentActivity);


                final ViewTreeObserver vto = rootView.getViewTreeObserver();
                // The view has no measured height until a layout pass runs, so this one-shot
                // listener removes itself first and then measures and animates.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        ViewTreeObserver vto = rootView.getViewTreeObserver();
                        vto.removeOnGlobalLayoutListener(this);
                        spotlightViewReady();
                    }
                });
            }
        }
    }

    private void spotlightViewReady() {
        if (mOnSpotlightMessages.size() > 0) {
            final int messageType = mOnSpotlightMessages.get(0);
            final int onMessageHeight = mOnSpotlightView.getMeasuredHeight();

            int toShift;
            @Preferences.ViewYPositionOrigin final int messageOrigin = Preferences.getViewYPositionOrigin(messageType);

            final DisplayMetrics metrics = new DisplayMetrics();
            mCurrentActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Distance to animate on
            toShift = metrics.heightPixels - onMessageHeight;

            if (messageOrigin == Preferences.CENTER_VIEW) {
                // For a centered origin the distance becomes half the screen plus half the view,
                // e.g. 1000 + 200 = 1200.
                toShift = metrics.heightPixels / 2 + onMessageHeight / 2;
            }

            setUpAnimationSequences(toShift, messageOrigin);

            mOnSpotlightView.setOnClickListener(this);
            mOnSpotlightView.setVisibility(View.VISIBLE);

            // Recorded so setCanDisplaySpotlight can tell whether switching off a type should
            // slide the visible view away.
            mDisplayedType = messageType;
            mAnimationOnSequence.start();
        }
    }

    // Animate on screen
    private void setUpAnimationSequences(final int toShift, @Preferences.ViewYPositionOrigin int messageOrigin) {
        float initialTranslationRatio = 0;

        // Get origin Position ratio
        switch (messageOrigin) {
            case Preferences.CENTER_VIEW:
                initialTranslationRatio = .50f; // center
                break;

            case Preferences.MEDIUM_BOTTOM_PADDING:
                initialTranslationRatio = .75f; // Padding from bottom
                break;

            default:
                initialTranslationRatio = .95f; // left 5% hidden
        }
        // Animate on screen from the out-of-bound bottom
        mOnSpotlightView.setY(toShift + toShift);
        // The slide-on runs in three steps: from twice toShift (below the screen) to 1% above the
        // resting point, then an overshoot to 0.5% below it, then back to rest. With toShift 1600
        // and the 0.95 ratio this gives 3200 → 1504 → 1528 → 1520, over 350, 175 and 175 ms.
        final ObjectAnimator shiftOn = ObjectAnimator.ofFloat(mOnSpotlightView, "translationY", toShift + toShift, (initialTranslationRatio - .01f) * toShift);
        shiftOn.setDuration(350);

        final ObjectAnimator slideToBottom = ObjectAnimator.ofFloat(mOnSpotlightView, "translationY", (initialTranslationRatio - .01f) * toShift, (initialTranslationRatio + .005f) * toShift);
        slideToBottom.setDuration(SpotlightManager.ON_BOARDING_ANIMATION_DURATION / 4);

        final ObjectAnimator slideToQuarterHeight = ObjectAnimator.ofFloat(mOnSpotlightView, "translationY", (initialTranslationRatio + .005f) * toShift, toShift * initialTranslationRatio);
        slideToQuarterHeight.setDuration(SpotlightManager.ON_BOARDING_ANIMATION_DURATION / 4);


        mAnimationOnSequence = new AnimatorSet();
        // When the slide-on finishes, its type leaves the queue, so afterwards the queue holds
        // only types still waiting.
        mAnimationOnSequence.addListener(new BasicAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Remove first from the list
                if (mOnSpotlightMessages.size() > 0) {
                    mOnSpotlightMessages.remove(0);
                }
            }
        });
        // With shiftOn before slideToBottom and slideToQuarterHeight after it, the three steps run
        // in strict order.
        mAnimationOnSequence.play(shiftOn).before(slideToBottom);
        mAnimationOnSequence.play(slideToQuarterHeight).after(slideToBottom);

        // Animate off screen to the bottom
        final ObjectAnimator shiftOff = ObjectAnimator.ofFloat(mOnSpotlightView, "translationY", (initialTranslationRatio + .005f) * toShift, toShift * 2);
        // The slide-off starts from the overshoot value (1528 in the example) and ends at twice
        // toShift, back below the screen.
        shiftOff.setDuration(ON_BOARDING_ANIMATION_DURATION);

        mAnimateOffSequence = new AnimatorSet();
        mAnimateOffSequence.play(shiftOff);
        // When the slide-off ends, the view is hidden and the next queued type, if any, is set up;
        // otherwise showing stops and the next request inflates afresh.
        mAnimateOffSequence.addListener(new BasicAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (mOnSpotlightView != null)
                    mOnSpotlightView.setVisibility(View.GONE);
                mDisplayedType = null;

                if (mOnSpotlightMessages.size() > 0) {
                    Timber.d("animation ended");
                    setUpSpotlightView();
                } else {
                    mShowingSpotlight = false;
                }
            }
        });
    }

    // State Management
    // ----------------

    @Type
    public void setCanDisplaySpotlight(int messageType, boolean state, Context context) {
        // Turning off the type currently displayed also slides its spotlight off.
        if (!state && (mDisplayedType != null) && (messageType == mDisplayedType)) {
            // The slide-off starts only when the type being switched off is the one on screen. The
            // stored switch is written either way, so later show requests for that type are
            // ignored.
            mAnimateOffSequence.start();
        }

        SpotlightState.setTypeStatus(messageType, state, context);
    }

    @Type
    public boolean canDisplaySpotlight(int messageType, Context context) {
        // SAVE_OR_SHARE is always reported as displayable, whatever its stored switch; other types
        // follow the stored value, which defaults to true.
        return messageType == SpotlightState.SAVE_OR_SHARE || SpotlightState.getTypeStatus(messageType, context);
    }

    public SpotlightManager flush() {
        Timber.d("Flushing");
        // Stripping the listeners below means an animation still running ends without advancing
        // the queue or changing state. The hidden view stays in its root until the next setup
        // removes it.
        mOnSpotlightMessages.clear();

        if (mAnimateOffSequence != null) {
            mAnimateOffSequence.removeAllListeners();
        }
        if (mAnimationOnSequence != null) {
            mAnimationOnSequence.removeAllListeners();
        }

        if (mOnSpotlightView != null) {
            mOnSpotlightView.clearAnimation();
            mOnSpotlightView.setVisibility(View.GONE);
        }

        mShowingSpotlight = false;
        mDisplayedType = null;

        return this;
    }

    // Animate off screen when clicked
    @Override
    public void onClick(View view) {
        // Clicks on the whole spotlight view, or on its buttons through fillView, slide it off;
        // nothing happens before a view has first been set up to animate.
        if (mAnimateOffSequence != null) mAnimateOffSequence.start();
    }
}
