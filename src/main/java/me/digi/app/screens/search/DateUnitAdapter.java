package me.digi.app.screens.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hirondelle.date4j.DateTime;

import java.util.List;
import java.util.TimeZone;

import me.digi.app.screens.DatePeriod;
import me.digi.app3.R;

/**
 * One horizontal list of the CalendarDialog (years, months, days or range types). Tapping a row,
 * or the CenterAligner clicking the row left in the middle, hands the period of that row to the
 * dialog, which passes it back to every list through updatePeriod.
 */
public abstract class DateUnitAdapter extends RecyclerView.Adapter<DateUnitAdapter.DateUnitHolder> {

    private static final float DISABLED_ALPHA = 0.3f;
    private static final float UNSELECTED_ALPHA = 0.6f;

    private final CalendarDialog calendarDialog;
    protected final RecyclerView recyclerView;
    protected final DateTime now = DateTime.now(TimeZone.getDefault());
    protected DatePeriod period;
    /**
     * Row labels, indexed by position.
     */
    protected List<String> types;
    /**
     * The row kept in the middle of the list; subclasses set it from the period.
     */
    protected int centeredItemPosition;
    protected int selectedItemPosition = RecyclerView.NO_POSITION;

    /**
     * The data unit tells which part of the period a subclass lists; the shared behaviour here is
     * the same for all of them.
     */
    DateUnitAdapter(CalendarDialog calendarDialog, RecyclerView recyclerView, CalendarDialog.DataUnit dataUnit, DatePeriod period) {
        this.calendarDialog = calendarDialog;
        this.recyclerView = recyclerView;
        this.period = period;
        initDataSet();

        // Every update moves the list so that the centred row sits in the middle again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                scrollToCenteredItem();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                scrollToCenteredItem();
            }
        });
        // Posted, so it runs once the list has this adapter and the subclass has set the position.
        recyclerView.post(this::scrollToCenteredItem);
    }

    protected abstract void initDataSet();

    public abstract void updatePeriod(DatePeriod datePeriod);

    protected abstract DatePeriod newPeriod(int position);

    protected abstract DateTime getSafeDateTimeForPosition(DateTime dateTime, int position);

    protected abstract boolean isEnabled(int position);

    /**
     * Selects the centred row, when the period filters by date at all and that row exists and is
     * enabled. Otherwise nothing is selected.
     */
    protected void selectItemIfPossible(DatePeriod datePeriod) {
        boolean possible = datePeriod.isFiltered()
                && centeredItemPosition >= 0
                && centeredItemPosition < types.size()
                && isEnabled(centeredItemPosition);
        selectedItemPosition = possible ? centeredItemPosition : RecyclerView.NO_POSITION;
    }

    protected static int daysInMonth(int year, int month) {
        return DateTime.forDateOnly(year, month, 1).getNumDaysInMonth();
    }

    protected static DateTime copy(DateTime dateTime, int year) {
        return copy(dateTime, year, dateTime.getMonth(), dateTime.getDay());
    }

    /**
     * The day must exist in that month; the time fields are kept.
     */
    protected static DateTime copy(DateTime dateTime, int year, int month, int day) {
        return new DateTime(year, month, day, dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(),
                dateTime.getNanoseconds());
    }

    private void scrollToCenteredItem() {
        if (centeredItemPosition >= 0 && centeredItemPosition < getItemCount()) {
            recyclerView.smoothScrollToPosition(centeredItemPosition);
        }
    }

    @Override
    public DateUnitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_unit_item, parent, false);
        return new DateUnitHolder(view);
    }

    @Override
    public void onBindViewHolder(DateUnitHolder holder, int position) {
        boolean enabled = isEnabled(position);
        boolean selected = position == selectedItemPosition;

        holder.textView.setText(types.get(position));
        holder.itemView.setEnabled(enabled);
        holder.itemView.setSelected(selected);
        holder.itemView.setAlpha(selected ? 1f : enabled ? UNSELECTED_ALPHA : DISABLED_ALPHA);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class DateUnitHolder extends RecyclerView.ViewHolder {

        final TextView textView;

        DateUnitHolder(View root) {
            super(root);
            textView = root.findViewById(R.id.text);
            // The position is read at click time; disabled rows, such as future dates, do nothing.
            root.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && isEnabled(position)) {
                    calendarDialog.updateDatePeriod(newPeriod(position));
                }
            });
        }
    }
}
