/*
 * Text view that takes no layout space while its text is empty, without changing its visibility.
 */
package me.digi.app.screens;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoHideTextView extends AppCompatTextView {

    public AutoHideTextView(Context context) {
        super(context);
    }

    public AutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring as 0x0 collapses the view when the text is null or empty. When text is
        // present, the normal TextView measurement applies unchanged.
        if (TextUtils.isEmpty(getText())) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
