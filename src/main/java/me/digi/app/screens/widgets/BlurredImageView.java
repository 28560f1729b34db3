/*
 * An ImageView that shows a heavily blurred copy of any drawable it is given, unless blurring is
 * switched off. setImageDrawable renders the drawable into an ARGB bitmap: vectors are drawn
 * zoomed, and bitmaps are copied at quarter size. It then passes the result twice through the
 * RenderScript helper, which keeps its output allocation while successive bitmaps have the same
 * size. The blur toggle only affects drawables set afterwards.
 */
package me.digi.app.screens.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

public class BlurredImageView extends AppCompatImageView {

    /**
     * 25 is the largest radius ScriptIntrinsicBlur accepts.
     */
    private static final float DEFAULT_BLUR_RADIUS = 25.0f;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    private final RenderScriptBlur renderScriptBlur;

    private boolean disableBlur = false;

    public BlurredImageView(Context context) {
        this(context, null);
    }

    public BlurredImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurredImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        renderScriptBlur = new RenderScriptBlur(context);
    }

    public void enableBlur(){
        disableBlur = false;
    }

    public void disableBlur(){
        disableBlur = true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Null is passed straight through so the view can be cleared; with blur off, the drawable
        // is shown unchanged.
        if (disableBlur || drawable == null){
            super.setImageDrawable(drawable);
            return;
        }

        float radiusUsedForBlur = DEFAULT_BLUR_RADIUS;

        Bitmap bitmapToBlur = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);

        if (drawable instanceof VectorDrawable || drawable instanceof VectorDrawableCompat) {
            Canvas canvas = new Canvas(bitmapToBlur);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            canvas.save();
            // Drawing at 1.3x and shifting back by 15% keeps the drawing centred while cropping
            // its edges. On a 100 px wide bitmap the drawing spans -15 to 115, so 15 px are cut
            // from each side.
            canvas.translate(-canvas.getWidth() * 0.15f, -canvas.getHeight() * 0.15f);
            canvas.scale(1.3f, 1.3f);
            drawable.draw(canvas);
            canvas.restore();
        } else if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            // Blurring a quarter-size copy with radius 4 costs less and still looks strongly
            // blurred once the view scales it up; for example, 400x400 becomes 100x100.
            bitmapToBlur = Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), drawable.getIntrinsicWidth() / 4, drawable.getIntrinsicHeight() / 4, false);
            radiusUsedForBlur = 4f;
        } else {
            Canvas canvas = new Canvas(bitmapToBlur);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        // The second pass blurs the already blurred result again, spreading it further than a
        // single pass at the radius limit.
        bitmapToBlur = renderScriptBlur.blur(bitmapToBlur, radiusUsedForBlur);
        bitmapToBlur = renderScriptBlur.blur(bitmapToBlur, radiusUsedForBlur);

        super.setImageDrawable(new BitmapDrawable(getResources(), bitmapToBlur));
    }

    final class RenderScriptBlur {

        private final RenderScript renderScript;
        private final ScriptIntrinsicBlur blurScript;
        /**
         * Output buffer kept between calls; it is destroyed and recreated only when the bitmap
         * size changes.
         */
        private Allocation outAllocation;

        private int lastBitmapWidth = -1;
        private int lastBitmapHeight = -1;

        RenderScriptBlur(Context context) {
            renderScript = RenderScript.create(context);
            blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        }

        /**
         * The input allocation is rebuilt on every call, but the output is reused when the size
         * matches the previous bitmap. The two passes in setImageDrawable always match, so the
         * second pass reuses the output from the first.
         */
        final Bitmap blur(Bitmap bitmapToBlur, float blurRadius) {
            final Allocation input = Allocation.createFromBitmap(renderScript,
                    bitmapToBlur);

            final boolean canReuseAllocation = canReuseAllocation(bitmapToBlur);
            if (!canReuseAllocation) {
                if (outAllocation != null) {
                    outAllocation.destroy();
                }

                outAllocation = Allocation.createTyped(renderScript, input.getType());

                lastBitmapWidth = bitmapToBlur.getWidth();
                lastBitmapHeight = bitmapToBlur.getHeight();
            }

            blurScript.setRadius(blurRadius);
            blurScript.setInput(input);
            blurScript.forEach(outAllocation);

            // Writes the result back into the bitmap passed in, so the caller gets that same
            // object back.
            outAllocation.copyTo(bitmapToBlur);

            input.destroy();

            return bitmapToBlur;
        }

        private boolean canReuseAllocation(Bitmap bitmap) {
            return bitmap.getHeight() == lastBitmapHeight
                    && bitmap.getWidth() == lastBitmapWidth;
        }
    }

}
