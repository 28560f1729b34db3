/*
 * Saves a music album as a Collection row. Each track is saved through TrackStorage and linked to
 * the album by a join row. Where the incoming album lacks a value, the stored copy fills the gap:
 * its item count when no tracks arrive, and its saved flag when isSaved is null.
 */
package me.digi.app.jfs.entertainment

import android.text.TextUtils
import me.digi.app.database.CollectionHelper
import me.digi.app.database.CollectionJoinedHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Collection
import me.digi.app.database.entity.JoinCollectionWithContentItems
import me.digi.app.database.subentity.CollectionDetails
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.Album
import me.digi.jfsmodels.entertainment.Track

class AlbumStorage(private val databaseHelper: DatabaseHelper): Storage<Album> {

    override fun save(entity: Album) {
        val joinCollectionDao = databaseHelper.daoSession().joinCollectionWithContentItemsDao
        val collectionJoinHelper = CollectionJoinedHelper(joinCollectionDao)
        val helper: CollectionHelper = databaseHelper.collectionHelper

        // The map both builds the join rows and, inside apply, saves each track. As a result,
        // tracks are written before the join rows and before the collection.
        val references = entity.tracks.map { track: Track ->
            JoinCollectionWithContentItems(entity.entityId, track.entityId).apply {
                track.addedAt = entity.addedAt // Assign album addedAt time to each track entity
                TrackStorage(databaseHelper).save(track, true)
            }
        }

        // Skips the insert entirely when the album has no tracks.
        if (references.isNotEmpty())
            collectionJoinHelper.insert(references)

        val collection = me.digi.app.database.entity.Collection(entity.entityId, entity.accountEntityId,
            CollectionDetails(entity.type, false, entity.link)).apply {
            this.collectionType = Enums.CollectionType.MUSIC_ALBUM
            // Uses the current time when addedAt is null.
            this.createdDate = entity.addedAt ?: System.currentTimeMillis()
            this.title = entity.name
            // For example, the artists "A" and "B" give the subtitle "A, B".
            this.subtitle = TextUtils.join(", ", entity.artists)
            this.itemCount = entity.tracks.count()
            this.resources = entity.resources
        }

        val stored = helper.queryById(collection.id)
        // Without this step, an album arriving without tracks would overwrite the stored count
        // with 0.
        if (stored != null && entity.tracks.isEmpty()) {
            collection.itemCount = stored.itemCount
        }

        // Because && binds tighter than ||, the flag is added when isSaved is true, or when
        // isSaved is null and the stored copy is flagged. An isSaved of false never adds it here.
        if (entity.isSaved == true || entity.isSaved == null
                && stored != null
                && stored.areFlagsSet(Collection.CollectionFlag.IS_SAVED)) {
            collection.addFlags(Collection.CollectionFlag.IS_SAVED)
        }

        helper.insert(collection)
    }
}
