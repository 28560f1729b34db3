/*
 * Maps Date entities to the DATE table, which has a text primary key ID and two required integer
 * columns, DATE and TYPE. The column order fixed by Properties and createTable is shared by the
 * bind methods (positions 1 to 3) and the read methods (offset plus 0 to 2). The DAO also loads
 * the dates linked to a content item. It does this through a join on JOIN_CONTENT_ITEM_WITH_DATES,
 * using a query that is built once and reused.
 */
package me.digi.app.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "DATE".
*/
public class DateDao extends AbstractDao<Date, String> {

    public static final String TABLENAME = "DATE";

    /**
     * Properties of entity Date.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal must equal the column's position in createTable and its cursor
         * offset in readEntity; reordering one without the others reads or binds the wrong column.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Date = new Property(1, Long.class, "date", false, "DATE");
        public final static Property Type = new Property(2, Integer.class, "type", false, "TYPE");
    }

    /**
     * Built lazily on the first _queryContentItem_Dates call and reused afterwards; guarded by
     * synchronizing on this DAO.
     */
    private Query<Date> contentItem_DatesQuery;

    public DateDao(DaoConfig config) {
        super(config);
    }
    
    public DateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are NOT NULL, so readEntity reads them without isNull checks.
        db.execSQL("CREATE TABLE " + constraint + "\"DATE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DATE\" INTEGER NOT NULL ," + // 1: date
                "\"TYPE\" INTEGER NOT NULL );"); // 2: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Date entity) {
        // Clears values left from the previous entity on a reused statement before binding the
        // three positions, which are 1-based, so column 0 goes to position 1.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Date entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, entity.getDate());
        stmt.bindLong(3, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a row where this entity's columns start after other
        // columns, as in a joined query.
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Date readEntity(Cursor cursor, int offset) {
        Date entity = new Date( //
            cursor.getString(offset + 0), // id
            cursor.getLong(offset + 1), // date
            cursor.getInt(offset + 2) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Date entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setDate(cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Date entity, long rowId) {
        // The key is the entity's own string id, not the SQLite rowId, so the id must be set
        // before insert.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Date entity) {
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
    
    /** Internal query to resolve the "dates" to-many relationship of ContentItem. */
    public List<Date> _queryContentItem_Dates(String id) {
        synchronized (this) {
            if (contentItem_DatesQuery == null) {
                QueryBuilder<Date> queryBuilder = queryBuilder();
                // Joins the link table's DATE_ID to this table's primary key and keeps rows whose
                // CONTENT_ITEM_ID equals the given id. This where clause is parameter 0 used
                // above.
                queryBuilder.join(JoinContentItemWithDates.class, JoinContentItemWithDatesDao.Properties.DateId)
                    .where(JoinContentItemWithDatesDao.Properties.ContentItemId.eq(id));
                contentItem_DatesQuery = queryBuilder.build();
            }
        }
        Query<Date> query = contentItem_DatesQuery.forCurrentThread();
        query.setParameter(0, id);
        return query.list();
    }

    @Override
    public boolean hasKey(Date entity) {
        // Always throws, so callers must not use hasKey with this DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
