/*
 * Opens the greenDAO database and upgrades its schema. A fresh install is created directly by
 * DaoMaster. On upgrade, every migration whose version is above oldVersion runs in ascending
 * version order, so one upgrade can apply several steps in a row. Some migrations also reset the
 * last-updated timestamp in SyncState, which is why the helper keeps a Context.
 */
package me.digi.app.database;

import android.content.Context;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import me.digi.app.database.entity.AccountDao;
import me.digi.app.database.entity.ActorDao;
import me.digi.app.database.entity.CollectionDao;
import me.digi.app.database.entity.ContentItemDao;
import me.digi.app.database.entity.DaoMaster;
import me.digi.app.database.entity.DateDao;
import me.digi.app.database.entity.JoinCollectionWithContentItemsDao;
import me.digi.app.database.entity.JoinContentItemWithDatesDao;
import me.digi.app.database.entity.ProviderDao;
import me.digi.app.database.entity.TileDao;
import me.digi.app.state.SyncState;
import me.digi.jfsmodels.SyncType;

import org.greenrobot.greendao.database.Database;

public class DigiMeOpenHelper extends DaoMaster.OpenHelper {
	/**
	 * Held only to pass on to migrations that write SyncState.
	 */
	private final Context context;

	/**
	 * name is the database file name given to the platform open helper.
	 */
	public DigiMeOpenHelper( Context context, String name ) {
		super( context, name );
		this.context = context;
	}

	/**
	 * A new database gets DaoMaster's tables at the current schema, and no migration runs.
	 */
	@Override
	public void onCreate( final Database db ) {
		super.onCreate( db );
	}

	/**
	 * newVersion is not consulted. For example, oldVersion 5 runs V6, V7, V8, V9, V12, V13 and
	 * V14. No migration exists for 10 or 11, so coming from 9 goes straight to V12.
	 */
	@Override
	public void onUpgrade( final Database db, final int oldVersion, final int newVersion ) {
		for ( final Migration migration : getMigrations() ) {
			if ( oldVersion < migration.getVersion() )
				migration.runMigration( context, db );
		}
	}

	private List< Migration > getMigrations() {
		final List< Migration > migrations = new ArrayList<>();
		migrations.add( new MigrationV2() );
		migrations.add( new MigrationV3() );
		migrations.add( new MigrationV4() );
		migrations.add( new MigrationV5() );
		migrations.add( new MigrationV6() );
		migrations.add( new MigrationV7() );
		migrations.add( new MigrationV8() );
		migrations.add( new MigrationV9() );
		migrations.add( new MigrationV12() );
		migrations.add( new MigrationV13() );
		migrations.add( new MigrationV14() );

		// Sorting makes the run order depend on getVersion, not on the order migrations are added
		// above.
		Collections.sort( migrations, ( migration1, migration2 ) -> migration1.getVersion().compareTo( migration2.getVersion() ) );

		return migrations;
	}

	/**
	 * Each step declares the schema version it brings the database up to, and applies that change
	 * to the open database.
	 */
	private interface Migration {
		Integer getVersion();

		void runMigration( Context context, Database database );
	}

