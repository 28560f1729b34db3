package me.digi.app.screens.widgets.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

import me.digi.app3.R;

public class EmojiButton extends AppCompatButton {

    private final List<String> emojiValues = new ArrayList<>();

    public EmojiButton(Context context) {
        this(context, null);
    }

    public EmojiButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stays empty unless the attribute is parsed below; the text is then shown without
        // formatting.
        int[] emojiArray = new int[0];

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiButton, defStyle, 0);
        // The attribute may reference an array or hold a hex literal. Any other type, such as a
        // decimal integer, yields no emoji.
        TypedValue value = a.peekValue(0);

        int valueType = value != null ? value.type : TypedValue.TYPE_NULL;

        switch (valueType) {
            case TypedValue.TYPE_REFERENCE:
                int ref = a.getResourceId(0, 0);
                if (ref != 0) {
                    // Each array entry must reference an integer resource. Otherwise getResourceId
                    // returns 0 and getInteger throws.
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

        setTextWithEmojis(getText(), emojiArray);
    }

    /**
     * Set text with emoji wildcards. For one wildcard, use %1$s, etc.
     * @param text  Text value.
     * @param values    Emoji values.
     */
    private void setTextWithEmojis(CharSequence text, @NonNull int... values) {
        // Cleared so values from an earlier call are not carried over.
        emojiValues.clear();
        for (int value : values) {
            emojiValues.add(parseEmojiIntToString(value));
        }

        setText(textWithEmoji(text, emojiValues));
    }

    /**
     * Format the given text string with the given emojis in the format. Format example: %1$s
     * @param text  Text string.
     * @param emojiStrings  List of args used in the format.
     * @return Formatted string.
     */
    private String textWithEmoji(CharSequence text, List<?> emojiStrings) {
        final String values = text.toString();

        // With no values the text is not formatted, so % signs stay literal. More placeholders
        // than values makes String.format throw.
        return (emojiStrings == null || emojiStrings.isEmpty()) ? values : String.format(values, emojiStrings.toArray(new Object[emojiStrings.size()]));
    }

    /**
     * Translates the given emoji value to it's String value.
     * @param value Emoji value.
     * @return String containing the emoji.
     */
    private static String parseEmojiIntToString(int value) {
        // A code point above 0xFFFF gives a surrogate pair of two chars. An invalid one makes
        // toChars throw.
        return new String(Character.toChars(value));
    }
}
