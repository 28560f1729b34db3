// Stands in for the view lookup behind the Kotlin Android Extensions synthetic properties on a Fragment.
package kotlinx.android.synthetic.main.search_filter_fragment;

import android.view.View;

import androidx.fragment.app.Fragment;

final class FragmentViews {

    private FragmentViews() {
    }

    /** The view with this id in the fragment's view, or null while the fragment has no view. */
    static <T extends View> T find(Fragment fragment, int id) {
        View root = fragment.getView();
        return root == null ? null : root.<T>findViewById(id);
    }
}
