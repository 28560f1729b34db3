/*
 * Maps Tile objects to rows of the TILE table through greenDAO's AbstractDao. Properties fixes
 * each field's ordinal and column name; createTable lists the columns in that order, bindValues
 * writes a tile into statement parameter ordinal + 1, and both readEntity methods read column
 * offset + ordinal back through the same converters. The converter fields turn the enums into
 * INTEGER columns and the resource list and details into TEXT columns, in both directions. After
 * an insert the generated row id is written back into the tile, which makes hasKey true for it.
 */
package me.digi.app.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.digi.app.database.Enums;
import me.digi.app.database.converter.MediaResourceConverter;
import me.digi.app.database.converter.TileDetailsConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TILE".
*/
public class TileDao extends AbstractDao<Tile, Long> {

    public static final String TABLENAME = "TILE";

    /**
     * Properties of entity Tile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * PARENT_ID is last because MigrationV3 appends it to older tables.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Enum columns are declared int here and stored as INTEGER; the converters below supply
         * the numbers.
         */
        public final static Property TileType = new Property(1, int.class, "tileType", false, "TILE_TYPE");
        public final static Property ServiceGroup = new Property(2, int.class, "serviceGroup", false, "SERVICE_GROUP");
        public final static Property ServiceType = new Property(3, int.class, "serviceType", false, "SERVICE_TYPE");
        /**
         * Account, texts and image URL are nullable TEXT columns; NULL reads back as a null
         * String.
         */
        public final static Property AccountId = new Property(4, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(6, String.class, "subtitle", false, "SUBTITLE");
        public final static Property DisplayImageUrl = new Property(7, String.class, "displayImageUrl", false, "DISPLAY_IMAGE_URL");
        /**
         * Resources and Details are String columns because the list and the details object are
         * stored as converted text.
         */
        public final static Property Resources = new Property(8, String.class, "resources", false, "RESOURCES");
        public final static Property ItemCount = new Property(9, long.class, "itemCount", false, "ITEM_COUNT");
        public final static Property CreatedDate = new Property(10, long.class, "createdDate", false, "CREATED_DATE");
        public final static Property UpdatedDate = new Property(11, long.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property PositionIndex = new Property(12, int.class, "positionIndex", false, "POSITION_INDEX");
        public final static Property FlagsValue = new Property(13, long.class, "flagsValue", false, "FLAGS_VALUE");
        public final static Property Details = new Property(14, String.class, "details", false, "DETAILS");
        public final static Property ParentId = new Property(15, Long.class, "parentId", false, "PARENT_ID");
    }

    /**
     * One converter per non-primitive field, created with each DAO instance and used the same way
     * when binding and when reading.
     */
    private final Enums.TileType.TileTypeConverter tileTypeConverter = new Enums.TileType.TileTypeConverter();
    private final Enums.ServiceGroup.ServiceGroupConverter serviceGroupConverter = new Enums.ServiceGroup.ServiceGroupConverter();
    private final Enums.ServiceType.ServiceTypeConverter serviceTypeConverter = new Enums.ServiceType.ServiceTypeConverter();
    private final MediaResourceConverter resourcesConverter = new MediaResourceConverter();
    private final TileDetailsConverter detailsConverter = new TileDetailsConverter();

    public TileDao(DaoConfig config) {
        super(config);
    }
    
    public TileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it on a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id when none is bound.
        // Enums, counts, dates, position, flags, resources and details are NOT NULL; account,
        // texts, image URL and parent may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TILE_TYPE\" INTEGER NOT NULL ," + // 1: tileType
                "\"SERVICE_GROUP\" INTEGER NOT NULL ," + // 2: serviceGroup
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 3: serviceType
                "\"ACCOUNT_ID\" TEXT," + // 4: accountId
                "\"TITLE\" TEXT," + // 5: title
                "\"SUBTITLE\" TEXT," + // 6: subtitle
                "\"DISPLAY_IMAGE_URL\" TEXT," + // 7: displayImageUrl
                "\"RESOURCES\" TEXT NOT NULL ," + // 8: resources
                "\"ITEM_COUNT\" INTEGER NOT NULL ," + // 9: itemCount
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 10: createdDate
                "\"UPDATED_DATE\" INTEGER NOT NULL ," + // 11: updatedDate
                "\"POSITION_INDEX\" INTEGER NOT NULL ," + // 12: positionIndex
                "\"FLAGS_VALUE\" INTEGER NOT NULL ," + // 13: flagsValue
                "\"DETAILS\" TEXT NOT NULL ," + // 14: details
                "\"PARENT_ID\" INTEGER);"); // 15: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TILE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Tile entity) {
        // Clears the values from the statement's previous use, so every parameter this method
        // skips is bound as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A new tile has a null id, leaving parameter 1 NULL so SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The bind index is the property ordinal plus one because SQL parameters count from 1;
        // TileType is ordinal 1, so it binds at 2.
        stmt.bindLong(2, tileTypeConverter.convertToDatabaseValue(entity.getTileType()));
        stmt.bindLong(3, serviceGroupConverter.convertToDatabaseValue(entity.getServiceGroup()));
        stmt.bindLong(4, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(5, accountId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }
 
        String displayImageUrl = entity.getDisplayImageUrl();
        if (displayImageUrl != null) {
            stmt.bindString(8, displayImageUrl);
        }
        // NOT NULL text columns are bound unconditionally from the converters' output.
        stmt.bindString(9, resourcesConverter.convertToDatabaseValue(entity.getResources()));
        stmt.bindLong(10, entity.getItemCount());
        // Dates go in as the raw long values the tile holds.
        stmt.bindLong(11, entity.getCreatedDate());
        stmt.bindLong(12, entity.getUpdatedDate());
        stmt.bindLong(13, entity.getPositionIndex());
        stmt.bindLong(14, entity.getFlagsValue());
        stmt.bindString(15, detailsConverter.convertToDatabaseValue(entity.getDetails()));
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            // ParentId is ordinal 15, hence parameter 16; a top-level tile leaves it NULL.
            stmt.bindLong(16, parentId);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; greenDAO
     * uses whichever matches the open database, so both must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Tile entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, tileTypeConverter.convertToDatabaseValue(entity.getTileType()));
        stmt.bindLong(3, serviceGroupConverter.convertToDatabaseValue(entity.getServiceGroup()));
        stmt.bindLong(4, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(5, accountId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }
 
        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(7, subtitle);
        }
 
