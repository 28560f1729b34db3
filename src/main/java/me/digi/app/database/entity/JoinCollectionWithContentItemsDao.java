/*
 * Maps JoinCollectionWithContentItems rows, each of which links one collection id to one content
 * item id. The table has a required text primary key ID, while COLLECTION_ID and CONTENT_ITEM_ID
 * may be NULL. The bind methods write the id at position 1 and each link column only when it is
 * non-null. The read methods turn SQL NULL back into Java null. The order in Properties,
 * createTable, the bind positions and the cursor offsets must stay the same.
 */
package me.digi.app.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "JOIN_COLLECTION_WITH_CONTENT_ITEMS".
*/
public class JoinCollectionWithContentItemsDao extends AbstractDao<JoinCollectionWithContentItems, String> {

    public static final String TABLENAME = "JOIN_COLLECTION_WITH_CONTENT_ITEMS";

    /**
     * Properties of entity JoinCollectionWithContentItems.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the column order in createTable and the offsets used in
         * readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property CollectionId = new Property(1, String.class, "collectionId", false, "COLLECTION_ID");
        public final static Property ContentItemId = new Property(2, String.class, "contentItemId", false, "CONTENT_ITEM_ID");
    }


    public JoinCollectionWithContentItemsDao(DaoConfig config) {
        super(config);
    }
    
    public JoinCollectionWithContentItemsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL; the two link columns accept NULL, which is why the bind and read
        // code checks each one.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_COLLECTION_WITH_CONTENT_ITEMS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"COLLECTION_ID\" TEXT," + // 1: collectionId
                "\"CONTENT_ITEM_ID\" TEXT);"); // 2: contentItemId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_COLLECTION_WITH_CONTENT_ITEMS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinCollectionWithContentItems entity) {
        // clearBindings must come first, because a skipped null value is never bound. After the
        // clear, that position stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // The id is bound without a check, since its column is NOT NULL and rejects a missing id.
        stmt.bindString(1, entity.getId());
 
        // A null collection id is left unbound, so the stored row has NULL in COLLECTION_ID.
        String collectionId = entity.getCollectionId();
        if (collectionId != null) {
            stmt.bindString(2, collectionId);
        }
 
        String contentItemId = entity.getContentItemId();
        if (contentItemId != null) {
            stmt.bindString(3, contentItemId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinCollectionWithContentItems entity) {
        // Same clear-then-bind order as the DatabaseStatement variant, so a null link id leaves
        // its column NULL.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
 
        String collectionId = entity.getCollectionId();
        if (collectionId != null) {
            stmt.bindString(2, collectionId);
        }
 
        String contentItemId = entity.getContentItemId();
        if (contentItemId != null) {
            stmt.bindString(3, contentItemId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the column at offset, where this entity's columns begin in the cursor
        // row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JoinCollectionWithContentItems readEntity(Cursor cursor, int offset) {
        // Each link column is checked with isNull, so a NULL column becomes null in the entity and
        // never some other value the cursor might return.
        JoinCollectionWithContentItems entity = new JoinCollectionWithContentItems( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // collectionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // contentItemId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JoinCollectionWithContentItems entity, int offset) {
        // Refills an existing entity with the same null handling as the constructor path.
        entity.setId(cursor.getString(offset + 0));
        entity.setCollectionId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContentItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JoinCollectionWithContentItems entity, long rowId) {
        // Returns the caller-set string id; the SQLite rowId isn't used as the key.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JoinCollectionWithContentItems entity) {
        // Returns null for a null entity instead of throwing.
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
    
    @Override
    public boolean hasKey(JoinCollectionWithContentItems entity) {
        // Always throws, so callers must rely on getKey.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