	private static class MigrationV2 implements Migration {
		@Override
		public Integer getVersion() {
			return 2;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			// Both old indexes must exist, because DROP INDEX without IF EXISTS raises an error
			// otherwise.
			db.execSQL( "DROP INDEX IDX_COMMENT_ID_SERVICE_TYPE_ACTOR_ID_DESC" );
			db.execSQL( "DROP INDEX IDX_CONTENT_ITEM_DATE_DESC " );
			db.execSQL( "CREATE INDEX IDX_CONTENT_ITEM_DATE ON \"CONTENT_ITEM\" (\"DATE\" ASC);" );
			db.execSQL( "CREATE INDEX IDX_CONTENT_ITEM_ACTOR_ID ON \"CONTENT_ITEM\" (\"ACTOR_ID\" ASC);" );
			db.execSQL( "CREATE UNIQUE INDEX IDX_COMMENT_ID ON \"COMMENT\" (\"ID\" ASC);" );
			db.execSQL( "CREATE INDEX IDX_COMMENT_ACTOR_ID ON \"COMMENT\" (\"ACTOR_ID\" ASC);" );
			db.execSQL( "CREATE INDEX IDX_COMMENT_CONTENT_ITEM_ID ON \"COMMENT\" (\"CONTENT_ITEM_ID\" ASC);" );
			db.execSQL( "CREATE INDEX IDX_COMMENT_SERVICE_TYPE ON \"COMMENT\" (\"SERVICE_TYPE\" ASC);" );
			db.execSQL( "CREATE UNIQUE INDEX IDX_ACTOR_ID ON \"ACTOR\" (\"ID\" ASC);" );
		}
	}

	private static class MigrationV3 implements Migration {
		@Override
		public Integer getVersion() {
			return 3;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			// Resets the stored last-updated timestamp to instant 0 in the device's default time
			// zone, before changing the schema.
			SyncState.setLastUpdatedTimestamp( context, DateTime.forInstant( 0L, TimeZone.getDefault() ) );
			db.execSQL( "ALTER TABLE " + ActorDao.TABLENAME + " ADD COLUMN " + ActorDao.Properties.JsonDetails.columnName + " TEXT" );
			db.execSQL( "ALTER TABLE " + TileDao.TABLENAME + " ADD COLUMN " + TileDao.Properties.ParentId.columnName + " INTEGER" );
		}
	}

	private static class MigrationV4 implements Migration {
		@Override
		public Integer getVersion() {
			return 4;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			SyncState.setLastUpdatedTimestamp( context, DateTime.forInstant( 0L, TimeZone.getDefault() ) );
			db.execSQL( "ALTER TABLE " + ActorDao.TABLENAME + " ADD COLUMN " + ActorDao.Properties.FlagsValue.columnName + " INTEGER NOT NULL DEFAULT 0" );

			// SQLite table rebuild: rename the old table, create the new one, copy the rows, then
			// drop the copy. The renamed table keeps its index name, so IDX_ACTOR_ID is dropped
			// next.
			db.execSQL("ALTER TABLE " + ActorDao.TABLENAME + " RENAME TO temp_table");
			db.execSQL( "DROP INDEX IDX_ACTOR_ID" );

			ActorDao.createTable( db, false );
			// The SELECT is positional, so its column order must match the new table's column
			// order. FlagsValue exists in temp_table only because it was added a few lines above.
			db.execSQL( "INSERT INTO " + ActorDao.TABLENAME + " SELECT " + ActorDao.Properties.Id.columnName + ", " +
					ActorDao.Properties.ServiceType.columnName + ", " +
					ActorDao.Properties.CreatedDate.columnName + ", " +
					ActorDao.Properties.Alias.columnName + ", " +
					ActorDao.Properties.Name.columnName + ", " +
					ActorDao.Properties.Address.columnName + ", " +
					ActorDao.Properties.FlagsValue.columnName + ", " +
					ActorDao.Properties.JsonDetails.columnName + " FROM temp_table");

			db.execSQL("DROP TABLE temp_table");

			// This column is added under a literal name, not a property constant, and defaults
			// existing rows to an empty string.
			db.execSQL( "ALTER TABLE " + CollectionDao.TABLENAME + " ADD COLUMN ACCOUNT_ID TEXT NOT NULL DEFAULT ''" );
			db.execSQL( "ALTER TABLE " + CollectionDao.TABLENAME + " ADD COLUMN " + CollectionDao.Properties.CreatedDate.columnName + " INTEGER NOT NULL DEFAULT 0" );
			db.execSQL( "ALTER TABLE " + CollectionDao.TABLENAME + " ADD COLUMN " + CollectionDao.Properties.Resources.columnName + " TEXT NOT NULL DEFAULT ''" );

			// createTable with false issues a plain CREATE TABLE, which fails if the table already
			// exists.
			JoinCollectionWithContentItemsDao.createTable( db, false );
		}
	}

