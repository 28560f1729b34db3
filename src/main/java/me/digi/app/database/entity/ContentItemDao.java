/*
 * Maps ContentItem objects to rows of the CONTENT_ITEM table and back, using the greenDAO base
 * class for the generic insert, update and load machinery. The table schema, the Properties
 * ordinals, the statement bind indexes and the cursor read offsets all share one column order, so
 * a change to one must be made to all of them. Enum and resource fields pass through converters on
 * the way in and out. Deep loads build a single LEFT JOIN select over the item, its actor and its
 * details, then split each row by column counts. A session-aware instance also resolves a
 * collection's items through the join table.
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
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "CONTENT_ITEM".
*/
public class ContentItemDao extends AbstractDao<ContentItem, String> {

    /**
     * Table name used in every SQL string below; the deep select and the join also spell it out
     * literally.
     */
    public static final String TABLENAME = "CONTENT_ITEM";

    /**
     * Set only by the two-argument constructor; deep loads and attachEntity read DAOs from it, so
     * they need that constructor.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity ContentItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal: it is the column's position in
         * createTable, its bind index minus one and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ServiceGroup = new Property(1, int.class, "serviceGroup", false, "SERVICE_GROUP");
        public final static Property ServiceType = new Property(2, int.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property TypeId = new Property(3, int.class, "typeId", false, "TYPE_ID");
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property FlagsValue = new Property(5, long.class, "flagsValue", false, "FLAGS_VALUE");
        public final static Property ActorId = new Property(6, String.class, "actorId", false, "ACTOR_ID");
        public final static Property Tags = new Property(7, String.class, "tags", false, "TAGS");
        public final static Property AccountId = new Property(8, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property CollectionId = new Property(9, String.class, "collectionId", false, "COLLECTION_ID");
        public final static Property MediaEntityId = new Property(10, String.class, "mediaEntityId", false, "MEDIA_ENTITY_ID");
        public final static Property Resources = new Property(11, String.class, "resources", false, "RESOURCES");
        public final static Property Text1 = new Property(12, String.class, "text1", false, "TEXT1");
        public final static Property Text2 = new Property(13, String.class, "text2", false, "TEXT2");
        public final static Property Text3 = new Property(14, String.class, "text3", false, "TEXT3");
        public final static Property ParentId = new Property(15, String.class, "parentId", false, "PARENT_ID");
        public final static Property ImageFilePath = new Property(16, String.class, "imageFilePath", false, "IMAGE_FILE_PATH");
    }

    /**
     * ServiceGroup and ServiceType enums are stored as INTEGER via these converters, and resources
     * as TEXT; the same instances serve both binding and reading.
     */
    private final Enums.ServiceGroup.ServiceGroupConverter serviceGroupConverter = new Enums.ServiceGroup.ServiceGroupConverter();
    private final Enums.ServiceType.ServiceTypeConverter serviceTypeConverter = new Enums.ServiceType.ServiceTypeConverter();
    private final MediaResourceConverter resourcesConverter = new MediaResourceConverter();
    /**
     * Cached join query for _queryCollection_Items, built once and reused with a new parameter on
     * later calls.
     */
    private Query<ContentItem> collection_ItemsQuery;

    public ContentItemDao(DaoConfig config) {
        super(config);
    }
    
