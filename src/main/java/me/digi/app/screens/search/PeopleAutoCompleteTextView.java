/*
 * An autocomplete field for picking actors, set up the same way by each constructor with a themed
 * drop-down background. It accepts only an ActorAdapter and turns a picked suggestion into the
 * actor's trimmed label. It gives up focus when Back reaches it before the keyboard. The drop-down
 * and conversion behaviour come from the inherited autocomplete widget; this class only narrows
 * and styles it.
 */
package me.digi.app.screens.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.core.content.ContextCompat;

import me.digi.app.database.entity.Actor;
import me.digi.app.screens.contents.SmartEditText;
import me.digi.app3.R;

import org.apache.commons.lang3.StringUtils;

public class PeopleAutoCompleteTextView extends SmartEditText {


    public PeopleAutoCompleteTextView(Context context) {
        super(context);
        init();
    }

    public PeopleAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeopleAutoCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDropDownBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.search_filter_with_people_bg));
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // This runs before the keyboard handles Back, so the field loses focus as the keyboard
        // closes. The event still goes to super, so normal Back handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // The selected item is cast straight to Actor, so suggestions must be Actor objects. The
        // trim drops surrounding whitespace from the label placed in the field.
        return ((Actor) selectedItem).label().trim();
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        // A null adapter also fails this instanceof test, so it throws like any other
        // non-ActorAdapter.
        if (adapter instanceof ActorAdapter) {
            super.setAdapter(adapter);
        } else {
            throw new IllegalArgumentException(StringUtils.join(
                    "PeopleAutoCompleteTextView", " accepts only ", "ActorAdapter", " as an adapter"));
        }
    }

}
