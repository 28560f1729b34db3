/*
 * Narrows a content search by service group, account id, category and collection, and converts
 * itself to and from JSON through a nested Gson type adapter. The constructors fill the same five
 * fields, and emptyFor picks a group-specific unfiltered category when only a group is given.
 * isFiltered reports any narrowing at all, while isServiceGroupOnlyFilter picks out the case where
 * the group is the sole criterion. set keeps the group in step with the chosen category. The
 * adapter writes a flat object whose category is a nested object holding a type id and a JSON
 * string, and reading rebuilds the filter on top of a default instance.
 */
package me.digi.app.screens.search.filter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import me.digi.app.database.Enums;
import me.digi.app.database.entity.Collection;
import me.digi.app.database.subentity.FinanceContentItemType;
import me.digi.app.database.subentity.HealthAndFitnessItemType;
import me.digi.app.database.subentity.MedicalContentItemType;
import me.digi.app.screens.search.filter.category.AccountSearchCategoryItem;
import me.digi.app.screens.search.filter.category.EntertainmentSearchCategoryItem;
import me.digi.app.screens.search.filter.category.FinanceSearchCategoryItem;
import me.digi.app.screens.search.filter.category.GovernmentSearchCategoryItem;
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem;
import me.digi.app.screens.search.filter.category.MedicalSearchCategoryItem;
import me.digi.app.screens.search.filter.category.SearchCategoryItem;
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem;
import me.digi.app.util.StringUtils;
import me.digi.app.util.gson.GsonUtils;

/**
 * When searching content items, this allows a group of service(digital/physical product) filters to narrow down the content items that are retrieved.
 *
 */
public class ServiceGroupFilterItem extends SearchFilterItem {

    /**
     * NOT_SET means no group restriction, and isFiltered compares against it.
     */
    private Enums.ServiceGroup serviceGroup;

    /**
     * Null means no account restriction; the adapter stores this field as a Gson-encoded string so
     * that null survives the round trip.
     */
    private String accountId;

    /**
     * isFiltered and isServiceGroupOnlyFilter call methods on this field without a null check, so
     * it must be non-null; the no-argument constructor and reset both use an Empty category.
     */
    private SearchCategoryItem searchCategoryItem;

    /**
     * An empty collectionId means no collection restriction; the label is display text set
     * alongside it and plays no part in equality or isFiltered.
     */
    private String collectionId;
    private String collectionLabel;

    /**
     * The default state matches resetSearchFilterItem: no group, no account, an Empty category and
     * empty collection fields; the adapter's read method builds on this state.
     */
    public ServiceGroupFilterItem() {
        this(null, Enums.ServiceGroup.NOT_SET, new SearchCategoryItem.Empty());
    }

    /**
     * Every constructor except the collection one delegates here, so their collection fields
     * always start empty.
     */
    public ServiceGroupFilterItem(String accountId, Enums.ServiceGroup serviceGroup, SearchCategoryItem searchCategoryItem) {
        this.accountId = accountId;
        this.serviceGroup = serviceGroup;
        this.searchCategoryItem = searchCategoryItem;
        this.collectionId = "";
        this.collectionLabel = "";
    }

    public ServiceGroupFilterItem(Enums.ServiceGroup serviceGroup) {
        this(null, serviceGroup, emptyFor(serviceGroup));
    }

    public ServiceGroupFilterItem(Enums.ServiceGroup serviceGroup, SearchCategoryItem searchCategoryItem) {
        this(null, serviceGroup, searchCategoryItem);
    }

    public ServiceGroupFilterItem(Enums.ServiceGroup serviceGroup, String accountId) {
        this(accountId, serviceGroup, emptyFor(serviceGroup));
    }

