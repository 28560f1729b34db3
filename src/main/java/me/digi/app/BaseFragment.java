package me.digi.app;

import android.app.Fragment;
import android.view.View;

import me.digi.app.database.DatabaseHelper;
import me.digi.app.util.rx.RxUtils;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the fragments that the content item activities add through the framework fragment
 * manager (getFragmentManager()). Subscriptions added to subscriptionsOnResume end at onPause.
 */
public abstract class BaseFragment extends Fragment {

    protected CompositeSubscription subscriptionsOnResume;
    /**
     * Read again on every resume; null while the application has no database open.
     */
    protected DatabaseHelper databaseHelper;

    @Override
    public void onResume() {
        super.onResume();
        databaseHelper = BaseApplication.getInstance().getDatabaseHelper();
        subscriptionsOnResume = RxUtils.getNewCompositeSubIfUnsubscribed(subscriptionsOnResume);
    }

    @Override
    public void onPause() {
        super.onPause();
        RxUtils.cleanSubscriptionsIfNotNull(subscriptionsOnResume);
    }

    /**
     * The view returned by onCreateView; throws when called before it or after the view is gone.
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view.");
        }
        return view;
    }
}
