/*
 * Holds one collection record persisted through CollectionDao, with bit flags through FlagsEntity
 * and a details object kept as a JSON string. The public constructors derive missing fields from
 * the collection id, taking the account entity id from its first two underscore segments and
 * looking up the service type, and they use empty strings for the text fields to match the table's
 * NOT NULL columns. CollectionDao rebuilds rows through the protected all-fields constructor and
 * attaches entities with __setDaoSession. After that, getItems lazily loads related content items,
 * and delete, refresh and update delegate to the DAO. Equality and hash code use only the id.
 */
package me.digi.app.database.entity;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.EntityFlag;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.CollectionDetails;
import me.digi.app.util.StringUtils;
import me.digi.app.util.gson.GsonUtils;
import me.digi.jfsmodels.social.MediaResource;

import org.greenrobot.greendao.DaoException;

public class Collection extends FlagsEntity {
    private String id;
    private String accountEntityId;

    private Enums.CollectionType collectionType;

    private Enums.ServiceType serviceType;

    /**
     * Boxed, but the DAO unboxes it into a NOT NULL column with bindLong, so a null value throws
     * NullPointerException on insert or update.
     */
    private Long createdDate;
    private String title;
    private String subtitle;
    private String description;
    private long flagsValue;
    private int itemCount;

    /**
     * Stored in the RESOURCES text column after conversion by the DAO's MediaResourceConverter.
     */
    private ArrayList<MediaResource> resources;

    //used only through getter/setter method which parse this into CollectionDetails object
    private String jsonDetails;

    /**
     * Cached to-many result; it stays null until the first getItems call and becomes null again
     * after resetItems.
     */
    private List<ContentItem> items;

    /**
     * The id must contain at least two underscore-separated segments, or extractAccountEntityId
     * fails with an index error; for example, "3_a_a" gives the account entity id "3_a".
     */
    public Collection(String collectionId) {
        this(
                collectionId,
                /* final String accountEntityId */ extractAccountEntityId(collectionId),
                /* final Enums.CollectionType collectionType */ Enums.CollectionType.NOT_SET,
                /* final Enums.ServiceType serviceType */ Enums.ServiceType.getServiceType(collectionId),
                /* final Long createdDate */ System.currentTimeMillis(),
                /* final String title */ "",
                /* final String subtitle */ "",
                /* final String description */ "",
                /* final long flagsValue */0,
                /* final int itemCount */0,
                new ArrayList<MediaResource>(),
                /* final String jsonDetails */ GsonUtils.get().toJson(null)
        );
    }

    /**
     * Takes the account entity id as given instead of splitting the id, but still derives the
     * service type from collectionId.
     */
    public Collection(String collectionId, String accountEntityId) {
        this(
                collectionId,
                /* final String accountEntityId */ accountEntityId,
                /* final Enums.CollectionType collectionType */ Enums.CollectionType.NOT_SET,
                /* final Enums.ServiceType serviceType */ Enums.ServiceType.getServiceType(collectionId),
                /* final Long createdDate */ System.currentTimeMillis(),
                /* final String title */ "",
                /* final String subtitle */ "",
                /* final String description */ "",
                /* final long flagsValue */0,
                /* final int itemCount */0,
                new ArrayList<MediaResource>(),
                /* final String jsonDetails */ GsonUtils.get().toJson(null)
        );
    }

    /**
     * Serializes details to JSON once at construction; later changes to that object need
     * setDetails to be stored.
     */
    public Collection(String collectionId, String accountEntityId, CollectionDetails details) {
        this(
                collectionId,
                /* final String accountEntityId */ accountEntityId,
                /* final Enums.CollectionType collectionType */ Enums.CollectionType.NOT_SET,
                /* final Enums.ServiceType serviceType */ Enums.ServiceType.getServiceType(collectionId),
                /* final Long createdDate */ System.currentTimeMillis(),
                /* final String title */ "",
                /* final String subtitle */ "",
                /* final String description */ "",
                /* final long flagsValue */0,
                /* final int itemCount */0,
                new ArrayList<MediaResource>(),
                /* final String jsonDetails */ GsonUtils.get().toJson(details)
        );
    }

    /**
     * Transient so that Java serialization skips them; both are set only through __setDaoSession.
     */
    private transient CollectionDao myDao;
    private transient DaoSession daoSession;

    /**
     * CollectionDao.readEntity uses this constructor to rebuild an entity from a row; the
     * resources list reference is stored as passed.
     */
    protected Collection(final String id,
               final String accountEntityId,
               final Enums.CollectionType collectionType,
               final Enums.ServiceType serviceType,
               final Long createdDate,
               final String title,
               final String subtitle,
               final String description,
               final long flagsValue,
               final int itemCount,
               final ArrayList<MediaResource> resources,
               final String jsonDetails) {

        this.id = id;
        this.accountEntityId = accountEntityId;
        this.collectionType = collectionType;
        this.serviceType = serviceType;
        this.createdDate = createdDate;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.flagsValue = flagsValue;
        this.itemCount = itemCount;
        this.resources = resources;
        this.jsonDetails = jsonDetails;
    }

