/*
 * Stores a playlist as a collection row plus join rows that link it to each track and video in it.
 * save first stores each track through TrackStorage and each video through MediaStorage, building
 * one join per stored item. It then inserts all joins and finally the collection itself. Entries
 * whose track or video is null are skipped and are not counted.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.CollectionJoinedHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Collection
import me.digi.app.database.entity.JoinCollectionWithContentItems
import me.digi.app.database.subentity.CollectionDetails
import me.digi.app.jfs.Storage
import me.digi.app.jfs.social.MediaStorage
import me.digi.jfsmodels.entertainment.Playlist

class PlaylistStorage(
        private val databaseHelper: DatabaseHelper
) : Storage<Playlist> {

    override fun save(entity: Playlist) {
        val joinCollectionWithContentItemsDao = databaseHelper.daoSession().joinCollectionWithContentItemsDao
        val joinCollectionWithContentItemsHelper = CollectionJoinedHelper(joinCollectionWithContentItemsDao)
        val collectionHelper = databaseHelper.collectionHelper

        // mapNotNull drops entries with a null track, and apply changes the track model before it
        // is saved, so addedAt and spotifySuggestion are persisted with it.
        val tracksConnection: List<JoinCollectionWithContentItems> = entity.tracks.mapNotNull {
            it.track?.apply {
                addedAt = it.addedAt
                // Tracks without an adder count as suggestions
                spotifySuggestion = it.addedBy?.let { addedBy -> addedBy.id == "spotify" } ?: true
                // hideUnlessFiltering is true, so a track first seen through a playlist is flagged
                // hidden unless an earlier save already made it visible.
                TrackStorage(databaseHelper).save(this, hideUnlessFiltering = true)
            }?.let {
                JoinCollectionWithContentItems(entity.entityId, it.entityId)
            }
        }

        val videosConnection: List<JoinCollectionWithContentItems> = entity.videos.mapNotNull {
            it.video?.apply {
                // A video entry without createdDate throws here, which ends the save before any
                // join or the collection is written.
                createdDate = it.createdDate!!

                MediaStorage(databaseHelper).save(this, true)
            }?.let {
                JoinCollectionWithContentItems(entity.entityId, it.entityID)
            }
        }

        // Track joins come before video joins, and all of them go in one insert call.
        joinCollectionWithContentItemsHelper.insert(tracksConnection.plus(videosConnection))

        val details = CollectionDetails(
                null,
                entity.isFollowing,
                entity.link
        )

        val collection = Collection(entity.entityId, entity.accountEntityId, details).apply {
            collectionType = Enums.CollectionType.PLAYLIST
            title = entity.name
            description = entity.description
            // The count comes from the joins, not the raw entries: 3 track entries with one null
            // track plus 2 videos gives 4.
            itemCount = tracksConnection.size + videosConnection.size
            resources = entity.resources
        }

        collectionHelper.insert(collection)
    }
}
