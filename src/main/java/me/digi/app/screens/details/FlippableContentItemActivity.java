/*
 * Hosts a content card with a front and a back fragment and flips between them with fragment
 * transactions. The front is added on first creation. Flipping to the back replaces the front with
 * a new back fragment on the back stack, and flipping again pops that entry. showingBack is saved
 * with the instance state; together with the fragment tags it lets a recreated activity find both
 * fragments and attach their touch listeners again. Back presses, taps on the front and touch-ups
 * on the back all go to flipActionSelected.
 */
package me.digi.app.screens.details;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import me.digi.app.database.entity.ContentItem;
import me.digi.app.ui.FilterClickTouchListener;
import me.digi.app.util.AnimationUtils;
import me.digi.app3.R;

/**
 * Activity with a flippable ContentItem view, with 2 sides and animation when flipping
 */
public abstract class FlippableContentItemActivity extends ContentItemDraggableActivity {

    private static final String KEY_SHOWING_BACK = "showing_back";
    private static final String TAG_FRONT_FRAGMENT = "front_fragment";
    private static final String TAG_BACK_FRAGMENT = "back_fragment";

    /**
     * Found again by its tag after a restore; contentItemClicked forwards to it only while the
     * front is showing.
     */
    protected FlipTriggerFragment frontFragment;

    /**
     * True while the back is on screen; it controls the Back button, the tap-or-drag hint and drag
     * interception.
     */
    private boolean showingBack;

    @Override
    protected final void addMainContent(@IdRes int containerViewId, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // If the activity is created for first time, in the front there will always be this fragment
            frontFragment = createFrontFragment();
            getFragmentManager().beginTransaction()
                    .add(containerViewId, frontFragment, TAG_FRONT_FRAGMENT)
                    .commit();
        } else {
            // If an activity is restored we look for the active fragment
            showingBack = savedInstanceState.getBoolean(KEY_SHOWING_BACK, false);
            // The fragment manager has already restored the fragments, so they are found by tag
            // rather than created again, and their listeners are set again.
            frontFragment = (FlipTriggerFragment) getFragmentManager().findFragmentByTag(TAG_FRONT_FRAGMENT);

            FlipTriggerFragment backFragment = (FlipTriggerFragment) getFragmentManager().findFragmentByTag(TAG_BACK_FRAGMENT);
            if (backFragment != null) {
                addFlipListenerToBackFragment(backFragment);
            }
        }
        // Runs in both branches, so the front gets a listener even while the back is showing.
        addFlipListenerToFrontFragment(frontFragment);

        refreshContainerConsumesDragEvents();
    }

    @Override
    protected void fillView(@NonNull ContentItem contentItem) {
        // After a restore with the back showing, the hint stays hidden instead of covering the
        // back.
        if (showingBack) {
            tapOrDrag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only a front-side TextPostFragment or VideoWebViewPostFragment makes the container intercept
     * and consume drags; the back side never does.
     */
    private void refreshContainerConsumesDragEvents() {
        boolean consumesOnDrag = false;
        if (!showingBack && (frontFragment instanceof TextPostFragment || frontFragment instanceof VideoWebViewPostFragment)) {
            consumesOnDrag = true;
        }

        setInterceptAndConsumeDragEvents(consumesOnDrag);
    }

    private void addFlipListenerToFrontFragment(FlipTriggerFragment fragment) {
        // A tap flips the card, and a drag is forwarded to draggableLinearLayout so the card can
        // still be dragged from the front.
        fragment.setFlipTriggerListener(new FilterClickTouchListener(this) {

            @Override
            public void onClick(View v) {
                flipActionSelected();
            }

            @Override
            public void onDragStarted(View v, MotionEvent event) {
                draggableLinearLayout.onTouchEvent(event);
            }
        });
    }

    private void addFlipListenerToBackFragment(FlipTriggerFragment fragment) {
        fragment.setFlipTriggerListener((v, event) -> {
            // The back content view can scroll. we want to trigger a flip only on touch up, not matter where it is touch on the view.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                flipActionSelected();
            }
            // Consumes every touch event, including the one that triggers the flip.
            return true;
        });
    }

    @Override
    protected final void flipActionSelected() {
        if (showingBack) {
            // Reverses the replace added when flipping forward, so the front returns with the pop
            // animators.
            getFragmentManager().popBackStack();
            showingBack = false;

            AnimationUtils.fadeIn(tapOrDrag, 800);
            refreshContainerConsumesDragEvents();
        } else {
            AnimationUtils.fadeOut(tapOrDrag, false);
            FlipTriggerFragment backFragment = createBackFragment();
            addFlipListenerToBackFragment(backFragment);

            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(
                            R.animator.card_flip_bottom_in,
                            R.animator.card_flip_bottom_out,
                            R.animator.card_flip_top_in,
                            R.animator.card_flip_top_out)
                    .replace(contentItemContainerId(), backFragment, TAG_BACK_FRAGMENT)
                    .addToBackStack(null)
                    .commit();

            showingBack = true;
            refreshContainerConsumesDragEvents();
        }
    }

    @Override
    public final void contentItemClicked(ContentItem contentItem) {
        if (!showingBack && frontFragment instanceof ContentItemActivity.ContentItemClickListener) {
            ((ContentItemActivity.ContentItemClickListener) frontFragment).contentItemClicked(contentItem);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back by addMainContent to know which side was showing.
        outState.putBoolean(KEY_SHOWING_BACK, showingBack);
    }

    @Override
    public void onBackPressed() {
        // While the back is showing, Back flips to the front instead of leaving the screen.
        if (showingBack) {
            flipActionSelected();
        } else {
            super.onBackPressed();
        }
    }

    protected abstract FlipTriggerFragment createFrontFragment();

    protected abstract FlipTriggerFragment createBackFragment();
}
