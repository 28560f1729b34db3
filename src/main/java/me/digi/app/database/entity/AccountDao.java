/*
 * Maps Account entities onto the ACCOUNT table for greenDAO: it creates and drops the table, binds
 * each field to statement parameters and reads cursor rows back, turning service group, service
 * type and sync type into integers and credentials into JSON text through converter instances it
 * owns. Column order is shared by Properties, the CREATE statement, both bindValues and both
 * readEntity methods, so they must change together. Deep queries LEFT JOIN the ACTOR and DETAILS
 * tables and read each row in three column blocks, handing any related actor and details to the
 * account. attachEntity gives each loaded account this DAO's session.
 */
package me.digi.app.database.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import me.digi.app.database.Enums;
import me.digi.app.database.converter.CredentialsConverter;
import me.digi.app.util.DBUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

public class AccountDao extends AbstractDao<Account, String> {
    public static final String TABLENAME = "ACCOUNT";

    /**
     * One converter instance per DAO, reused for every bind and every read.
     */
    private final Enums.ServiceGroup.ServiceGroupConverter serviceGroupConverter = new Enums.ServiceGroup.ServiceGroupConverter();
    private final Enums.ServiceType.ServiceTypeConverter serviceTypeConverter = new Enums.ServiceType.ServiceTypeConverter();
    private final DBUtils.SyncTypeConverter syncTypeConverter = new DBUtils.SyncTypeConverter();
    private final CredentialsConverter credentialsConverter = new CredentialsConverter();

    /*************************************************************************************************/
    // Relationships
    /*************************************************************************************************/
    private DaoSession daoSession;