        String displayImageUrl = entity.getDisplayImageUrl();
        if (displayImageUrl != null) {
            stmt.bindString(8, displayImageUrl);
        }
        stmt.bindString(9, resourcesConverter.convertToDatabaseValue(entity.getResources()));
        stmt.bindLong(10, entity.getItemCount());
        stmt.bindLong(11, entity.getCreatedDate());
        stmt.bindLong(12, entity.getUpdatedDate());
        stmt.bindLong(13, entity.getPositionIndex());
        stmt.bindLong(14, entity.getFlagsValue());
        stmt.bindString(15, detailsConverter.convertToDatabaseValue(entity.getDetails()));
 
        Long parentId = entity.getParentId();
        // Parameter order here mirrors the other overload exactly; a difference would put values
        // into the wrong columns on only one database path.
        if (parentId != null) {
            stmt.bindLong(16, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Tile readEntity(Cursor cursor, int offset) {
        // Each field's column is offset plus its ordinal; offset is nonzero when the tile's
        // columns follow others in the row. Nullable columns are tested with isNull first, while
        // NOT NULL columns are read directly and passed through the converters.
        Tile entity = new Tile( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            tileTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // tileType
            serviceGroupConverter.convertToEntityProperty(cursor.getInt(offset + 2)), // serviceGroup
            serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 3)), // serviceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // accountId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subtitle
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // displayImageUrl
            resourcesConverter.convertToEntityProperty(cursor.getString(offset + 8)), // resources
            cursor.getLong(offset + 9), // itemCount
            cursor.getLong(offset + 10), // createdDate
            cursor.getLong(offset + 11), // updatedDate
            cursor.getInt(offset + 12), // positionIndex
            cursor.getLong(offset + 13), // flagsValue
            detailsConverter.convertToEntityProperty(cursor.getString(offset + 14)), // details
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // parentId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Tile entity, int offset) {
        // Overwrites every field of an existing tile instance with the row's values, using the
        // same reads as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTileType(tileTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setServiceGroup(serviceGroupConverter.convertToEntityProperty(cursor.getInt(offset + 2)));
        entity.setServiceType(serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 3)));
        entity.setAccountId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubtitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDisplayImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setResources(resourcesConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setItemCount(cursor.getLong(offset + 9));
        entity.setCreatedDate(cursor.getLong(offset + 10));
        entity.setUpdatedDate(cursor.getLong(offset + 11));
        entity.setPositionIndex(cursor.getInt(offset + 12));
        entity.setFlagsValue(cursor.getLong(offset + 13));
        entity.setDetails(detailsConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setParentId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Tile entity, long rowId) {
        // The id is generated by SQLite, so the new row id becomes the key.
        entity.setId(rowId);
        // The long row id is returned boxed as the tile's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Tile entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Tile entity) {
        // Unlike getKey this dereferences entity, so it needs a non-null tile; a tile becomes
        // keyed once an insert writes the row id back.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks tiles as entities greenDAO may update by key.
        return true;
    }
    
}
