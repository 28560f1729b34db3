/*
 * Maps Actor entities to rows of the ACTOR table through greenDAO's AbstractDao, keyed by the
 * String id that the entity carries. createTable and dropTable manage the schema, bindValues
 * writes the eight fields into statement slots 1 to 8, and the readEntity overloads read them back
 * from cursor positions offset+0 to offset+7. The Properties ordinals, the CREATE TABLE column
 * order, the bind indexes and the cursor offsets must therefore stay aligned. The service type
 * enum is stored as an INTEGER through one converter instance used in both directions.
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

public class ActorDao extends AbstractDao<Actor, String> {

    public static final String TABLENAME = "ACTOR";

    /**
     * Converts the service type to an int when binding and back to the enum when reading, so a
     * stored value round-trips through one mapping.
     */
    private final Enums.ServiceType.ServiceTypeConverter serviceTypeConverter = new Enums.ServiceType.ServiceTypeConverter();

    public static class Properties {
        /**
         * Each ordinal equals the cursor offset used in readEntity and is one less than the bind
         * index; the true flag marks Id as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ServiceType = new Property(1, int.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property CreatedDate = new Property(2, long.class, "createdDate", false, "CREATED_DATE");
        public final static Property Alias = new Property(3, String.class, "alias", false, "ALIAS");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Address = new Property(5, String.class, "address", false, "ADDRESS");
        public final static Property FlagsValue = new Property(6, long.class, "flagsValue", false, "FLAGS_VALUE");
        public final static Property JsonDetails = new Property(7, String.class, "jsonDetails", false, "JSON_DETAILS");
    }


    public ActorDao(DaoConfig config) {
        super(config);
    }
    
    public ActorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index, so a repeated call with
        // ifNotExists true skips both statements.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ACTOR\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 1: serviceType
                "\"CREATED_DATE\" INTEGER NOT NULL ," + // 2: createdDate
                "\"ALIAS\" TEXT NOT NULL ," + // 3: alias
                "\"NAME\" TEXT NOT NULL ," + // 4: name
                "\"ADDRESS\" TEXT NOT NULL ," + // 5: address
                "\"FLAGS_VALUE\" INTEGER NOT NULL ," + // 6: flagsValue
                "\"JSON_DETAILS\" TEXT NOT NULL );"); // 7: jsonDetails
        // Runs after the table statement because the index refers to the ACTOR table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ACTOR_ID ON \"ACTOR\"" +
                " (\"ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACTOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Actor entity) {
        // Clears earlier values so that nothing bound for a previous entity remains on a reused
        // statement; SQL bind indexes start at 1, so column ordinal n binds at n+1.
        stmt.clearBindings();

        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(3, entity.getCreatedDate());
        stmt.bindString(4, entity.getAlias());
        stmt.bindString(5, entity.getName());
        stmt.bindString(6, entity.getAddress());
        stmt.bindLong(7, entity.getFlagsValue());
        stmt.bindString(8, entity.getJsonDetails());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Actor entity) {
        stmt.clearBindings();

        // Android's bindString throws IllegalArgumentException on null, so every String field must
        // be non-null before insert or update.
        stmt.bindString(1, entity.getId());
        stmt.bindLong(2, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(3, entity.getCreatedDate());
        stmt.bindString(4, entity.getAlias());
        stmt.bindString(5, entity.getName());
        stmt.bindString(6, entity.getAddress());
        stmt.bindLong(7, entity.getFlagsValue());
        stmt.bindString(8, entity.getJsonDetails());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, read relative to offset so that this entity's columns can
        // follow other columns in a joined row.
        return cursor.getString(offset + 0);
    }    

    @Override
    public Actor readEntity(Cursor cursor, int offset) {
        Actor entity = new Actor(
            cursor.getString(offset + 0), // id
            serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)), // serviceType
            cursor.getLong(offset + 2), // createdDate
            cursor.getString(offset + 3), // alias
            cursor.getString(offset + 4), // name
            cursor.getString(offset + 5), // address
            cursor.getLong(offset + 6), // flagsValue
            cursor.getString(offset + 7) // jsonDetails
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Actor entity, int offset) {
        entity.setId(cursor.getString(offset + 0));
        entity.setServiceType(serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 1)));
        entity.setCreatedDate(cursor.getLong(offset + 2));
        entity.setAlias(cursor.getString(offset + 3));
        entity.setName(cursor.getString(offset + 4));
        entity.setAddress(cursor.getString(offset + 5));
        entity.setFlagsValue(cursor.getLong(offset + 6));
        entity.setJsonDetails(cursor.getString(offset + 7));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Actor entity, long rowId) {
        return entity.getId();
    }
    
    @Override
    public String getKey(Actor entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Actor entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update existing instances of this entity.
        return true;
    }
    
}
