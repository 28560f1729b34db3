package me.digi.app.screens.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import me.digi.app.screens.EventUtils;
import me.digi.app.util.DisplayUtils;

/**
 * The search or done key of a filter field closes the keyboard and clears the focus of the filter
 * fields, as the filter is already applied while typing.
 */
public class SearchOnEditorActionListener implements TextView.OnEditorActionListener {

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            DisplayUtils.hideKeyboard(textView);
            EventUtils.sendClearFocusEvent();
            return true;
        }
        return false;
    }
}
