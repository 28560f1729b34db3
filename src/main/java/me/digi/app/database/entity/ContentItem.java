/*
 * Represents one stored content item as a database entity: its service group and type, a numeric
 * type id, a date, a bit set of flags, three free text fields, media resources and links to a
 * parent, collection and actor. Related Actor, Details, Collection and Date rows are loaded lazily
 * through a DaoSession and cached on the entity. __setDaoSession must attach a session before any
 * relation getter, delete, refresh or update is called; otherwise those throw DaoException. Flag
 * bits live in flagsValue and are read through FlagsEntity, with their meaning picked by
 * getFlagsClass from the service group.
 */
package me.digi.app.database.entity;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import me.digi.app.database.ContentItemType;
import me.digi.app.database.Enums;
import me.digi.app.database.subentity.MediaResourceUtils;
import me.digi.app.service.entertainment.Entertainment;
import me.digi.app.service.finance.Finance;
import me.digi.app.service.health_and_fitness.HealthAndFitness;
import me.digi.app.service.medical.MedicalFlag;
import me.digi.app.service.social.Social;
import me.digi.app.util.VerifyThread;
import me.digi.app.util.gson.GsonUtils;
import me.digi.jfsmodels.social.MediaResource;
import me.digi.jfsmodels.social.ResourceType;

