/*
 * Gives each search dialog a no-title window with the SearchDialog theme. onCreate is final, so
 * subclasses cannot skip setting this style.
 */
package me.digi.app.screens.search;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import me.digi.app3.R;

public abstract class SearchDialog extends AppCompatDialogFragment {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SearchDialog);
    }

}
