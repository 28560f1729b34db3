/*
 * Maps JoinContentItemWithDates rows, each of which links one content item id to one date id. The
 * table has a required text primary key ID, while CONTENT_ITEM_ID and DATE_ID may be NULL. The
 * bind methods skip null link values, and the read methods turn SQL NULL back into null. DateDao
 * joins on DateId and filters on ContentItemId to load a content item's dates, so these two
 * Property constants are part of that query.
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
 * DAO for table "JOIN_CONTENT_ITEM_WITH_DATES".
*/
public class JoinContentItemWithDatesDao extends AbstractDao<JoinContentItemWithDates, String> {

    public static final String TABLENAME = "JOIN_CONTENT_ITEM_WITH_DATES";

    /**
     * Properties of entity JoinContentItemWithDates.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match createTable and the cursor offsets. DateDao refers to DateId
         * and ContentItemId by these constants.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ContentItemId = new Property(1, String.class, "contentItemId", false, "CONTENT_ITEM_ID");
        public final static Property DateId = new Property(2, String.class, "dateId", false, "DATE_ID");
    }


    public JoinContentItemWithDatesDao(DaoConfig config) {
        super(config);
    }
    
    public JoinContentItemWithDatesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only ID is NOT NULL. A row with a NULL DATE_ID or CONTENT_ITEM_ID never matches the join
        // or filter in DateDao._queryContentItem_Dates.
        db.execSQL("CREATE TABLE " + constraint + "\"JOIN_CONTENT_ITEM_WITH_DATES\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT_ITEM_ID\" TEXT," + // 1: contentItemId
                "\"DATE_ID\" TEXT);"); // 2: dateId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOIN_CONTENT_ITEM_WITH_DATES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, JoinContentItemWithDates entity) {
        // Clears first so that a link value skipped as null stays NULL and doesn't keep a previous
        // binding.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
 
        // Binds the content item id at position 2 only when present; otherwise that column is
        // stored as NULL.
        String contentItemId = entity.getContentItemId();
        if (contentItemId != null) {
            stmt.bindString(2, contentItemId);
        }
 
        String dateId = entity.getDateId();
        if (dateId != null) {
            stmt.bindString(3, dateId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, JoinContentItemWithDates entity) {
        // Mirrors the DatabaseStatement variant in the same order: clear, then id, then the two
        // optional link ids.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
 
        String contentItemId = entity.getContentItemId();
        if (contentItemId != null) {
            stmt.bindString(2, contentItemId);
        }
 
        String dateId = entity.getDateId();
        if (dateId != null) {
            stmt.bindString(3, dateId);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key comes from the first of this entity's columns at offset.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public JoinContentItemWithDates readEntity(Cursor cursor, int offset) {
        // Each optional column is checked with isNull, so NULL becomes null in the entity.
        JoinContentItemWithDates entity = new JoinContentItemWithDates( //
            cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contentItemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // dateId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, JoinContentItemWithDates entity, int offset) {
        // Refills an existing entity with the same null handling as the constructor path.
        entity.setId(cursor.getString(offset + 0));
        entity.setContentItemId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDateId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(JoinContentItemWithDates entity, long rowId) {
        // The key is the string id set by the caller, not the rowId.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(JoinContentItemWithDates entity) {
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
    public boolean hasKey(JoinContentItemWithDates entity) {
        // Always throws, so callers must use getKey to test for a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
