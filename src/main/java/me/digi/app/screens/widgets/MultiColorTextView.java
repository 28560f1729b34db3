/*
 * Shows text built from a format template whose %1$s, %2$s and %3$s placeholders are filled with
 * up to three argument strings, each with its own color and bold style. Argument texts, colors and
 * bold flags come from XML attributes, and the texts can later be replaced through the two setter
 * methods. Every setText call goes through createSpannable, which formats the template with
 * String.format and sets spans over the ranges where each argument lands in the result. Colors and
 * bold flags are fixed at construction, while the texts are mutable state read on each setText.
 */
package me.digi.app.screens.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatTextView;

import me.digi.app3.R;

/**
 * Custom TextView that allows for multiple colorings.
 */
public class MultiColorTextView extends AppCompatTextView {
    private static final String ARG1_PLACEHOLDER = "%1$s";
    private static final String ARG2_PLACEHOLDER = "%2$s";
    private static final String ARG3_PLACEHOLDER = "%3$s";
    /**
     * Length of each placeholder above, used to move indices from the template to the formatted
     * string.
     */
    private static final int ARG_PLACEHOLDER_LEN = 4;

    @ColorInt
    private final int arg1Color;
    @ColorInt
    private final int arg2Color;
    @ColorInt
    private final int arg3Color;
    private final boolean arg1Bold;
    private final boolean arg2Bold;
    private final boolean arg3Bold;

    /**
     * Null means the argument is absent; createSpannable formats only with a leading run of
     * non-null arguments that starts at the first.
     */
    private String arg1Text;
    private String arg2Text;
    private String arg3Text;

    public MultiColorTextView(Context context) {
        this(context, null);
    }

    public MultiColorTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray config = getContext().obtainStyledAttributes(attrs, R.styleable.MultiColorTextView, defStyle, 0);

        // Styleable indices: per argument, bold / color / text.
        arg1Text = config.getString(2);
        arg2Text = config.getString(5);
        arg3Text = config.getString(8);

        // -1 is the default read when no color is set, and createSpannable skips the color span
        // for any argument whose color is -1.
        arg1Color = config.getInt(1, -1);
        arg2Color = config.getInt(4, -1);
        arg3Color = config.getInt(7, -1);

        arg1Bold = config.getBoolean(0, false);
        arg2Bold = config.getBoolean(3, false);
        arg3Bold = config.getBoolean(6, false);

        config.recycle();

        // The superclass constructor already applied the XML text before these fields were loaded,
        // when all argument texts were still null and the text stayed plain; calling setText again
        // formats and styles it with the loaded arguments.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null text shows as empty, as in TextView. Because toString() is used, any spans on the
        // incoming text are dropped.
        super.setText(createSpannable(text == null ? "" : text.toString()), type);
    }

    /**
     * The third argument keeps whatever value it had before.
     */
    public void setTextWithArgs(CharSequence text, String arg1, String arg2) {
        arg1Text = arg1;
        arg2Text = arg2;
        setText(text);
    }

    /**
     * Clearing all three texts makes createSpannable return the text unformatted, so placeholders
     * show literally.
     */
    public void setTextAndClearArgs(CharSequence text) {
        arg1Text = null;
        arg2Text = null;
        arg3Text = null;
        setText(text);
    }

    /**
     * Start and end indices are measured in the formatted output. Example: template "Hi %1$s and
     * %2$s" with "Ann" and "Bob": %1$s is at 3, so the first span is 3 to 6; %2$s is at 12 in the
     * template, moved by 3 - 4 to 11, so the second span is 11 to 14 in "Hi Ann and Bob".
     */
    private Spannable createSpannable(String text) {
        if (arg1Text == null && arg2Text == null && arg3Text == null) {
            return new SpannableString(text);
        }

        int arg1Start = -1, arg2Start = -1, arg3Start = -1, arg3End = -1, arg1End = -1, arg2End = -1;

        // NOTE! This is placing arguments according to ORDER, not ACTUAL position!
        // This means that %3$s will be considered after %2$s etc. Irrespective of actual order in string.
        arg1Start = text.indexOf(ARG1_PLACEHOLDER);
        if (arg1Text != null && arg1Start != -1) { // Null or empty is fine!
            arg1End = arg1Start + arg1Text.length();
            // Searching past the end of the first placeholder keeps the first match from being
            // counted again.
            arg2Start = text.indexOf(ARG2_PLACEHOLDER, arg1Start + ARG_PLACEHOLDER_LEN);
            if (arg2Text != null && arg2Start != -1) {
                // Text before the second placeholder grew by the first argument's length minus the
                // four placeholder characters it replaced.
                arg2Start += arg1Text.length() - ARG_PLACEHOLDER_LEN;
                arg2End = arg2Start + arg2Text.length();
                // The search runs in the template, so the shift added to arg2Start is taken off again.
                arg3Start = text.indexOf(ARG3_PLACEHOLDER, arg2Start - arg1Text.length() + 2 * ARG_PLACEHOLDER_LEN);
                if (arg3Text != null && arg3Start != -1) {
                    // Both earlier replacements shift the third position, each by its argument's
                    // length minus four.
                    arg3Start += arg1Text.length() - ARG_PLACEHOLDER_LEN + arg2Text.length() - ARG_PLACEHOLDER_LEN;
                    arg3End = arg3Start + arg3Text.length();
                }
            }
        }

        // Arguments are passed only as a prefix: a null first argument means no formatting, and a
        // null second argument limits formatting to one argument even when the third is set.
        String spannableText = null;
        if (arg1Text != null && arg2Text != null && arg3Text != null) {
            spannableText = String.format(text, arg1Text, arg2Text, arg3Text);
        } else if (arg1Text != null && arg2Text != null) {
            spannableText = String.format(text, arg1Text, arg2Text);
        } else if (arg1Text != null) {
            spannableText = String.format(text, arg1Text);
        }

        // Reached when the first argument text is null, so the template is shown as is.
        if (spannableText == null) {
            return new SpannableString(text);
        }

        Spannable spannable = new SpannableString(spannableText);
        if (arg1Start != -1) {
            if (arg1Color != -1) {
                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span start take the style
                // while text inserted at its end does not.
                spannable.setSpan(
                        new ForegroundColorSpan(arg1Color),
                        arg1Start,
                        arg1End,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            // Bold is a separate StyleSpan over the same range, so color and bold apply
            // independently.
            if (arg1Bold) {
                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        arg1Start,
                        arg1End,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
        }

        if (arg2Start != -1) {
            if (arg2Color != -1) {
                spannable.setSpan(
                        new ForegroundColorSpan(arg2Color),
                        arg2Start,
                        arg2End,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (arg2Bold) {
                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        arg2Start,
                        arg2End,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
        }

        if (arg3Start != -1) {
            if (arg3Color != -1) {
                spannable.setSpan(
                        new ForegroundColorSpan(arg3Color),
                        arg3Start,
                        arg3End,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            if (arg3Bold) {
                spannable.setSpan(
                        new StyleSpan(Typeface.BOLD),
                        arg3Start,
                        arg3End,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
            }
        }

        return spannable;
    }
}
