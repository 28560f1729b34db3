/*
 * Holds the ordered list of search filter items and shows each one with a view holder chosen by
 * its filter type. Holders report edits through filterItemChanged, and callers can replace items
 * in bulk with setSearchFilterItems. Whenever an item actually changes, a SearchFilterChangedEvent
 * built from the whole current list is posted sticky on the application event bus. The most
 * recently created service-group holder is kept so that account changes can refresh its row.
 */
package me.digi.app.screens.search;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.BaseApplication;
import me.digi.app.database.DatabaseHelper;
import me.digi.app.database.SearchFilter;
import me.digi.app.database.entity.Account;
import me.digi.app.screens.contents.list.ActorFilterViewHolder;
import me.digi.app.screens.contents.list.DatePeriodFilterViewHolder;
import me.digi.app.screens.contents.list.KeywordFilterViewHolder;
import me.digi.app.screens.contents.list.SearchFilterViewHolder;
import me.digi.app.screens.contents.list.ServiceGroupFilterViewHolder;
import me.digi.app.screens.search.filter.SearchFilterItem;

public class SearchFilterAdapter extends RecyclerView.Adapter<SearchFilterViewHolder>
        implements SearchFilterViewHolder.Listener {

    private final DatabaseHelper databaseHelper;
    private final List<SearchFilterItem> searchFilterItems;
    /**
     * Refers to the last group holder onCreateViewHolder made, or null until one exists.
     */
    private ServiceGroupFilterViewHolder serviceGroupFilterViewHolder;

    public SearchFilterAdapter(DatabaseHelper databaseHelper) {
        this.databaseHelper = databaseHelper;
        searchFilterItems = new ArrayList<>();
    }

    public void addSearchFilterItem(SearchFilterItem searchFilterItem) {
        searchFilterItems.add(searchFilterItem);
        // The new item is always appended, so its position is the last index.
        notifyItemInserted(searchFilterItems.size() - 1);
    }

    public void setSearchFilterItems(List<SearchFilterItem> searchFilterItems, boolean animate) {
        boolean changed = false;
        // Only positions the adapter already has are replaced, so the list never grows or shrinks
        // here. For example, with 3 stored items and 4 passed in, the fourth is ignored.
        for (int i = 0; i < searchFilterItems.size(); i++) {
            boolean eventWasCalled = this.setSearchFilterItem(searchFilterItems.get(i), i, animate);

            if (eventWasCalled) {
                if (!changed) {
                    changed = true;
                }
            }
        }
        // A single event is posted after the loop, however many items changed.
        if (changed) {
            postSearchFilterChangedEvent();
        }
    }

    /**
     * Returns true only when an in-range item differs by equals and was replaced. When animate is
     * false the list still changes but no row is notified, so the shown view keeps its old binding
     * until rebound.
     */
    private boolean setSearchFilterItem(SearchFilterItem newItem, int position, boolean animate) {
        if (position < searchFilterItems.size() && position >= 0) {
            if (!newItem.equals(searchFilterItems.get(position))) {
                searchFilterItems.set(position, newItem);
                if (animate) {
                    notifyItemChanged(position);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public SearchFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View types match SearchFilterItem.getSearchFilterType()
        switch (viewType) {
            case SearchFilterItem.KEYWORD_SEARCH:
                return new KeywordFilterViewHolder(inflater, parent, this);
            case SearchFilterItem.GROUP:
                serviceGroupFilterViewHolder = new ServiceGroupFilterViewHolder(databaseHelper,
                        inflater, parent, this);
                return serviceGroupFilterViewHolder;
            case SearchFilterItem.ACTOR_KEYWORD_SEARCH:
                return new ActorFilterViewHolder(databaseHelper, inflater, parent, this);
            case SearchFilterItem.DATE_PERIOD:
                return new DatePeriodFilterViewHolder(inflater, parent, this);
            default:
                return null;
        }
    }

    public void updateWithAccounts(List<Account> accounts) {
        // The group holder decides whether the new accounts affect its view. Only then is its row
        // rebound.
        if (serviceGroupFilterViewHolder != null && serviceGroupFilterViewHolder.viewUpdateRequired(accounts)) {
            int position = groupFilterItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                notifyItemChanged(position);
            }
        }
    }

    private int groupFilterItemPosition() {
        for (int i = 0; i < searchFilterItems.size(); i++) {
            // GROUP is the service-group type, the same value that onCreateViewHolder maps to
            // ServiceGroupFilterViewHolder; the first match wins.
            if (searchFilterItems.get(i).getSearchFilterType() == SearchFilterItem.GROUP) {
                return i;
            }
        }
        // Returned when no group item exists, which updateWithAccounts checks for before
        // notifying.
        return RecyclerView.NO_POSITION;
    }

    @Override
    public void onBindViewHolder(SearchFilterViewHolder holder, int position) {
        holder.fillView(searchFilterItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's filter type doubles as its view type, which onCreateViewHolder switches on.
        return searchFilterItems.get(position).getSearchFilterType();
    }

    @Override
    public int getItemCount() {
        return searchFilterItems.size();
    }

    @Override
    public void filterItemChanged(SearchFilterItem searchFilterItem, int position, boolean shouldAnimate) {
        // An event is posted only when the item really changed; an equal or out-of-range item
        // posts nothing.
        if (this.setSearchFilterItem(searchFilterItem, position, shouldAnimate)) {
            this.postSearchFilterChangedEvent();
        }
    }

    private void postSearchFilterChangedEvent() {
        // The event wraps the adapter's own live item list, so it reflects every change made so
        // far.
        BaseApplication.getEventBus().postSticky(new SearchFilterChangedEvent(new SearchFilter(searchFilterItems)));
    }

}