    /**
     * Ordinals 0 to 9 are the column positions read at offset + ordinal in readEntity; bind
     * indices are ordinal + 1 because statement parameters start at 1, so UpdatedDate at ordinal 8
     * binds at 9.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property ServiceId = new Property(1, String.class, "serviceId", false, "SERVICE_ID");
        public final static Property ActorId = new Property(2, String.class, "actorId", false, "ACTOR_ID");
        public final static Property ProviderId = new Property(3, String.class, "providerId", false, "PROVIDER_ID");
        public final static Property ServiceGroup = new Property(4, int.class, "serviceGroup", false, "SERVICE_GROUP");
        public final static Property ServiceType = new Property(5, int.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property SyncType = new Property(6, int.class, "syncType", false, "SYNC_TYPE");
        public final static Property Credentials = new Property(7, String.class, "credentials", false, "CREDENTIALS");
        public final static Property UpdatedDate = new Property(8, Long.class, "updatedDate", false, "UPDATED_DATE");
        public final static Property FlagsValue = new Property(9, long.class, "flagsValue", false, "FLAGS_VALUE");
    }

    public AccountDao(final DaoConfig config) {
        super(config);
    }

    public AccountDao(final DaoConfig config, final DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /*************************************************************************************************/
    // Create Table
    /*************************************************************************************************/
    /** Creates the underlying database table. */
    public static void createTable(final Database db, final boolean ifNotExists) {
        // Every column is NOT NULL, and ID is the text primary key, so two accounts with the same
        // id cannot both be stored.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") +
                "\"ACCOUNT\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," +
                "\"SERVICE_ID\" TEXT NOT NULL ," +
                "\"ACTOR_ID\" TEXT NOT NULL ," +
                "\"PROVIDER_ID\" TEXT NOT NULL ," +
                "\"SERVICE_GROUP\" INTEGER NOT NULL ," +
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," +
                "\"SYNC_TYPE\" INTEGER NOT NULL ," +
                "\"CREDENTIALS\" TEXT NOT NULL ," +
                "\"UPDATED_DATE\" INTEGER NOT NULL ," +
                "\"FLAGS_VALUE\" INTEGER NOT NULL );");
    }

    /** Drops the underlying database table. */
    public static void dropTable(final Database db, final boolean ifExists) {
        final String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    /*************************************************************************************************/
    // Read and Write details to the DB.
    /*************************************************************************************************/

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Clears first so no value bound for an earlier entity stays on the reused statement.
        // Index 5 gets serviceGroup as the converter's integer and index 8 gets the credentials as
        // JSON text.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getServiceId());
        stmt.bindString(3, entity.getActorId());
        stmt.bindString(4, entity.getProviderId());
        stmt.bindLong(5, serviceGroupConverter.convertToDatabaseValue(entity.getServiceGroup()));
        stmt.bindLong(6, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(7, syncTypeConverter.convertToDatabaseValue(entity.getSyncType()));
        stmt.bindString(8, credentialsConverter.convertToDatabaseValue(entity.getCredentials()));
        stmt.bindLong(9, entity.getUpdatedDate());
        stmt.bindLong(10, entity.getFlagsValue());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        // Same binding as the DatabaseStatement form, for a raw Android statement; the two must
        // stay identical.
        stmt.clearBindings();
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getServiceId());
        stmt.bindString(3, entity.getActorId());
        stmt.bindString(4, entity.getProviderId());
        stmt.bindLong(5, serviceGroupConverter.convertToDatabaseValue(entity.getServiceGroup()));
        stmt.bindLong(6, serviceTypeConverter.convertToDatabaseValue(entity.getServiceType()));
        stmt.bindLong(7, syncTypeConverter.convertToDatabaseValue(entity.getSyncType()));
        stmt.bindString(8, credentialsConverter.convertToDatabaseValue(entity.getCredentials()));
        stmt.bindLong(9, entity.getUpdatedDate());
        stmt.bindLong(10, entity.getFlagsValue());
    }

    @Override
    protected final void attachEntity(Account entity) {
        // After greenDAO's own attach step, the entity gets this DAO's session so its lazy links
        // and delete, refresh and update work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(final Cursor cursor, final int offset) {
        // The key is the ID column, the first in the block starting at offset.
        return cursor.getString(offset + 0);
    }

    @Override
    public Account readEntity(final Cursor cursor, final int offset) {
        // Builds a fresh Account through the full constructor, so none of the shorter
        // constructors' defaults apply. The offset lets the same code read the account block of a
        // joined row, where it is 0.
        return new Account(
                cursor.getString(offset + 0),
                cursor.getString(offset + 1),
                cursor.getString(offset + 2),
                cursor.getString(offset + 3),
                serviceGroupConverter.convertToEntityProperty(cursor.getInt(offset + 4)),
                serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)),
                syncTypeConverter.convertToEntityProperty(cursor.getInt(offset + 6)),
                credentialsConverter.convertToEntityProperty(cursor.getString(offset + 7)),
                cursor.getLong(offset + 8),
                cursor.getLong(offset + 9)
        );
    }

    @Override
    public void readEntity(final Cursor cursor, Account entity, final int offset) {
        // Overwrites an existing instance field by field; credentials go through setCredentials,
        // which turns a parsed null into empty Credentials.
        entity.setId(cursor.getString(offset + 0));
        entity.setServiceId(cursor.getString(offset + 1));
        entity.setActorId(cursor.getString(offset + 2));
        entity.setProviderId(cursor.getString(offset + 3));
        entity.setServiceGroup(serviceGroupConverter.convertToEntityProperty(cursor.getInt(offset + 4)));
        entity.setServiceType(serviceTypeConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setSyncType(syncTypeConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
        entity.setCredentials(credentialsConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setUpdatedDate(cursor.getLong(offset + 8));
        entity.setFlagsValue(cursor.getLong(offset + 9));
    }

    @Override
    protected final String updateKeyAfterInsert(final Account entity, final long rowId) {
        // The key is the text id the caller chose, so the SQLite row id is not used.
        return entity.getId();
    }

    @Override
    public String getKey(final Account entity) {
        // A null entity gives a null key rather than an exception.
        return null != entity ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(final Account entity) {
        // Any call asking whether an account has a key ends in UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /*************************************************************************************************/
    // Deep Query (i.e. query with all relationships populated).
    /*************************************************************************************************/
    /**
     * Properly handles entity classes with relations to other entity classes.
     * On query with joins for to-one relations,
     * the given cursor must feature all columns accordingly.
     */
    private String selectDeep;
    /**
     * Builds the joined SELECT once and caches it. Columns come in three blocks aliased T, T0 and
     * T1 in that order, which loadCurrentDeep relies on when it advances offset. LEFT JOIN keeps
     * accounts with no actor or details row and leaves those blocks null. The trailing space lets
     * callers append a WHERE clause directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getActorDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getDetailsDao().getAllColumns());
            builder.append(" FROM ACCOUNT T");
            builder.append(" LEFT JOIN ACTOR T0 ON T.\"ACTOR_ID\"=T0.\"ID\"");
            builder.append(" LEFT JOIN DETAILS T1 ON T.\"ID\"=T1.\"ID\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected Account loadCurrentDeep(final Cursor cursor, final boolean isLockRequired) {
        // Account columns start at 0. With Account's 10 columns the actor block starts at 10, and
        // the details block at 10 plus the actor DAO's column count.
        final Account entity = loadCurrent(cursor, 0, isLockRequired);
        int offset = getAllColumns().length;

        final Actor actor = loadCurrentOther(daoSession.getActorDao(), cursor, offset);
        // When the joined actor block yields no actor, the link is left unresolved and getActor
        // loads it lazily later.
        if (actor != null) {
            entity.setActor(actor);
        }
        offset += daoSession.getActorDao().getAllColumns().length;

        final Details details = loadCurrentOther(daoSession.getDetailsDao(), cursor, offset);
        if (details != null) {
            // The join matches T.ID to T1.ID, so the id setDetails writes back equals the one
            // already held.
            entity.setDetails(details);
        }

        return entity;
    }

    public Account loadDeep(final Long key) {
        // Requires exactly one primary-key column. A null key returns null without querying;
        // otherwise the key's decimal text is bound as the single parameter.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        final StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        final String query = builder.toString();

        final String[] keyArray = new String[] { key.toString() };
        final Cursor cursor = db.rawQuery(query, keyArray);

        try {
            // No row gives null, and more than one row throws IllegalStateException with the row
            // count. The finally block closes the cursor on every path.
            if (!cursor.moveToFirst()) {
                return null;
            }

            if (!cursor.isLast()) {
                throw new IllegalStateException(
                        "Expected unique result, but count was " +
                                (cursor.getCount())
                );
            }

            // isLockRequired is true because this single row is read outside any batch lock.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new Account objects. */
    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    public List<Account> loadAllDeepFromCursor(final Cursor cursor) {
        // Takes the identity-scope lock once for the whole batch and reserves room for count
        // entries, then reads each row with isLockRequired false; the finally block releases the
        // lock even if a row fails. An empty cursor yields an empty list without locking, and the
        // cursor is left open.
        final int     count = cursor.getCount();
        final List<Account> list  = new ArrayList<>(count);

        if (cursor.moveToFirst()) {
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

    protected List<Account> loadDeepAllAndCloseCursor(final Cursor cursor) {
        //noinspection TryFinallyCanBeTryWithResources
        try {
            // Closes the cursor whether reading succeeds or throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    public List<Account> queryDeep(final String where, final String... selectionArg) {
        // The where text is appended verbatim after the deep SELECT, so it must start with its own
        // clause keyword such as WHERE and use ? placeholders matched by selectionArg.
        final Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on accounts.
        return true;
    }
}