    /**
     * Leaves every field null or zero, so all fields must be set before the entity is bound for
     * insert.
     */
    public Collection() {
    }

    public String getId() {
        return id;
    }

    protected void setId(String id) {
        this.id = id;
    }

    public Enums.CollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(Enums.CollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public Enums.ServiceType getServiceType() {
        return serviceType;
    }

    protected void setServiceType(Enums.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Coerces null to an empty string because the TITLE column is NOT NULL; the same rule
        // applies to subtitle and description.
        this.title = title != null ? title : "";
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle != null ? subtitle : "";
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description != null ? description : "";
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public CollectionDetails getDetails() {
        // Parses jsonDetails on each call and keeps no parsed object, so edits to the returned
        // object are lost unless they are passed back through setDetails.
        return GsonUtils.getGson().fromJson(jsonDetails, CollectionDetails.class);
    }

    public void setDetails(CollectionDetails details) {
        this.jsonDetails = GsonUtils.getGson().toJson(details);
    }

    /**
     * Package-private raw access for CollectionDao, which binds and restores the JSON string
     * without parsing it.
     */
    String getJsonDetails() {
        return jsonDetails;
    }

    void setJsonDetails(String jsonDetails) {
        this.jsonDetails = jsonDetails;
    }

    @Override
    public long getFlagsValue() {
        return flagsValue;
    }

    @Override
    public void setFlagsValue(long flagsValue) {
        this.flagsValue = flagsValue;
    }

    @Override
    public Class<?> getFlagsClass() {
        // Names the enum that interprets the bits held in flagsValue.
        return CollectionFlag.class;
    }

    public enum CollectionFlag implements EntityFlag {
        IS_SAVED(0);

        final long value;

        CollectionFlag(long bit) {
            // Turns a bit position into a mask; IS_SAVED at bit 0 gets the value 1.
            this.value = 1 << bit;
        }

        @Override
        public long value() {
            return value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Collection)) {
            return false;
        }
        String collectionId = ((Collection) obj).getId();
        // Compares ids only, so two instances with the same id are equal even if other fields
        // differ; this.id must be non-null or a NullPointerException follows.
        return this.id.equals(collectionId);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public List<ContentItem> getItems() {
        // Runs the query outside the lock and then stores the result only if no other thread
        // stored one first, so concurrent callers end up sharing one list.
        if (items == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentItemDao targetDao = daoSession.getContentItemDao();
            // Loads content items linked to this collection's id through the DAO's internal
            // relation query.
            List<ContentItem> itemsNew = targetDao._queryCollection_Items(id);
            synchronized (this) {
                if (items == null) {
                    items = itemsNew;
                }
            }
        }
        return items;
    }


    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItems() {
        // Clears the cache so that the next getItems call queries the database again.
        items = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // The DAO reference is present only after __setDaoSession received a non-null session;
        // entities built with new stay detached until then.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public ArrayList<MediaResource> getResources() {
        return resources;
    }

    public void setResources(ArrayList<MediaResource> resources) {
        this.resources = resources;
    }

    /**
     * Filters the list in place, removing every collection whose account entity id differs from
     * accountsId. When the stored account id is empty, it is derived from the collection id, for
     * example "3_a_x" gives "3_a". Matches are gathered first and removed afterwards so that the
     * loop does not change the list it is iterating.
     */
    public static void filterCollectionsForAccount(List<Collection> collections, String accountsId) {
        List<Collection> itemsToRemove = new ArrayList<>();

        for (Collection collection : collections) {
            String accountEntityIdToMatch;
            if (!StringUtils.isEmpty(collection.accountEntityId)) {
                accountEntityIdToMatch = collection.accountEntityId;
            } else {
                accountEntityIdToMatch = BaseEntity.extractAccountEntityId(collection.getId());
            }

            if (!accountEntityIdToMatch.equals(accountsId)) {
                itemsToRemove.add(collection);
            }
        }
        // removeAll matches by equals, which compares ids, so every element sharing an id with a
        // removed collection is also dropped.
        collections.removeAll(itemsToRemove);
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Long createdDate) {
        this.createdDate = createdDate;
    }

    public String getAccountEntityId() {
        return accountEntityId;
    }

    public void setAccountEntityId(String accountEntityId) {
        this.accountEntityId = accountEntityId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // CollectionDao.attachEntity calls this; a null session also clears myDao, which makes
        // delete, refresh and update throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCollectionDao() : null;
    }
}
