/*
 * Supplies the handle and bubble views for a RecyclerView fast scroller, plus the behaviors that
 * animate them, with one hide delay shared by both. The handle is built in code as a square of the
 * configured pixel size, and the bubble is inflated from a layout. Grab and release events run the
 * base class handling first, then go to an optional listener. If the Context implements the
 * listener interface it is held weakly, and a no-op listener stands in when there is none or it
 * has been collected.
 */
package me.digi.app.screens.contents.list.fastscroll;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultBubbleBehavior;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior;
import com.futuremind.recyclerviewfastscroll.viewprovider.VisibilityAnimationManager;

import java.lang.ref.WeakReference;

import me.digi.app3.R;

public class FastScrollerViewsProvider extends ScrollerViewProvider {

    /**
     * Passed to both the handle's visibility manager and the bubble's animation manager as their
     * hide delay.
     */
    private static final int HIDE_DELAY_MS = 1000;

    /**
     * Weak so this provider does not keep the Context alive. It stays null when the Context does
     * not implement the listener interface.
     */
    private WeakReference<FastScrollHandleListener> handleListenerRef;

    private View handle;

    private TextView bubble;
    /**
     * Pixel size used for both the handle's width and height, and as the slide distance given to
     * the visibility manager.
     */
    private final int handleSize;

    public FastScrollerViewsProvider(@NonNull Context context) {
        super();
        handleSize = context.getResources().getDimensionPixelSize(R.dimen.fastscroll_handle_size);
        if (context instanceof FastScrollHandleListener) {
            handleListenerRef = new WeakReference<>((FastScrollHandleListener) context);
        }
    }

    @Override
    public View provideHandleView(@NonNull ViewGroup container) {
        final Context context = container.getContext();

        // Kept in a field so getBubbleOffset can read its measured height later.
        handle = new View(context);
        handle.setLayoutParams(new ViewGroup.LayoutParams(handleSize, handleSize));
        handle.setBackground(ContextCompat.getDrawable(context, R.drawable.fastscroll_handle_icon));
        handle.setElevation(context.getResources().getDimension(R.dimen.fastscroll_elevation));

        return handle;
    }

    @Override
    public View provideBubbleView(@NonNull ViewGroup container) {
        // With attachToRoot false the container only supplies layout params, and the caller
        // attaches the returned view.
        bubble = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.fastscroll_bubble_layout, container, false);

        return bubble;
    }

    @Override
    public TextView provideBubbleTextView() {
        return bubble;
    }

    @Override
    public int getBubbleOffset() {
        // Centers the bubble vertically on the handle. For example, a 48px handle and a 32px
        // bubble give 24 - 16 = 8. Heights are only real after both views are laid out.
        return (int) ((handle.getHeight() / 2F) - (bubble.getHeight() / 2F));
    }

    @NonNull
    @Override
    protected ViewBehavior provideHandleBehavior() {
        // The handle behavior slides the whole scroller through the visibility manager, using the
        // handle size as the distance.
        return new FastScrollLayoutBehavior(new FastScrollerVisibilityManager(getScroller(), handleSize, HIDE_DELAY_MS));
    }

    @NonNull
    @Override
    protected ViewBehavior provideBubbleBehavior() {
        // The bubble uses a pivot at its right edge and the same hide delay as the handle.
        return new DefaultBubbleBehavior(
                new VisibilityAnimationManager.Builder(bubble)
                        .withPivotX(1f)
                        .withHideDelay(HIDE_DELAY_MS)
                        .build());
    }

    @Override
    public void onHandleGrabbed() {
        // Base class handling runs before the listener is told, and the same order holds on
        // release.
        super.onHandleGrabbed();
        handleListener().onHandleGrabbed();
    }

    @Override
    public void onHandleReleased() {
        super.onHandleReleased();
        handleListener().onHandleReleased();
    }

    /**
     * Never returns null. It falls back to a new no-op listener when none was captured or the weak
     * reference has been cleared.
     */
    private FastScrollHandleListener handleListener() {
        FastScrollHandleListener fastScrollHandleListener;
        if (handleListenerRef == null) {
            fastScrollHandleListener = new EmptyFastScrollHandleListener();
        } else {
            fastScrollHandleListener = handleListenerRef.get();
        }

        if (fastScrollHandleListener == null) {
            fastScrollHandleListener = new EmptyFastScrollHandleListener();
        }
        return fastScrollHandleListener;
    }

    interface FastScrollHandleListener {
        void onHandleGrabbed();
        void onHandleReleased();
    }

    public class EmptyFastScrollHandleListener implements FastScrollHandleListener {

        @Override
        public void onHandleGrabbed() {
            // do nothing
        }

        @Override
        public void onHandleReleased() {
            // do nothing
        }
    }
}
