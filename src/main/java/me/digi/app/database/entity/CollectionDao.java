/*
 * Maps Collection entities to the COLLECTION table, keyed by the string id carried on each entity.
 * The two enum fields pass through int converters and the resource list passes through
 * MediaResourceConverter into a TEXT column, while details are stored as the entity's raw JSON
 * string. The Properties ordinals, the CREATE TABLE column order, the bind indexes (ordinal plus
 * one) and the cursor offsets must stay aligned. Entities handled by a session-backed instance are
 * attached so that their lazy relation and their delete, refresh and update calls work. The link
 * from ContentItem to collections is resolved with a join query that is built once and cached.
 */
package me.digi.app.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.Enums;
import me.digi.app.database.converter.MediaResourceConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class CollectionDao extends AbstractDao<Collection, String> {

    public static final String TABLENAME = "COLLECTION";

    private final Enums.CollectionType.CollectionTypeConverter collectionTypeConverter = new Enums.CollectionType.CollectionTypeConverter();
    private final Enums.ServiceType.ServiceTypeConverter serviceTypeConverter = new Enums.ServiceType.ServiceTypeConverter();
    private final MediaResourceConverter resourcesConverter = new MediaResourceConverter();

    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * The property name is accountEntityId, but the column is ACCOUNT_ID; queries should go
         * through this Property rather than a hand-written column name.
         */
        public final static Property AccountEntityId = new Property(1, String.class, "accountEntityId", false, "ACCOUNT_ID");
        public final static Property CollectionType = new Property(2, int.class, "collectionType", false, "COLLECTION_TYPE");
        public final static Property ServiceType = new Property(3, int.class, "serviceType", false, "SERVICE_TYPE");
        /**
         * Declared as Long, but the column is NOT NULL and is bound by unboxing, so the value must
         * be present.
         */
        public final static Property CreatedDate = new Property(4, Long.class, "createdDate", false, "CREATED_DATE");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(6, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property FlagsValue = new Property(8, long.class, "flagsValue", false, "FLAGS_VALUE");
        public final static Property ItemCount = new Property(9, int.class, "itemCount", false, "ITEM_COUNT");
        public final static Property Resources = new Property(10, String.class, "resources", false, "RESOURCES");
        public final static Property JsonDetails = new Property(11, String.class, "jsonDetails", false, "JSON_DETAILS");
    }

    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and attached entities remain detached.
     */
    private DaoSession daoSession;

    /**
     * Built lazily the first time _queryContentItem_Collections runs and then reused for every
     * content item id.
     */
    private Query<Collection> contentItem_CollectionsQuery;

    public CollectionDao(DaoConfig config) {
        super(config);
    }

    public CollectionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTION\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 1: accountEntityId
                "\"COLLECTION_TYPE\" INTEGER NOT NULL ," + // 2: collectionType
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 3: serviceType
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 4: createdDate
                "\"TITLE\" TEXT NOT NULL ," + // 5: title
                "\"SUBTITLE\" TEXT NOT NULL ," + // 6: subtitle
                "\"DESCRIPTION\" TEXT NOT NULL ," + // 7: description
                "\"FLAGS_VALUE\" INTEGER NOT NULL ," + // 8: flagsValue
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 9: itemCount
                "\"RESOURCES\" TEXT NOT NULL ," + // 10: resources
                "\"JSON_DETAILS\" TEXT NOT NULL );"); // 11: jsonDetails
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Collection entity) {
        // Clears values left on a reused statement before binding this entity's twelve columns.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getAccountEntityId());
        stmt.bindLong(3, collectionTypeConverter.convertToDatabaseValue(entity.getCollectionType()));
        stmt.bindLong(4, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        // Unboxes createdDate, so a null value throws NullPointerException here.
        stmt.bindLong(5, entity.getCreatedDate());
        stmt.bindString(6, entity.getTitle());
        stmt.bindString(7, entity.getSubtitle());
        stmt.bindString(8, entity.getDescription());
        stmt.bindLong(9, entity.getFlagsValue());
        stmt.bindLong(10, entity.getItemCount());
        // The converted resource list is stored as text and rebuilt by readEntity through the same
        // converter.
        stmt.bindString(11, resourcesConverter.convertToDatabaseValue(entity.getResources()));
        stmt.bindString(12, entity.getJsonDetails());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Collection entity) {
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
        // Android's bindString throws IllegalArgumentException on null, so the account entity id,
        // text fields and JSON details must be set before writing.
        stmt.bindString(2, entity.getAccountEntityId());
        stmt.bindLong(3, collectionTypeConverter.convertToDatabaseValue(entity.getCollectionType()));
        stmt.bindLong(4, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(5, entity.getCreatedDate());
        stmt.bindString(6, entity.getTitle());
        stmt.bindString(7, entity.getSubtitle());
        stmt.bindString(8, entity.getDescription());
        stmt.bindLong(9, entity.getFlagsValue());
        stmt.bindLong(10, entity.getItemCount());
        stmt.bindString(11, resourcesConverter.convertToDatabaseValue(entity.getResources()));
        stmt.bindString(12, entity.getJsonDetails());
    }

    @Override
    protected final void attachEntity(Collection entity) {
        // The base class runs first, then the session is handed to the entity so that its
        // getItems, delete, refresh and update calls can reach the DAO.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }

    @Override
    public Collection readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; the raw cast requires the converter to return an
        // ArrayList at runtime, or a ClassCastException follows.
        Collection entity = new Collection(
                cursor.getString(offset + 0), // id
                cursor.getString(offset + 1), // accountEntityId
                collectionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // collectionType
                serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // serviceType
                cursor.getLong(offset + 4), // createdDate
                cursor.getString(offset + 5), // title
                cursor.getString(offset + 6), // subtitle
                cursor.getString(offset + 7), // description
                cursor.getLong(offset + 8), // flagsValue
                cursor.getInt(offset + 9), // itemCount
                (ArrayList) resourcesConverter.convertToEntityProperty(cursor.getString(offset + 10)), // resources
                cursor.getString(offset + 11) // jsonDetails
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Collection entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setAccountEntityId(cursor.getString(offset + 1));
        entity.setCollectionType(collectionTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setServiceType(serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setCreatedDate(cursor.getLong(offset + 4));
        // Goes through the entity's setter, which turns a null value into an empty string.
        entity.setTitle(cursor.getString(offset + 5));
        entity.setSubtitle(cursor.getString(offset + 6));
        entity.setDescription(cursor.getString(offset + 7));
        entity.setFlagsValue(cursor.getLong(offset + 8));
        entity.setItemCount(cursor.getInt(offset + 9));
        entity.setResources((ArrayList) resourcesConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setJsonDetails(cursor.getString(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(Collection entity, long rowId) {
        // The row id is ignored because the string primary key is already set on the entity.
        return entity.getId();
    }

    @Override
    public String getKey(Collection entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Collection entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Internal query to resolve the "collections" to-many relationship of ContentItem.
     */
    public List<Collection> _queryContentItem_Collections(String ContentItemId) {
        // Synchronized so that only one thread builds the shared query; the id used at build time
        // is replaced on every call by setParameter below.
        synchronized (this) {
            if (contentItem_CollectionsQuery == null) {
                QueryBuilder<Collection> queryBuilder = queryBuilder();
                queryBuilder.join(JoinCollectionWithContentItems.class, JoinCollectionWithContentItemsDao.Properties.CollectionId)
                        .where(JoinCollectionWithContentItemsDao.Properties.ContentItemId.eq(ContentItemId));
                contentItem_CollectionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter does
        // not race with other threads.
        Query<Collection> query = contentItem_CollectionsQuery.forCurrentThread();
        // Parameter 0 is the ContentItemId in the where clause; for example, asking for "c2" after
        // a build with "c1" still returns the collections linked to "c2".
        query.setParameter(0, ContentItemId);
        return query.list();
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update existing Collection instances.
        return true;
    }

}
