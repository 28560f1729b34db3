/*
 * Holds one DaoSession and builds a helper for each entity table from its dao on first use.
 * Kotlin's default lazy is synchronized, so each helper is created once per DatabaseHelper.
 * updateDefaultTilesAndItems ties the setting and tile helpers together to bring the default tiles
 * up to date.
 */
package me.digi.app.database

import android.content.res.Resources

import me.digi.app.database.entity.DaoSession
import me.digi.app.debug.OpenClass

import org.greenrobot.greendao.database.Database

@OpenClass
class DatabaseHelper(val daoSession: DaoSession) {

    /**
     * The account and provider helpers take their dao wrapped in EntityRepoImpl; the other helpers
     * take the raw dao.
     */
    val accountHelper: AccountHelper by lazy { AccountHelper(EntityRepoImpl(daoSession.accountDao)) }

    val actorHelper: ActorHelper by lazy { ActorHelper(daoSession.actorDao) }

    val contentItemHelper: ContentItemHelper by lazy { ContentItemHelper(daoSession.contentItemDao) }

    val detailsHelper: DetailsHelper by lazy { DetailsHelper(daoSession.detailsDao) }

    val tileHelper: TileHelper by lazy { TileHelper(daoSession.tileDao) }

    val collectionHelper: CollectionHelper by lazy { CollectionHelper(daoSession.collectionDao) }

    val commentHelper: CommentHelper by lazy { CommentHelper(daoSession.commentDao) }

    val settingHelper: SettingHelper by lazy { SettingHelper(daoSession.settingDao) }

    val providerHelper: ProviderHelper by lazy { ProviderHelper(EntityRepoImpl(daoSession.providerDao)) }

    @Synchronized
    fun database(): Database {
        return daoSession.database
    }

    fun daoSession(): DaoSession {
        return daoSession
    }

    fun updateDefaultTilesAndItems(resources: Resources) {
        // Runs before tilesAndItemsVersion() is read, so the read sees any version setting this
        // call creates.
        settingHelper.initialiseVersionSettingIfNecessary()
        DefaultTilesAndItemsManager.updateDefaultTilesAndItems(this,
            resources,
            settingHelper.tilesAndItemsVersion())
    }

}
