/*
 * Shows text whose %1$s-style placeholders are filled with emoji characters made from integer code
 * points. The code points come from the XML attribute at index 0, either a reference to a typed
 * array of integer resources or a single hex integer; any other value type yields no code points.
 * Both setTextWithEmojis overloads convert each code point with Character.toChars, store the
 * strings in a shared list, and pass them to String.format.
 */
package me.digi.app.screens.widgets.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import me.digi.app3.R;

public class EmojiTextView extends AppCompatTextView {

    private final List<String> emojiValues = new ArrayList<>();

    public EmojiTextView(Context context) {
        this(context, null);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stays empty when the attribute is absent or of another type, so the text is reapplied
        // without formatting.
        int[] emojiArray = new int[0];

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiTextView, defStyle, 0);
        TypedValue value = a.peekValue(0);

        int valueType = value != null ? value.type : TypedValue.TYPE_NULL;

        switch (valueType) {
            case TypedValue.TYPE_REFERENCE:
                int ref = a.getResourceId(0, 0);
                if (ref != 0) {
                    // Each entry of the array is itself a resource id, resolved to its integer
                    // value.
                    TypedArray array = getResources().obtainTypedArray(ref);
                    emojiArray = new int[array.length()];
                    for (int i = 0; i < array.length(); ++i) {
                        int id = array.getResourceId(i, 0);
                        emojiArray[i] = getResources().getInteger(id);
                    }

                    array.recycle();
                }
                break;
            case TypedValue.TYPE_INT_HEX:
                emojiArray = new int[] {a.getInt(0, 0)};
                break;
        }
        a.recycle();

        // Reformats the text the superclass already loaded from XML, now that the code points are
        // known.
        setTextWithEmojis(getText(), emojiArray);
    }

    public void setTextWithEmojis(@StringRes int text, @NonNull int... values) {
        // The list is cleared first so values from an earlier call are never reused as format
        // arguments.
        emojiValues.clear();
        for (int value : values) {
            emojiValues.add(parseEmojiIntToString(value));
        }

        setText(textWithEmoji(getContext().getResources().getText(text), emojiValues));
    }

    public void setTextWithEmojis(CharSequence text, @NonNull int... values) {
        emojiValues.clear();
        for (int value : values) {
            emojiValues.add(parseEmojiIntToString(value));
        }

        setText(textWithEmoji(text, emojiValues));
    }

    /**
     * With no emojis the text is returned unformatted; in both cases toString drops any spans of
     * the input.
     */
    private String textWithEmoji(CharSequence text, List<?> emojis) {
         final String values = text.toString();

         return (emojis == null || emojis.isEmpty()) ? values : String.format(values, emojis.toArray(new Object[emojis.size()]));
    }

    /**
     * Code points above 0xFFFF become a two-char surrogate pair.
     */
    private static String parseEmojiIntToString(int value) {
        return new String(Character.toChars(value));
    }
}
