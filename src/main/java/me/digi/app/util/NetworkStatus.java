/*
 * Checks connectivity through ConnectivityManager's active network and drives a no-internet
 * banner, identified by R.id.no_internet_connection_view, inside the activity's root view from
 * ActivityUtils.findRootView. The banner can be pre-added, slid in or out, or pulsed in height
 * when a connectivity check fails. The pulse only has an effect once the banner exists, so
 * addNoInternetConnectionBanner or noInternetConnectionBannerVisibility must run first.
 */
package me.digi.app.util;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

import java.util.Objects;

import me.digi.app.screens.BasicAnimatorListener;
import me.digi.app3.R;

public final class NetworkStatus {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // requireNonNull throws NullPointerException if the service is unavailable; having no
        // active network means not connected.
        NetworkInfo activeNetwork = Objects.requireNonNull(cm).getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * A null activity returns false without checking the network.
     */
    public static boolean isConnectedAndBannerAnimationOtherwise(@Nullable Activity activity) {
        if (activity == null) return false;
        boolean isConnected = isConnected(activity);
        if (!isConnected) {
            noInternetBannerExpandAndCollapseAnim(activity);
        }
        return isConnected;
    }

    /**
     * Pre-adds a no internet connection banner to the root view.
     *
     * @param activity the activity whose root view receives the banner
     */
    public static void addNoInternetConnectionBanner(@Nullable Activity activity) {
        ViewGroup rootView = ActivityUtils.findRootView(activity);
        if (rootView == null) return;

        // The id check keeps repeated calls from stacking duplicate banners. Inflating against
        // rootView with attachToRoot false and then adding it lets the root's layout params apply.
        if (rootView.findViewById(R.id.no_internet_connection_view) == null) {
            rootView.addView(activity.getLayoutInflater().inflate(R.layout.banner_no_internet_layout, rootView, false));
        }
    }

    /**
     * Manipulates no internet connection banner.
     * Either removes or adds it back.
     *
     * @param activity the activity whose root view holds the banner
     * @param visibility  View.GONE/VISIBLE
     */
    public static void noInternetConnectionBannerVisibility(@Nullable Activity activity, int visibility) {
        // VISIBLE slides a missing banner in, and any other value slides an existing one out. A
        // banner that is already present when VISIBLE is passed, or absent when a hide is
        // requested, is left as it is.
        ViewGroup rootView = ActivityUtils.findRootView(activity);
        if (rootView == null) return;

        final View v = rootView.findViewById(R.id.no_internet_connection_view);
        if (v == null && visibility == View.VISIBLE) {
            View layout = activity.getLayoutInflater().inflate(R.layout.banner_no_internet_layout, rootView, false);
            // The height comes from a dimension resource because the freshly inflated banner is
            // not measured yet and would report 0. Placing it at -height and translating by
            // +height slides it down from above the top edge.
            final int height = activity.getResources().getDimensionPixelSize(R.dimen.no_internet_banner_height);
            rootView.addView(layout);
            layout.setY(-height);
            layout.animate().translationYBy(height);
        }
        if (v != null && visibility != View.VISIBLE) {
            final View viewToAnimate = v;
            // Slides the banner up by its own height, then removes it from the root once the
            // animation ends.
            v.animate().translationYBy(-v.getHeight()).setListener(new BasicAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            rootView.removeView(viewToAnimate);
                        }
                    }
            );

        }
    }

    /**
     * Grows the banner to 130% of its measured height with overshoot, then shrinks it back after a
     * 300 ms delay, so 100 px goes to 130 and returns to 100. Cancelling also runs the reverse, so
     * the height is restored.
     */
    private static void noInternetBannerExpandAndCollapseAnim(@Nullable Activity activity) {
        ViewGroup rootView = ActivityUtils.findRootView(activity);
        if (rootView == null) return;

        final View viewToAnimate = rootView.findViewById(R.id.no_internet_connection_view);
        if (viewToAnimate == null) return;

        final TimeInterpolator interpolator = new OvershootInterpolator();
        final int heightOrig = viewToAnimate.getMeasuredHeight();
        final ValueAnimator.AnimatorUpdateListener updateListener = animation -> {
            int val = (Integer) animation.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = viewToAnimate.getLayoutParams();
            layoutParams.height = val;
            viewToAnimate.setLayoutParams(layoutParams);
            viewToAnimate.invalidate();
        };

        ValueAnimator animator = ValueAnimator.ofInt(heightOrig, (int) (heightOrig * 1.3f));
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(updateListener);
        animator.addListener(new BasicAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ValueAnimator reverseAnimator = ValueAnimator.ofInt(viewToAnimate.getMeasuredHeight(), heightOrig);
                reverseAnimator.setStartDelay(300);
                reverseAnimator.setInterpolator(interpolator);
                reverseAnimator.addUpdateListener(updateListener);
                reverseAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }
        });
        animator.start();
    }

}
