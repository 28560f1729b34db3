/*
 * Maps Provider entities to the PROVIDER table, which has two TEXT columns, ID as primary key and
 * VALUE, both NOT NULL. Writes bind id at index 1 and value at index 2. Reads take the cursor
 * columns at offset and offset plus one, in both the constructor path and the refill path. Unlike
 * CommentDao, this DAO keeps no session reference and does not override attachEntity, so loaded
 * providers get nothing extra attached.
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
 * DAO for table "PROVIDER".
*/
public class ProviderDao extends AbstractDao<Provider, String> {

    public static final String TABLENAME = "PROVIDER";

    /**
     * Properties of entity Provider.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }


    public ProviderDao(DaoConfig config) {
        super(config);
    }
    
    public ProviderDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because both columns are NOT NULL, a Provider with a null id or value fails at
        // bindString, which rejects null, rather than at the SQL constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PROVIDER\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"VALUE\" TEXT NOT NULL );"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROVIDER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Provider entity) {
        // Both slots are rebound each time; clearing still keeps the statement from carrying
        // anything over between entities.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Provider entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getValue());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Provider readEntity(Cursor cursor, int offset) {
        // No isNull checks are needed here because the schema forbids NULL in both columns.
        Provider entity = new Provider( //
            cursor.getString(offset + 0), // id
            cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Provider entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setValue(cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Provider entity, long rowId) {
        // The key is the string id, so the insert's rowId plays no part.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Provider entity) {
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
    public boolean hasKey(Provider entity) {
        // Keys are never generated, so each provider must have its id set before it is stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
