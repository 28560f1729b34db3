/*
 * Ties every DAO of the schema to one database: it creates and drops all tables, registers each
 * DAO class and hands out sessions built from the registered configs. OpenHelper creates the full
 * schema on a fresh database at SCHEMA_VERSION, and DevOpenHelper handles any version change by
 * dropping every table and recreating it. newDevSession chains these steps: it opens a writable
 * database through DevOpenHelper, wraps it in a DaoMaster and starts a session.
 */
package me.digi.app.database.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 14): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper; raising it makes an existing database go through onUpgrade on its
     * next open.
     */
    public static final int SCHEMA_VERSION = 14;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates its own table and indexes; with ifNotExists true, tables that already
        // exist are skipped.
        AccountDao.createTable(db, ifNotExists);
        ActorDao.createTable(db, ifNotExists);
        CollectionDao.createTable(db, ifNotExists);
        CommentDao.createTable(db, ifNotExists);
        ContentItemDao.createTable(db, ifNotExists);
        DateDao.createTable(db, ifNotExists);
        DetailsDao.createTable(db, ifNotExists);
        JoinCollectionWithContentItemsDao.createTable(db, ifNotExists);
        JoinContentItemWithDatesDao.createTable(db, ifNotExists);
        ProviderDao.createTable(db, ifNotExists);
        SettingDao.createTable(db, ifNotExists);
        TileDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Mirrors createAllTables, table by table.
        AccountDao.dropTable(db, ifExists);
        ActorDao.dropTable(db, ifExists);
        CollectionDao.dropTable(db, ifExists);
        CommentDao.dropTable(db, ifExists);
        ContentItemDao.dropTable(db, ifExists);
        DateDao.dropTable(db, ifExists);
        DetailsDao.dropTable(db, ifExists);
        JoinCollectionWithContentItemsDao.dropTable(db, ifExists);
        JoinContentItemWithDatesDao.dropTable(db, ifExists);
        ProviderDao.dropTable(db, ifExists);
        SettingDao.dropTable(db, ifExists);
        TileDao.dropTable(db, ifExists);
    }

    /** Opens a writable database through DevOpenHelper and starts a new session on it. */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means a schema version change wipes all stored data before
        // the session starts.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A fresh database has no tables, so creation runs without IF NOT EXISTS.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped with IF EXISTS so the drop succeeds even when a table was never
            // created, then onCreate rebuilds the whole schema empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registered class gets a DaoConfig in daoConfigMap, which every session later builds
        // its DAOs from.
        registerDaoClass(AccountDao.class);
        registerDaoClass(ActorDao.class);
        registerDaoClass(CollectionDao.class);
        registerDaoClass(CommentDao.class);
        registerDaoClass(ContentItemDao.class);
        registerDaoClass(DateDao.class);
        registerDaoClass(DetailsDao.class);
        registerDaoClass(JoinCollectionWithContentItemsDao.class);
        registerDaoClass(JoinContentItemWithDatesDao.class);
        registerDaoClass(ProviderDao.class);
        registerDaoClass(SettingDao.class);
        registerDaoClass(TileDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default session uses a session-wide identity scope, so loading the same key again
        // within it can yield the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