	private static class MigrationV5 implements Migration {
		@Override
		public Integer getVersion() {
			return 5;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			SyncState.setLastUpdatedTimestamp( context, DateTime.forInstant( 0L, TimeZone.getDefault() ) );
			db.execSQL( "ALTER TABLE " + CollectionDao.TABLENAME + " ADD COLUMN " + CollectionDao.Properties.FlagsValue.columnName + " INTEGER NOT NULL DEFAULT 0" );
			db.execSQL( "ALTER TABLE " + CollectionDao.TABLENAME + " ADD COLUMN " + CollectionDao.Properties.JsonDetails.columnName + " TEXT NOT NULL DEFAULT ''" );
			// Both new tables use plain CREATE TABLE, so they must not exist yet.
			DateDao.createTable( db, false );
			JoinContentItemWithDatesDao.createTable( db, false );
		}
	}

	private static class MigrationV6 implements Migration {
		@Override
		public Integer getVersion() {
			return 6;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			SyncState.setLastUpdatedTimestamp( context, DateTime.forInstant( 0L, TimeZone.getDefault() ) );
			// Resets the timestamp as in earlier steps, then deletes actors whose service type
			// column is 4.
			db.execSQL( "DELETE FROM " + ActorDao.TABLENAME + " WHERE " + ActorDao.Properties.ServiceType.columnName + " = 4" );
		}
	}

	private static class MigrationV7 implements Migration {
		@Override
		public Integer getVersion() {
			return 7;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			db.execSQL( "ALTER TABLE " + AccountDao.TABLENAME + " ADD COLUMN " + AccountDao.Properties.FlagsValue.columnName + " INTEGER NOT NULL DEFAULT 0" );
		}
	}

	private static class MigrationV8 implements Migration {
		@Override
		public Integer getVersion() {
			return 8;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			// Existing accounts get SyncType.DEFAULT's id, not 0, as their sync type.
			db.execSQL( "ALTER TABLE " + AccountDao.TABLENAME + " ADD COLUMN " + AccountDao.Properties.SyncType.columnName + " INTEGER NOT NULL DEFAULT " + SyncType.DEFAULT.getId() );
		}
	}

	private static class MigrationV9 implements Migration {
		@Override
		public Integer getVersion() {
			return 9;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			db.execSQL( "ALTER TABLE " + AccountDao.TABLENAME + " ADD COLUMN " + AccountDao.Properties.UpdatedDate.columnName + " INTEGER NOT NULL DEFAULT 0" );
		}
	}

	private static class MigrationV12 implements Migration {
		@Override
		public Integer getVersion() {
			return 12;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			// Deletes actors whose id is the empty string.
			db.execSQL( "DELETE FROM " + ActorDao.TABLENAME + " WHERE " + ActorDao.Properties.Id.columnName + " = ''" );
		}
	}

	private static class MigrationV13 implements Migration {
		@Override
		public Integer getVersion() {
			return 13;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			// Deletes content items whose service type column is 0.
			db.execSQL( "DELETE FROM " + ContentItemDao.TABLENAME + " WHERE " + ContentItemDao.Properties.ServiceType.columnName + " = 0" );
		}
	}

	private static class MigrationV14 implements Migration {
		@Override
		public Integer getVersion() {
			return 14;
		}

		@Override
		public void runMigration( Context context, Database db ) {
			db.execSQL( "ALTER TABLE " + AccountDao.TABLENAME + " ADD COLUMN " + AccountDao.Properties.ProviderId.columnName + " TEXT NOT NULL DEFAULT ''" );
			// Unlike the earlier steps, true adds IF NOT EXISTS, so this does not fail if the
			// provider table is already present.
			ProviderDao.createTable( db, true );
		}
	}
}