import org.greenrobot.greendao.DaoException;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ContentItem extends FlagsEntity {
    public boolean mediaLoadFailed = false;

    private String id;
    private Enums.ServiceGroup serviceGroup;
    private Enums.ServiceType serviceType;
    // Holds the id of a ContentItemType enum constant; the short constructors set it to -1 until
    // setType stores a real constant's id.
    private int typeId;
    private Long date;
    // Raw flag bits that FlagsEntity reads and writes through getFlagsValue and setFlagsValue.
    private long flagsValue;
    private String actorId;
    private String tags;
    private String accountId;
    private String collectionId;
    private String mediaEntityId;
    // May be null when passed to the full constructor or setResources; getResources swaps null for
    // an empty list.
    private ArrayList<MediaResource> resources;

    //Generic text fields of the item
    private String text1;
    private String text2;
    private String text3;

    //A way to keep track of relations between items
    private String parentId;

    private String imageFilePath;

    public ContentItem() {
    }

    // Stores every argument as given, so unlike the setters it does not turn null strings into "".
    public ContentItem(String id,
                       Enums.ServiceGroup serviceGroup,
                       Enums.ServiceType serviceType,
                       int typeId,
                       Long date,
                       long flagsValue,
                       String actorId,
                       String tags,
                       String accountId,
                       String collectionId,
                       String mediaEntityId,
                       ArrayList<MediaResource> resources,
                       String text1,
                       String text2,
                       String text3,
                       String parentId,
                       String imageFilePath) {
        this.id = id;
        this.serviceGroup = serviceGroup;
        this.serviceType = serviceType;
        this.typeId = typeId;
        this.date = date;
        this.flagsValue = flagsValue;
        this.actorId = actorId;
        this.tags = tags;
        this.accountId = accountId;
        this.collectionId = collectionId;
        this.mediaEntityId = mediaEntityId;
        this.resources = resources;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.parentId = parentId;
        this.imageFilePath = imageFilePath;
    }

    public ContentItem(String id, String accountId) {
        // Derives the service type from the id itself before delegating.
        this(id, accountId, Enums.ServiceType.getServiceType(id));
    }

    public ContentItem(String id, String accountId, Enums.ServiceType serviceType) {
        // Fills the defaults: the group comes from the service type (a null type throws
        // NullPointerException here), typeId is -1, the date is the current time, no flag is set,
        // text and link fields are "", and the resource list is empty.
        this(id, serviceType.serviceGroup,  serviceType, -1,    System.currentTimeMillis(),
                0, "", "", accountId, "", "", new ArrayList<>(),
                "", "", "", "", "");
    }

    /**
     * Custom merge function for ContentItems, used to carry over the {@link Social.Flag#HAS_SMILES}
     * flag from the replacing item.
     *
     * @param contentItem the replacing object.
     */
    public void onReplace(ContentItem contentItem) {
        // keep the smile flag if the replacing social item has it
        if (this.serviceGroup == Enums.ServiceGroup.SOCIAL) {
            // Only ever adds HAS_SMILES and never clears it, and the rest of the flags stay as
            // they are; items outside the SOCIAL group are left unchanged.
            if (contentItem.areFlagsSet(Social.Flag.HAS_SMILES))
                this.addFlags(Social.Flag.HAS_SMILES);
        }
    }

    @Override
    public long getFlagsValue() {
        return this.flagsValue;
    }

    @Override
    public void setFlagsValue(long value) {
        this.flagsValue = value;
    }

    @Override
    public Class<?> getFlagsClass() {
        // A null serviceGroup makes this switch throw NullPointerException, and any group not
        // listed throws RuntimeException, so flag helpers fail for such items.
        switch (serviceGroup) {
            case MEDICAL:
                return MedicalFlag.class;
            case FINANCE:
                return Finance.Flag.class;
            case SOCIAL:
                return Social.Flag.class;
            case FITNESS:
                return HealthAndFitness.Flag.class;
            case ENTERTAINMENT:
                return Entertainment.Flag.class;
            default:
                throw new RuntimeException("No Flag class for serviceGroup.");
        }
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Enums.ServiceGroup getServiceGroup() {
        return this.serviceGroup;
    }

    protected void setServiceGroup(Enums.ServiceGroup serviceGroup) {
        this.serviceGroup = serviceGroup;
    }

    public Enums.ServiceType getServiceType() {
        return this.serviceType;
    }

    protected void setServiceType(Enums.ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public Long getDate() {
        return this.date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public int getTypeId() {
        return this.typeId;
    }

    protected void setTypeId(int typeIdentifier) {
        this.typeId = typeIdentifier;
    }

    public <T extends Enum<T> & ContentItemType> T getType(Class<T> enumType) {
        return ContentItemType.Util.getTypeById(this.typeId, enumType);
    }

    public <T extends Enum<T> & ContentItemType> void setType(T contentItemType) {
        this.typeId = contentItemType.typeId();
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        // The setters turn null into "", but fields set through the full constructor can still be
        // null.
        this.collectionId = collectionId == null ? "" : collectionId;
    }

    public String getParentId() {
        return this.parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId == null ? "" : parentId;
    }

    public void setAccountId(String value) {
        this.accountId = value == null ? "" : value;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1 == null ? "" : text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2 == null ? "" : text2;
    }

    public String getText3() {
        return text3;
    }

    public void setText3(String text3) {
        this.text3 = text3 == null ? "" : text3;
    }

    public boolean hasImage() {
        // Goes through getResources, so a null list counts as having no image.
        for (MediaResource resource : getResources()) {
            if (resource.type() == ResourceType.IMAGE) return true;
        }
        return false;
    }

    /**
     * @return The first video URL from this instance's {@link MediaResource}. Will return empty
     * string if no available URL.
     */
    public String getVideoUrl() {
        for (MediaResource resource : getResources()) {
            // Returns the first video whose mimetype is not flash; requireNonNull throws if a
            // video resource has a null mimetype.
            if (resource.type() == ResourceType.VIDEO
                    && !Objects.requireNonNull(resource.mimetype).equals("x-shockwave-flash")) {
                return resource.url;
            }
        }
        return "";
    }

    // Takes the last entry of the image-only list, so with three images it returns the one at
    // index 2. With no images it returns a new empty MediaResource, never null.
    MediaResource biggestImageResource() {
        MediaResource mediaResource = new MediaResource();
        ArrayList<MediaResource> list = MediaResourceUtils.imageResources(getResources());
        if (!list.isEmpty())
            mediaResource = list.get(list.size() - 1);
        return mediaResource;
    }

    String getTags() {
        return this.tags;
    }

    void setTags(String tags) {
        this.tags = tags == null ? "" : tags;
    }

    public Actor getActor() {
        // Reloads only when nothing is cached or the cached key no longer matches actorId, so
        // changing actorId through setActorId forces a fresh load on the next call.
        if (actor == null || !Objects.equals(actor__resolvedKey, this.actorId)) {
            String __key = this.actorId;
            // If an earlier load for this same key returned null, the key still matches, so the
            // call returns null without querying again.
            if (actor__resolvedKey == null || !actor__resolvedKey.equals(__key)) {
                if (daoSession == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                ActorDao targetDao = daoSession.getActorDao();
                Actor actorNew = targetDao.load(__key);
                // Sets the actor and its key together under the lock so that another thread never
                // sees one without the other.
                synchronized (this) {
                    actor = actorNew;
                    actor__resolvedKey = __key;
                }
            }
        }
        return actor;
    }

    /** Delete this object from the database. */
    public void delete() {
        // Each of delete, refresh and update needs the entity's own DAO, which only
        // __setDaoSession sets.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Refresh this object from the database. Only applicable for persistent entities. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Save this object into the database. Only applicable for persistent entities. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    public String getActorId() {
        return this.actorId;
    }

    public void setActorId(String actorId) {
        this.actorId = actorId;
    }

    public void setActor(Actor actor) {
        // Keeps actorId and the cache key in step with the given actor, so the next getActor
        // returns it without a query; null clears all three.
        synchronized (this) {
            this.actor = actor;
            actorId = actor == null ? null : actor.getId();
            actor__resolvedKey = actorId;
        }
    }

    public Details getDetails() {
        String __key = this.id;
        // Details share this item's id as their key, so the cache holds until the id changes; a
        // null result is cached the same way.
        if (details__resolvedKey == null || !details__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The thread check runs only on the loading path, so a cached result is returned on
            // any thread.
            VerifyThread.verifyIsNotMainThread();
            DetailsDao targetDao = daoSession.getDetailsDao();
            Details detailsNew = targetDao.load(__key);
            synchronized (this) {
                details = detailsNew;
                details__resolvedKey = __key;
            }
        }
        return details;
    }

    /**
     * Parses the JSON value of {@link #getDetails()} into an instance of {@code child}.
     *
     * @param child the class that the details describes.
     */
    public <T> T getDetails(Class<T> child) {
        Details details = getDetails();
        // A missing details row is replaced by an empty Details, whose value is then parsed.
        if (details == null)
            details = new Details();
        String json = details.getValue();
        // Parses the stored JSON string with the shared Gson instance into the requested class.
        return GsonUtils.get().fromJson(new StringReader(json), child);
    }

    public void setDetails(Details details) {
        // Must be NOT NULL
        if (details == null)
            throw new DaoException(
                    "To-one property 'id' has not-null constraint; cannot set to-one to null");
        synchronized (this) {
            this.details = details;
            // Overwrites this item's id with the details id, so setting details can rekey the
            // item.
            id = details.getId();
            details__resolvedKey = id;
        }
    }

    public ArrayList<MediaResource> getResources() {
        // Creates the list lazily and returns the live field, so changes made by callers go
        // straight into the entity.
        if (resources == null) resources = new ArrayList<>();
        return resources;
    }

    public void setResources(ArrayList<MediaResource> resources) {
        this.resources = resources;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath == null ? "" : imageFilePath;
    }

    public String getMediaEntityId() {
        return mediaEntityId;
    }

    public void setMediaEntityId(String mediaEntityId) {
        this.mediaEntityId = mediaEntityId == null ? "" : mediaEntityId;
    }

    // These keys record which id each cached relation was loaded for; they are transient, so they
    // are not stored with the entity.
    private transient String details__resolvedKey;
    private transient String actor__resolvedKey;

    /** Used for active entity operations. */
    private transient ContentItemDao myDao;

    private transient DaoSession daoSession;
    private Actor actor;
    private Details details;

    /**
     * ContentItems relationship: collections to this ContentItem
     */
    private List<Collection> collections;

    /**
     * ContentItems relationship: dates to this ContentItem
     */
    private List<Date> dates;

    /** Resets the to-many relationship, making the next get call query for a fresh result. */
    public synchronized void resetDates() {
        // Both reset methods only drop the cached list; the next getter call runs the query again.
        dates = null;
    }

    /** Resets the to-many relationship, making the next get call query for a fresh result. */
    public synchronized void resetCollections() {
        collections = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with null also clears myDao, so the active operations throw until a session is
        // attached again.
        myDao = daoSession != null ? daoSession.getContentItemDao() : null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Collection> getCollections() {
        // Runs the query outside the lock and stores the result only if the list is still null, so
        // when two threads race the first stored list wins and the other result is dropped.
        if (collections == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CollectionDao targetDao = daoSession.getCollectionDao();
            final List<Collection> collectionsNew =
                    targetDao._queryContentItem_Collections(id);
            synchronized (this) {
                if (collections == null)
                    collections = collectionsNew;
            }
        }
        return collections;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Date> getDates() {
        if (dates == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DateDao targetDao = daoSession.getDateDao();
            // Loads the dates linked to this item's current id, guarded the same way as
            // getCollections.
            final List<Date> datesNew = targetDao._queryContentItem_Dates(id);
            synchronized (this) {
                if (dates == null)
                    dates = datesNew;
            }
        }
        return dates;
    }
}
