/*
 * Maps Comment entities to the six-column COMMENT table for greenDAO. The column order must agree
 * in four places: Properties, createTable, bindValues and readEntity. Writes bind values by
 * 1-based statement index, while reads take 0-based cursor columns counted from where the entity
 * starts in the row. The service type is stored as an integer through ServiceTypeConverter. The
 * session given to the constructor is attached to each loaded comment so that Comment.getActor can
 * load its actor on first access.
 */
package me.digi.app.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import me.digi.app.database.Enums;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "COMMENT".
*/
public class CommentDao extends AbstractDao<Comment, String> {

    public static final String TABLENAME = "COMMENT";

    /**
     * One converter per DAO. It is used both when binding and when reading, so the two directions
     * must map each service type to the same integer.
     */
    private final Enums.ServiceType.ServiceTypeConverter serviceTypeConverter = new Enums.ServiceType.ServiceTypeConverter();

    /**
     * Stays null when the DAO is built with the config-only constructor. Comments it attaches then
     * get a null session, and their getActor throws DaoException.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity Comment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's ordinal and must equal its cursor index. The
         * true flag marks the id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        /**
         * Declared as int because the converter stores the enum as an INTEGER, which is a NOT NULL
         * column.
         */
        public final static Property ServiceType = new Property(1, int.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property ContentItemId = new Property(2, String.class, "contentItemId", false, "CONTENT_ITEM_ID");
        public final static Property ActorId = new Property(3, String.class, "actorId", false, "ACTOR_ID");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property CreatedDate = new Property(5, Long.class, "createdDate", false, "CREATED_DATE");
    }


    public CommentDao(DaoConfig config) {
        super(config);
    }
    
    public CommentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS prefix also goes on every index statement below, so calling
        // createTable again on an existing schema does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID, SERVICE_TYPE and ACTOR_ID are NOT NULL, and bindValues binds them without null
        // checks. A comment with a null id or actorId fails at bindString, which rejects null,
        // before SQLite sees it.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMENT\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 1: serviceType
                "\"CONTENT_ITEM_ID\" TEXT," + // 2: contentItemId
                "\"ACTOR_ID\" TEXT NOT NULL ," + // 3: actorId
                "\"TEXT\" TEXT," + // 4: text
                "\"CREATED_DATE\" INTEGER);"); // 5: createdDate
        // Add Indexes (the same ones MigrationV2 creates)
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_COMMENT_ID ON \"COMMENT\"" +
                " (\"ID\" ASC);");
        // The actor, content item and service type columns each get an index for lookups filtered
        // on them.
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMMENT_ACTOR_ID ON \"COMMENT\"" +
                " (\"ACTOR_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMMENT_CONTENT_ITEM_ID ON \"COMMENT\"" +
                " (\"CONTENT_ITEM_ID\" ASC);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_COMMENT_SERVICE_TYPE ON \"COMMENT\"" +
                " (\"SERVICE_TYPE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Comment entity) {
        // Statements are reused between entities. Clearing first makes a skipped nullable slot
        // mean NULL instead of keeping the value bound for the previous comment.
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
 
        // Nullable columns are left unbound when empty, which after clearBindings stores NULL.
        String contentItemId = entity.getContentItemId();
        if (contentItemId != null) {
            stmt.bindString(3, contentItemId);
        }
        stmt.bindString(4, entity.getActorId());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Long createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(6, createdDate);
        }
    }

    /**
     * Same bindings for the SQLiteStatement overload; any column change must be made in both
     * methods.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Comment entity) {
        stmt.clearBindings();
 
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
 
        String contentItemId = entity.getContentItemId();
        if (contentItemId != null) {
            stmt.bindString(3, contentItemId);
        }
        stmt.bindString(4, entity.getActorId());
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }
 
        Long createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(6, createdDate);
        }
    }

    @Override
    protected final void attachEntity(Comment entity) {
        super.attachEntity(entity);
        // Gives the comment the session that getActor needs to load its actor lazily.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Comment readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, serviceType, contentItemId, actorId, text,
        // createdDate. With offset 3, text comes from cursor column 7. The isNull checks keep
        // absent values null, where getLong would otherwise give 0.
        Comment entity = new Comment( //
            cursor.getString(offset + 0), // id
            serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // serviceType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // contentItemId
            cursor.getString(offset + 3), // actorId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // createdDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Comment entity, int offset) {
        // Refills an existing object in place, with the same columns and null handling as the
        // constructor path.
        entity.setId(cursor.getString(offset + 0));
        entity.setServiceType(serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setContentItemId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActorId(cursor.getString(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreatedDate(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(Comment entity, long rowId) {
        // The key is the comment's string id, so the SQLite rowId from the insert is ignored.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Comment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Rows can be updated by their string key.
        return true;
    }
    
    @Override
    public boolean hasKey(Comment entity) {
        // Keys are never derived from the rowId, so every comment must carry its id before it is
        // stored.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
}
