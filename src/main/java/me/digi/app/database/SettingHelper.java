package me.digi.app.database;

import me.digi.app.database.entity.Setting;
import me.digi.app.database.entity.SettingDao;

public class SettingHelper {

    private static final String KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED = "KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED";

    private final SettingDao dao;

    public SettingHelper(final SettingDao dao) {
        this.dao = dao;
    }

    /**
     * The setting row must already exist, since unique() gives null when nothing matches. Run
     * initialiseVersionSettingIfNecessary first.
     */
    public void tilesAndItemsUpdated(final int version) {
        final Setting setting = dao.queryBuilder().where(SettingDao.Properties.Key.eq(KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED)).limit(1).unique();
        setting.setIntValue(version);
        dao.update(setting);
    }

    /**
     * Needs the same existing row as tilesAndItemsUpdated.
     */
    public int tilesAndItemsVersion() {
        final Setting setting = dao.queryBuilder().where(SettingDao.Properties.Key.eq(KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED)).limit(1).unique();
        return setting.getIntValue();
    }

    /**
     * Ensures the tiles and items version setting exists.
     * If it is already stored nothing is done. Otherwise a value stored under the legacy key
     * is moved to the new key, or a version of 0 is inserted when no value exists at all.
     */
    public void initialiseVersionSettingIfNecessary() {
        final Setting existingVersionValue = dao.queryBuilder().where(SettingDao.Properties.Key.eq(KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED)).limit(1).unique();
        if (existingVersionValue != null) {
            // We have the value already
            return;
        }

        // Migrate the value stored under the legacy key.
        final Setting originalVersion = dao.queryBuilder().where(SettingDao.Properties.Key.eq("KEY_SHOULD_RUN_ON_CREATE_LOGIC")).limit(1).unique();
        if (originalVersion != null) {
            // Copies the legacy value under the current key, then deletes the legacy row so that
            // the next call returns at the first check.
            final Setting migratedVersion = new Setting(KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED, originalVersion.getIntValue());
            dao.insert(migratedVersion);

            dao.delete(originalVersion);

            return;
        }

        // If we're Here we've never set the values so just insert new values
        final Setting zeroVersion = new Setting(KEY_TILES_AND_ITEMS_VERSION_IMPLEMENTED, 0);
        dao.insert(zeroVersion);
    }
}
