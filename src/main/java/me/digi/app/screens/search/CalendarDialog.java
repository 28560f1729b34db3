/*
 * Shows a date-period picker as a dialog with four horizontal lists: years, months, days and range
 * type. Each list is driven by its own adapter, built from the dialog, its RecyclerView and the
 * current DatePeriod. The period arrives as JSON in the fragment arguments and is parsed in
 * onCreateView. updateDatePeriod replaces it and passes the new period to all four adapters.
 * Tapping either the done button or the background calls dismiss. onDismiss then reports the
 * period held at that moment to the listener given to show, and onDetach drops that listener.
 */
package me.digi.app.screens.search;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import me.digi.app.screens.DatePeriod;
import me.digi.app.screens.SimpleItemAnimator;
import me.digi.app3.R;

public class CalendarDialog extends SearchDialog {
    /**
     * Set only through the three-argument show. A dialog shown with the plain
     * show(FragmentManager, String) has no listener, so its dismissal reports nothing.
     */
    private DateSelectionListener listener;

    public enum DataUnit {
        YEAR, MONTH, DAY, RANGE
    }

    private DateUnitAdapter yearsAdapter, monthsAdapter, daysAdapter, rangeAdapter;

    /**
     * The period is stored as a Gson JSON string under this key so it can go into the Bundle as a
     * plain String.
     */
    private static final String KEY_PERIOD = "KEY_PERIOD";
    private DatePeriod period;

    @BindView(R.id.days_list)
    protected RecyclerView daysView;

    @BindView(R.id.months_list)
    protected RecyclerView monthsView;

    @BindView(R.id.years_list)
    protected RecyclerView yearsView;

    @BindView(R.id.range_list)
    protected RecyclerView rangeView;

    public static CalendarDialog newInstance(DatePeriod datePeriod) {
        CalendarDialog fragment = new CalendarDialog();
        Bundle args = new Bundle();
        // A null datePeriod is written as the JSON text "null", which Gson reads back as null. The
        // adapters then receive a null period.
        args.putString(KEY_PERIOD, new Gson().toJson(datePeriod));
        fragment.setArguments(args);
        return fragment;
    }

    public void show(FragmentManager fragmentManager, String tag, DateSelectionListener listener) {
        this.listener = listener;
        super.show(fragmentManager, tag);
    }

    @BindView(R.id.post_date_dialog_finished_action)
    public
    ImageButton finishAction;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_dialog, container, false);
        ButterKnife.bind(this, view);

        // The done button's icon and circular background are set in code with ContextCompat, using
        // the fragment's context.
        finishAction.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_done));
        finishAction.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_button));

        Bundle args = getArguments();

        // Without arguments, period stays null and is passed to all four adapters as null.
        if (args != null) {
            period = new Gson().fromJson(args.getString(KEY_PERIOD), DatePeriod.class);
        }

        // All four lists get the same setup in the same order: item animator, horizontal
        // smooth-scrolling layout manager, outside padding decoration, then an adapter that
        // receives this dialog so it can call back into it.
        yearsView = view.findViewById(R.id.years_list);
        yearsView.setItemAnimator(new SimpleItemAnimator());
        yearsView.setLayoutManager(new HorizontalSmoothScrollLinearLayoutManager(view.getContext()));
        yearsView.addItemDecoration(new OutsidePaddingDecorator());
        yearsAdapter = new YearsAdapter(this, yearsView, period);
        yearsView.setAdapter(yearsAdapter);

        monthsView = view.findViewById(R.id.months_list);
        monthsView.setItemAnimator(new SimpleItemAnimator());
        monthsView.setLayoutManager(new HorizontalSmoothScrollLinearLayoutManager(view.getContext()));
        monthsView.addItemDecoration(new OutsidePaddingDecorator());
        monthsAdapter = new MonthsAdapter(this, monthsView, period);
        monthsView.setAdapter(monthsAdapter);

        daysView = view.findViewById(R.id.days_list);
        daysView.setItemAnimator(new SimpleItemAnimator());
        daysView.setLayoutManager(new HorizontalSmoothScrollLinearLayoutManager(view.getContext()));
        daysView.addItemDecoration(new OutsidePaddingDecorator());
        daysAdapter = new DaysAdapter(this, daysView, period);
        daysView.setAdapter(daysAdapter);

        rangeView = view.findViewById(R.id.range_list);
        rangeView.setItemAnimator(new SimpleItemAnimator());
        rangeView.setLayoutManager(new HorizontalSmoothScrollLinearLayoutManager(view.getContext()));
        rangeView.addItemDecoration(new OutsidePaddingDecorator());
        rangeAdapter = new RangeTypesAdapter(this, rangeView, period);
        rangeView.setAdapter(rangeAdapter);

        return view;
    }

    /**
     * This must run only after onCreateView, because the four adapter fields are null before then.
     * The same period object is given to every adapter, so they all see one shared value.
     */
    public void updateDatePeriod(DatePeriod datePeriod) {
        period = datePeriod;
        yearsAdapter.updatePeriod(period);
        monthsAdapter.updatePeriod(period);
        daysAdapter.updatePeriod(period);
        rangeAdapter.updatePeriod(period);
    }

    /**
     * Both the background and the done button close the dialog the same way. Closing does not
     * reset period, so the selection made before closing is what onDismiss reports either way.
     */
    @Override
    @OnClick({R.id.post_date_dialog_close_background, R.id.post_date_dialog_finished_action})
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Reports on every dismissal that has a listener, even if the period never changed from
        // the one passed to newInstance.
        if (listener != null) {
            listener.updated(period);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here stops a dismissal that happens after detaching from calling
        // back into a host that is no longer attached.
        listener = null;
    }

    /**
     * Interface for communicating changes in the date selector with the rest of the app
     */
    public interface DateSelectionListener {
        /**
         * Receives the period held when the dialog closed, which can be null if none was ever
         * supplied.
         */
        void updated(DatePeriod period);
    }

}
