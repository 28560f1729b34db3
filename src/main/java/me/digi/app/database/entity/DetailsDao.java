/*
 * Maps Details entities to the DETAILS table, which has two required text columns: ID as the
 * primary key and VALUE. The bind methods write id and value to positions 1 and 2. The read
 * methods read them back from the cursor at offset and offset plus 1, in the same order as
 * Properties and createTable. The key is the entity's own id, so rows are found and updated by
 * that string and never by a generated rowId.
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
 * DAO for table "DETAILS".
*/
public class DetailsDao extends AbstractDao<Details, String> {

    public static final String TABLENAME = "DETAILS";

    /**
     * Properties of entity Details.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order in createTable and the cursor offsets in
         * readEntity.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public DetailsDao(DaoConfig config) {
        super(config);
    }
    
    public DetailsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both columns are NOT NULL, so an entity with a null id or value can't be stored; the
        // bind methods don't guard against null.
        db.execSQL("CREATE TABLE " + constraint + "\"DETAILS\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"VALUE\" TEXT NOT NULL );"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DETAILS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Details entity) {
        // Clears bindings from any earlier use of the statement, then binds id at position 1 and
        // value at position 2.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Details entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getValue());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begin at offset within a
        // possibly wider row.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Details readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed, because the schema forbids nulls in both columns.
        Details entity = new Details( //
            cursor.getString(offset + 0), // id
            cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Details entity, int offset) {
        // Refills an existing entity in place, using the protected setters reachable from the same
        // package.
        entity.setId(cursor.getString(offset + 0));
        entity.setValue(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Details entity, long rowId) {
        // Returns the id already on the entity, ignoring rowId, because the primary key is text
        // supplied by the caller.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Details entity) {
        // A null entity gives a null key instead of throwing.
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
    public boolean hasKey(Details entity) {
        // Always throws UnsupportedOperationException, so key presence must be checked through
        // getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
