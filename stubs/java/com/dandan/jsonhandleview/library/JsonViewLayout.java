// Stand-in for JsonHandleView's JsonViewLayout (com.dandan.jsonhandleview, not served): shows the bound JSON
// as indented text, always fully expanded.
package com.dandan.jsonhandleview.library;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonViewLayout extends ScrollView {

    private final TextView content;

    public JsonViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new TextView(context);
        content.setTypeface(Typeface.MONOSPACE);
        content.setTextIsSelectable(true);
        addView(content);
    }

    public void bindJson(String json) {
        String text;
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject) {
                text = ((JSONObject) value).toString(2);
            } else if (value instanceof JSONArray) {
                text = ((JSONArray) value).toString(2);
            } else {
                text = json;
            }
        } catch (JSONException | NullPointerException e) {
            text = json;
        }
        content.setText(text);
    }

    /** Every node is always shown expanded. */
    public void expandAll() {
    }

    public void setTextSize(float textSizeSp) {
        content.setTextSize(textSizeSp);
    }
}