    /**
     * Social uses the shared UNFILTERED instance, while finance, medical and fitness each get a
     * fresh category with a NOT_SET type; any other group keeps the Empty default.
     */
    private static SearchCategoryItem emptyFor(Enums.ServiceGroup serviceGroup) {
        SearchCategoryItem result = new SearchCategoryItem.Empty();
        switch (serviceGroup) {
            case SOCIAL:
                result = SocialSearchCategoryItem.UNFILTERED;
                break;
            case FINANCE:
                result = new FinanceSearchCategoryItem(FinanceContentItemType.NOT_SET);
                break;
            case MEDICAL:
                result = new MedicalSearchCategoryItem(MedicalContentItemType.NOT_SET);
                break;
            case FITNESS:
                result = new HealthAndFitnessSearchCategoryItem(HealthAndFitnessItemType.NOT_SET);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * filterCollection must be non-null because its id and title are read directly; the reset call
     * sets defaults first, then each field is assigned from the arguments and the account is
     * cleared.
     */
    public ServiceGroupFilterItem(Enums.ServiceGroup serviceGroup, SearchCategoryItem searchCategoryItem, Collection filterCollection) {
        resetSearchFilterItem();
        this.serviceGroup = serviceGroup;
        this.accountId = null;
        this.searchCategoryItem = searchCategoryItem;
        this.collectionId = filterCollection.getId();
        this.collectionLabel = filterCollection.getTitle();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ServiceGroupFilterItem) {
            ServiceGroupFilterItem o = (ServiceGroupFilterItem) other;
            return serviceGroup == o.getServiceGroup()
                    && (accountId != null ? accountId.equals(o.getAccountId()) : o.getAccountId() == null)
                    && searchCategoryItem == o.searchCategory()
                    && (collectionId != null ? collectionId.equals(o.getCollectionId()) : o.getCollectionId() == null);
        }

        return false;
    }

    public Enums.ServiceGroup getServiceGroup() {
        return serviceGroup;
    }

    public String getAccountId() {
        return accountId;
    }

    public SearchCategoryItem searchCategory() {
        return searchCategoryItem;
    }

    /**
     * Takes the group from the category so the two cannot disagree; the account and collection
     * fields are left as they were.
     */
    public void set(SearchCategoryItem searchCategoryItem) {
        this.serviceGroup = searchCategoryItem.serviceGroup();

        this.searchCategoryItem = searchCategoryItem;
    }

    /**
     * Updates only the id; the label is changed separately through setCollectionLabel.
     */
    public void setCollectionId(Collection filterCollection) {
        this.collectionId = filterCollection.getId();
    }

    public String getCollectionLabel() {
        return collectionLabel;
    }

    public void setCollectionLabel(String collectionLabel) {
        this.collectionLabel = collectionLabel;
    }

    public String getCollectionId() {
        return collectionId;
    }

    @Override
    public int getSearchFilterType() {
        return SearchFilterItem.GROUP;
    }

    /**
     * Restores the same state as the no-argument constructor.
     */
    @Override
    public void resetSearchFilterItem() {
        this.serviceGroup = Enums.ServiceGroup.NOT_SET;
        this.accountId = null;
        this.searchCategoryItem = new SearchCategoryItem.Empty();

        this.collectionId = "";
        this.collectionLabel = "";
    }

    /**
     * True when any single criterion is set; for example, group NOT_SET with no account and an
     * unfiltered category, but collectionId "c1", still counts as filtered.
     */
    @Override
    public boolean isFiltered() {
        return this.serviceGroup != Enums.ServiceGroup.NOT_SET
                || this.accountId != null
                || this.searchCategoryItem.isFiltered()
                || this.isCollectionFiltered();
    }

    /**
     * Treats a null id and an empty id alike as no collection restriction.
     */
    public boolean isCollectionFiltered() {
        return collectionId != null && !StringUtils.isEmpty(collectionId);
    }

    /**
     * True only when a group is chosen and nothing else narrows it, for example group SOCIAL with
     * no account, a category whose isFiltered is false, and no collection.
     */
    public boolean isServiceGroupOnlyFilter() {
        return this.serviceGroup != Enums.ServiceGroup.NOT_SET
                && this.accountId == null
                && !this.searchCategoryItem.isFiltered()
                && !this.isCollectionFiltered();
    }

    /**
     * Stores the filter as a flat JSON object holding the group id, the account id as a
     * Gson-encoded string, a category object with a type id and the category's JSON string, and
     * the collection fields; read and write must agree on these names.
     */
    public static class ServiceGroupFilterItemTypeAdapter extends TypeAdapter<ServiceGroupFilterItem> {

        public ServiceGroupFilterItem read(JsonReader reader) throws IOException {
            // Starting from the default instance means any field missing from the JSON keeps its
            // default; for example, an object with only serviceGroup yields an Empty category and
            // empty collection fields.
            ServiceGroupFilterItem result = new ServiceGroupFilterItem();

            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    // The class name written under "type" is ignored on read, and so is any
                    // "account" value.
                    case "type":
                        reader.skipValue();
                        break;
                    case "serviceGroup":
                        // The group is written as its numeric id and mapped back through
                        // getTypeById.
                        result.serviceGroup = Enums.ServiceGroup.getTypeById(reader.nextInt());
                        break;
                    case "accountId":
                        // The stored string is itself JSON, so the text null decodes to a null
                        // account id and the quoted text "abc" decodes to abc, matching what write
                        // produces.
                        result.accountId = new Gson().fromJson(reader.nextString(), String.class);
                        break;
                    case "account":
                        reader.skipValue();
                        break;
                    case "category":
                        reader.beginObject();
                        // The category type id precedes its serialized value
                        int cat = -1;
                        while (reader.hasNext()) {
                            switch (reader.nextName()) {
                                case "id":
                                    cat = reader.nextInt();
                                    break;
                                // If the value arrives before the id, cat is still -1, so the
                                // default branch skips it and the category stays Empty.
                                case "value":
                                    switch (cat) {
                                        // Empty carries no data, so its serialized value is
                                        // skipped rather than parsed.
                                        case SearchCategoryItem.EMPTY:
                                            result.searchCategoryItem = new SearchCategoryItem.Empty();
                                            reader.skipValue();
                                            break;
                                        case SearchCategoryItem.ACCOUNT:
                                            // The value is a JSON string nested inside this JSON,
                                            // so it is read as a string and parsed a second time
                                            // with GsonUtils.get().
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), AccountSearchCategoryItem.class);
                                            break;
                                        case SearchCategoryItem.SOCIAL:
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), SocialSearchCategoryItem.class);
                                            break;
                                        case SearchCategoryItem.MEDICAL:
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), MedicalSearchCategoryItem.class);
                                            break;
                                        case SearchCategoryItem.FINANCE:
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), FinanceSearchCategoryItem.class);
                                            break;
                                        case SearchCategoryItem.HEALTH_AND_FITNESS:
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), HealthAndFitnessSearchCategoryItem.class);
                                            break;
                                        case SearchCategoryItem.ENTERTAINMENT:
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), EntertainmentSearchCategoryItem.class);
                                            break;
                                        case SearchCategoryItem.GOVERNMENT:
                                            result.searchCategoryItem = GsonUtils.get().fromJson(reader.nextString(), GovernmentSearchCategoryItem.class);
                                            break;
                                        // An unknown category id leaves the default Empty category
                                        // in place.
                                        default:
                                            reader.skipValue();
                                            break;
                                    }
                                    break;
                                default:
                                    reader.skipValue();
                                    break;
                            }
                        }
                        reader.endObject();

                        break;
                    case "collectionId":
                        // nextString throws on a JSON null, which write avoids by emitting empty
                        // strings for these fields.
                        result.collectionId = reader.nextString();
                        break;
                    case "collectionLabel":
                        result.collectionLabel = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            reader.endObject();

            return result;
        }

        public void write(JsonWriter writer, ServiceGroupFilterItem value) throws IOException {
            writer.beginObject();

            // Written only for read to skip; the simple class name plays no part in decoding.
            writer.name("type").value(value.getClass().getSimpleName());

            writer.name("serviceGroup").value(value.serviceGroup.id);
            // Gson encodes a null account as the text null and a string as a quoted string, which
            // read decodes back.
            writer.name("accountId").value(new Gson().toJson(value.accountId));

            writer.name("category");
            writer.beginObject();

            // The type id is written before the value because read needs it first to choose which
            // class to parse.
            writer.name("id").value(value.searchCategoryItem.type());
            writer.name("value").value(GsonUtils.get().toJson(value.searchCategoryItem));

            writer.endObject();

            // Nulls become empty strings so read can use nextString, and an empty id still means
            // no collection filter.
            writer.name("collectionId").value(value.collectionId != null ? value.collectionId : "");
            writer.name("collectionLabel").value(value.collectionLabel != null ? value.collectionLabel : "");

            writer.endObject();
        }
    }
}