    public ContentItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the table and both indexes, so a repeated call with
        // ifNotExists true leaves an existing schema untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT_ITEM\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERVICE_GROUP\" INTEGER NOT NULL ," + // 1: serviceGroup
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 2: serviceType
                "\"TYPE_ID\" INTEGER NOT NULL ," + // 3: typeId
                "\"DATE\" INTEGER," + // 4: date
                "\"FLAGS_VALUE\" INTEGER NOT NULL ," + // 5: flagsValue
                "\"ACTOR_ID\" TEXT," + // 6: actorId
                "\"TAGS\" TEXT," + // 7: tags
                "\"ACCOUNT_ID\" TEXT NOT NULL ," + // 8: accountId
                "\"COLLECTION_ID\" TEXT NOT NULL ," + // 9: collectionId
                "\"MEDIA_ENTITY_ID\" TEXT NOT NULL ," + // 10: mediaEntityId
                "\"RESOURCES\" TEXT NOT NULL ," + // 11: resources
                "\"TEXT1\" TEXT NOT NULL ," + // 12: text1
                "\"TEXT2\" TEXT NOT NULL ," + // 13: text2
                "\"TEXT3\" TEXT NOT NULL ," + // 14: text3
                "\"PARENT_ID\" TEXT," + // 15: parentId
                "\"IMAGE_FILE_PATH\" TEXT NOT NULL );"); // 16: imageFilePath
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTENT_ITEM_DATE ON \"CONTENT_ITEM\"" +
                " (\"DATE\" ASC);");
        // DATE and ACTOR_ID are indexed; ACTOR_ID is also the join column in the deep select.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CONTENT_ITEM_ACTOR_ID ON \"CONTENT_ITEM\"" +
                " (\"ACTOR_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes along with the table, so the two indexes need no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContentItem entity) {
        // Clearing first leaves every unbound parameter as NULL, which is how the null-checked
        // fields below store NULL when skipped.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, i.e. ordinal plus one: id is ordinal 0 and binds at 1, date is
        // ordinal 4 and binds at 5.
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, serviceGroupConverter.convertToDatabaseValue(entity.getServiceGroup()));
        stmt.bindLong(3, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(4, entity.getTypeId());
 
        // Date, actorId, tags and parentId are the only nullable columns, so only they are
        // checked; the rest map to NOT NULL columns and must be set.
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
        stmt.bindLong(6, entity.getFlagsValue());
 
        String actorId = entity.getActorId();
        if (actorId != null) {
            stmt.bindString(7, actorId);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(8, tags);
        }
        stmt.bindString(9, entity.getAccountId());
        stmt.bindString(10, entity.getCollectionId());
        stmt.bindString(11, entity.getMediaEntityId());
        // The resources value is stored as the converter's string form in the NOT NULL RESOURCES
        // column.
        stmt.bindString(12, resourcesConverter.convertToDatabaseValue(entity.getResources()));
        stmt.bindString(13, entity.getText1());
        stmt.bindString(14, entity.getText2());
        stmt.bindString(15, entity.getText3());
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(16, parentId);
        }
        stmt.bindString(17, entity.getImageFilePath());
    }

    /**
     * Same binding as the DatabaseStatement overload, for a raw Android statement; the two must
     * stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContentItem entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, serviceGroupConverter.convertToDatabaseValue(entity.getServiceGroup()));
        stmt.bindLong(3, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(4, entity.getTypeId());
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
        stmt.bindLong(6, entity.getFlagsValue());
 
        String actorId = entity.getActorId();
        if (actorId != null) {
            stmt.bindString(7, actorId);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(8, tags);
        }
        stmt.bindString(9, entity.getAccountId());
        stmt.bindString(10, entity.getCollectionId());
        stmt.bindString(11, entity.getMediaEntityId());
        stmt.bindString(12, resourcesConverter.convertToDatabaseValue(entity.getResources()));
        stmt.bindString(13, entity.getText1());
        stmt.bindString(14, entity.getText2());
        stmt.bindString(15, entity.getText3());
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(16, parentId);
        }
        stmt.bindString(17, entity.getImageFilePath());
    }

    @Override
    protected final void attachEntity(ContentItem entity) {
        super.attachEntity(entity);
        // Gives each entity the session as it is attached, after the base class has registered it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the TEXT id in the first column of this entity's block, starting at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentItem readEntity(Cursor cursor, int offset) {
        // Column i of this entity is read at offset + i, so the same code works when the entity's
        // columns start partway through a joined row; nullable columns are tested with isNull so
        // that NULL becomes null rather than 0 or an empty value.
        ContentItem entity = new ContentItem( //
            cursor.getString(offset + 0), // id
            serviceGroupConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // serviceGroup
            serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // serviceType
            cursor.getInt(offset + 3), // typeId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
            cursor.getLong(offset + 5), // flagsValue
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actorId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tags
            cursor.getString(offset + 8), // accountId
            cursor.getString(offset + 9), // collectionId
            cursor.getString(offset + 10), // mediaEntityId
            resourcesConverter.convertToEntityProperty(cursor.getString(offset + 11)), // resources
            cursor.getString(offset + 12), // text1
            cursor.getString(offset + 13), // text2
            cursor.getString(offset + 14), // text3
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // parentId
            cursor.getString(offset + 16) // imageFilePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentItem entity, int offset) {
        // Refreshes an existing instance in place, with the same offsets and null handling as the
        // constructor path above.
        entity.setId(cursor.getString(offset + 0));
        entity.setServiceGroup(serviceGroupConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setServiceType(serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setTypeId(cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFlagsValue(cursor.getLong(offset + 5));
        entity.setActorId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTags(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAccountId(cursor.getString(offset + 8));
        entity.setCollectionId(cursor.getString(offset + 9));
        entity.setMediaEntityId(cursor.getString(offset + 10));
        entity.setResources(resourcesConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setText1(cursor.getString(offset + 12));
        entity.setText2(cursor.getString(offset + 13));
        entity.setText3(cursor.getString(offset + 14));
        entity.setParentId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setImageFilePath(cursor.getString(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ContentItem entity, long rowId) {
        // The key is the string id already set on the entity; the SQLite rowId is not used as the
        // key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContentItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(ContentItem entity) {
        // Calling this always throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }    

    /** Internal query to resolve the "items" to-many relationship of Collection. */
    public List<ContentItem> _queryCollection_Items(String collectionId) {
        // Building the shared query is synchronized so concurrent first calls produce one cached
        // query.
        synchronized (this) {
            if (collection_ItemsQuery == null) {
                QueryBuilder<ContentItem> queryBuilder = queryBuilder();
                queryBuilder.join(JoinCollectionWithContentItems.class, JoinCollectionWithContentItemsDao.Properties.ContentItemId)
                    .where(JoinCollectionWithContentItemsDao.Properties.CollectionId.eq(collectionId));
                // The collectionId passed on the first call is baked into the built query only as
                // its initial parameter value.
                collection_ItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance of the cached query, and setting parameter
        // 0 replaces the collection id, so later calls return their own collection's items.
        Query<ContentItem> query = collection_ItemsQuery.forCurrentThread();
        query.setParameter(0, collectionId);
        return query.list();
    }

    /**
     * Cached SELECT text for deep loads, built once on first use.
     */
    private String selectDeep;

    /**
     * Selects every column of this table as T, then all of Actor as T0, then all of Details as T1;
     * loadCurrentDeep depends on exactly this column order.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getActorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDetailsDao().getAllColumns());
            builder.append(" FROM CONTENT_ITEM T");
            // LEFT JOINs keep items with no matching actor or details; those columns then come
            // back NULL.
            builder.append(" LEFT JOIN ACTOR T0 ON T.\"ACTOR_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN DETAILS T1 ON T.\"ID\"=T1.\"ID\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ContentItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the item from the first block of columns; lock says whether the base load takes
        // the identity scope lock itself.
        ContentItem entity = loadCurrent(cursor, 0, lock);
        // Actor columns begin right after this table's 17 columns, so offset starts at 17.
        int offset = getAllColumns().length;

        Actor actor = loadCurrentOther(daoSession.getActorDao(), cursor, offset);
        entity.setActor(actor);
        // Details columns follow the Actor block: offset becomes 17 plus Actor's column count.
        offset += daoSession.getActorDao().getAllColumns().length;

        Details details = loadCurrentOther(daoSession.getDetailsDao(), cursor, offset);
        // Actor is assigned even when null, whereas details are only assigned when a row was
        // joined.
        if (details != null) {
            entity.setDetails(details);
        }

        return entity;    
    }

    /**
     * Loads one item with its actor and details by primary key, returning null for a null key or
     * no row.
     */
    public ContentItem loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test with a ? placeholder for each primary-key column of T;
        // assertSinglePk guarantees there is one.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ContentItem objects. */
    public List<ContentItem> loadAllDeepFromCursor(Cursor cursor) {
        // Preallocates the list to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<ContentItem> list = new ArrayList<ContentItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for all
            // rows, so each row is loaded with lock false; the finally block releases it even if a
            // row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor but always closes the cursor, including when reading throws.
     */
    protected List<ContentItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ContentItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended verbatim after the deep select, whose columns are qualified
        // by T, T0 and T1; values go through selectionArg placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
