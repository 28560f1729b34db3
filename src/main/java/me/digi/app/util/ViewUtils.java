/*
 * Static view helpers covering dp-to-pixel conversion, visibility changes that skip nulls,
 * progress-bar tinting, clamped normalisation and bitmap snapshots of a view.
 */
package me.digi.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

public class ViewUtils {

    /**
     * The cast truncates; for example, 3dp at density 2.625 gives 7.875, which returns 7.
     */
    public static int getPixelsFromDp(float dp, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics()));
    }

    static void setToGoneIfNotNull(View... views) {
        for (View view: views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    static void setToVisibleIfNotNull(View... views) {
        for (View view: views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void changeProgressBarColor(Context context, ProgressBar progressBar, int colourResId) {
        Drawable drawable = progressBar.getIndeterminateDrawable();
        // Only the indeterminate drawable is tinted; a bar without one is left unchanged.
        if (drawable != null) {
            drawable.setColorFilter(ContextCompat.getColor(context, colourResId), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * Maps a value into 0..1 relative to min and max; for example, 5 with min 0 and max 10 gives
     * 0.5, and values outside the range clamp to 0 or 1.
     */
    public static float getNormalisedValue(float value, float min, float max) {
        if (value < min) {
            return 0;
        } else if (value > max) {
            return 1;
        } else {
            return Math.min(1, (value - min) / (max - min));
        }
    }

    public static Bitmap takeViewSnapShot(View view) {
        // The drawing cache is only read while enabled, so the bitmap is built from it before
        // caching is switched off again.
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;

    }
}
