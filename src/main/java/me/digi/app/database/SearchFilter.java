/*
 * Holds an ordered list of search filter items and answers questions about them by scanning that
 * list. Some lookups return the first match and others the last, and when no item of the needed
 * type exists a fresh default item is returned. Two filters are equal when they hold the same
 * items in any order.
 */
package me.digi.app.database;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.digi.app.screens.search.filter.ActorFilterItem;
import me.digi.app.screens.search.filter.DatePeriodFilterItem;
import me.digi.app.screens.search.filter.KeywordFilterItem;
import me.digi.app.screens.search.filter.SearchFilterItem;
import me.digi.app.screens.search.filter.ServiceGroupFilterItem;
import me.digi.app.screens.search.filter.ZActorIdFilterItem;
import me.digi.app.screens.search.filter.category.SearchCategoryItem;

public class SearchFilter implements Serializable {

    private final List<SearchFilterItem> searchFilterItems;

    public SearchFilter(SearchFilterItem... filterItems) {
        this.searchFilterItems = new ArrayList<>();
        // The varargs are copied into a new list, so the list can grow later.
        this.searchFilterItems.addAll(Arrays.asList(filterItems));
    }

    public SearchFilter() {
        this.searchFilterItems = new ArrayList<>();
        // The no-argument filter starts with a keyword, service group, actor and date period item,
        // in that order.
        this.searchFilterItems.add(new KeywordFilterItem());
        this.searchFilterItems.add(new ServiceGroupFilterItem());
        this.searchFilterItems.add(new ActorFilterItem());
        this.searchFilterItems.add(new DatePeriodFilterItem());
    }

    public SearchFilter(List<SearchFilterItem> filterItemList) {
        // The given list is stored as it is, so later changes made through that list are seen
        // here.
        this.searchFilterItems = filterItemList;
    }

    public List<SearchFilterItem> getSearchFilterItems() {
        return this.searchFilterItems;
    }

    public boolean isFiltered() {
        boolean isFiltered = false;
        // Stops at the first filtered item; an empty list gives false.
        for (SearchFilterItem item : this.searchFilterItems) {
            isFiltered = item.isFiltered();
            if (isFiltered) {
                break;
            }
        }
        return isFiltered;
    }

    public boolean isServiceGroupOnlyFilter() {
        // With no service group set the answer is false. Otherwise every filtered item must be a
        // ServiceGroupFilterItem that reports itself as a service-group-only filter.
        if (serviceGroup().equals(Enums.ServiceGroup.NOT_SET)) {
            return false;
        }
        boolean isOnlyFilter = true;
        for (SearchFilterItem item : this.searchFilterItems) {
            if (item instanceof ServiceGroupFilterItem && ((ServiceGroupFilterItem) item).isFiltered()) {
                if (!((ServiceGroupFilterItem) item).isServiceGroupOnlyFilter()) {
                    isOnlyFilter = false;
                    break;
                }
            } else {
                if (item.isFiltered()) {
                    isOnlyFilter = false;
                    break;
                }
            }
        }
        return isOnlyFilter;
    }

    public Enums.ServiceGroup serviceGroup() {
        for (SearchFilterItem item : this.searchFilterItems) {
            // Returns the group of the first service group item whose group is set, whereas
            // serviceGroupFilterItem returns the last such item of any state.
            if (item instanceof ServiceGroupFilterItem && ((ServiceGroupFilterItem) item).getServiceGroup() != Enums.ServiceGroup.NOT_SET) {
                return ((ServiceGroupFilterItem) item).getServiceGroup();
            }
        }
        return Enums.ServiceGroup.NOT_SET;
    }

    public SearchCategoryItem category() {
        return serviceGroupFilterItem().searchCategory();
    }

    public String getAccountId() {
        return serviceGroupFilterItem().getAccountId();
    }

    public ServiceGroupFilterItem serviceGroupFilterItem() {
        // When no service group item exists, this default item is returned, so category,
        // getAccountId and collectionId read its values.
        ServiceGroupFilterItem filterItem = new ServiceGroupFilterItem();
        for (SearchFilterItem item : this.searchFilterItems) {
            if (item instanceof ServiceGroupFilterItem) {
                filterItem = (ServiceGroupFilterItem) item;
            }
        }
        return filterItem;
    }

    public String collectionId() {
        return serviceGroupFilterItem().getCollectionId();
    }

    public ZActorIdFilterItem actorIdFilterItem() {
        // Same pattern for the actor id item: the last match wins, or a new default item is
        // returned when there is none.
        ZActorIdFilterItem idItem = new ZActorIdFilterItem();
        for (SearchFilterItem item : this.searchFilterItems) {
            if (item instanceof ZActorIdFilterItem) {
                idItem = (ZActorIdFilterItem) item;
            }
        }
        return idItem;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEquals = false;

        if (obj instanceof SearchFilter) {
            SearchFilter filterObj = (SearchFilter) obj;
            int filterItemsCount = this.searchFilterItems.size();
            // Order is ignored and duplicates are only checked by membership, so [a, a, b] equals
            // [a, b, b].
            if (filterObj.getSearchFilterItems().size() == filterItemsCount) {
                if (filterItemsCount == 0) {
                    isEquals = true;
                } else {
                    boolean containsAll = this.searchFilterItems.containsAll(filterObj.getSearchFilterItems());
                    isEquals = containsAll && filterObj.getSearchFilterItems().containsAll(this.searchFilterItems);
                }
            }
        }

        return isEquals;
    }

}
