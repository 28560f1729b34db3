/*
 * Stores one track as a MUSIC_TRACK content item along with its details, date lookup rows, first
 * artist and a link to its album. save merges the incoming track with any cached item that has the
 * same id. The merge fills in simplified fields, keeps the last played date, picks the content
 * date and carries over the hidden flag. The artist is saved through ArtistStorage, and the album
 * through AlbumStorage with a collection join back to the track.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.ActorRepository
import me.digi.app.database.CollectionJoinedHelper
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.DateHelper
import me.digi.app.database.DateJoinedHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.Date
import me.digi.app.database.entity.JoinCollectionWithContentItems
import me.digi.app.database.entity.JoinContentItemWithDates
import me.digi.app.database.subentity.EntertainmentDateType
import me.digi.app.database.subentity.EntertainmentItemType
import me.digi.app.jfs.Storage
import me.digi.app.service.entertainment.Entertainment
import me.digi.jfsmodels.entertainment.Album
import me.digi.jfsmodels.entertainment.Track

/**
 * Saves tracks, for example saved tracks and playlist tracks, together with their artist and album.
 * It also fills up data missing from simplified tracks with the cached details of the same track.
 */
class TrackStorage(
        private val databaseHelper: DatabaseHelper
) : Storage<Track> {

    /**
     * The Storage entry point never requests the hidden flag.
     */
    override fun save(entity: Track) {
        save(entity, false)
    }

    fun save(entity: Track, hideUnlessFiltering: Boolean) {
        val contentItemHelper = databaseHelper.contentItemHelper
        val detailsHelper = databaseHelper.detailsHelper

        // The service type is derived from the track's entity id alone.
        val serviceType = Enums.ServiceType.getServiceType(entity.entityId)
        val contentItem = ContentItem(entity.entityId, entity.accountEntityId, serviceType)

        // This read must happen before the inserts further down, so it sees the state left by the
        // previous save of this track.
        val cachedEntity = contentItemHelper.queryById(entity.entityId)
        val cachedEntityDetails = cachedEntity?.getDetails(Track::class.java)

        // A simplified track lacks album and popularity, so take them from the cached details
        if (entity.isSimplifiedTrack && cachedEntityDetails != null) {
            // The caller's Track is mutated, so the details stored later carry the cached album
            // and popularity.
            entity.apply {
                album = cachedEntityDetails.album
                popularity = cachedEntityDetails.popularity
            }
        }

        // Fill up date table!!
        saveDatesInLookupTable(contentItem, entity.playedAt, entity.addedAt)

        // Keep the cached played date when the track comes without one
        entity.playedAt = entity.playedAt ?: cachedEntityDetails?.playedAt

        // Latest known date of this content item
        val contentDate = entity.playedAt
                ?: listOfNotNull(entity.addedAt, cachedEntity?.date).maxOrNull()
                ?: System.currentTimeMillis()

        contentItem.apply {
            setType(EntertainmentItemType.MUSIC_TRACK)
            // contentDate prefers the played date (incoming, else cached); otherwise the later of
            // addedAt and the cached date, e.g. addedAt 1000 and cached 2000 gives 2000; with
            // neither, the current time.
            date = contentDate

            text1 = entity.name
            text2 = entity.artists.joinToString(", ") { it.name }
            // A track without an album gets a blank third text and, below, an empty resource list.
            text3 = entity.album?.name ?: ""

            resources = entity.album?.resources ?: ArrayList()

            // Stays hidden unless an earlier save made it visible
            if (hideUnlessFiltering && (cachedEntity == null
                            || cachedEntity.areFlagsSet(Entertainment.Flag.HIDE_UNLESS_FILTERING))) {
                // Example: with hideUnlessFiltering true, a new track gets the flag, and so does a
                // cached one still flagged; a cached track without the flag stays visible.
                addFlags(Entertainment.Flag.HIDE_UNLESS_FILTERING)
            }

            // Save artist
            entity.artists.getOrNull(0)?.let { artist ->
                ArtistStorage(databaseHelper.actorHelper as ActorRepository)
                        .save(artist, false)

                // Only the first artist is saved and linked as actorId; the others appear only in
                // text2.
                actorId = artist.entityId
            }
        }

        // The full Track is stored under the item id; the next save reads it back as
        // cachedEntityDetails.
        detailsHelper.insert(contentItem.id, entity)
        contentItemHelper.insert(contentItem)

        // The album is saved and linked only after the track's own content item is inserted.
        entity.album?.let { album ->
            saveAlbumAndLinkWithTrack(album, entity)
        }
    }

    /**
     * Each non-null date adds a new Date row plus a join to the item. It gets only the incoming
     * dates, before the cached playedAt is merged in, so cached dates are not written again.
     */
    private fun saveDatesInLookupTable(
            entity: ContentItem,
            playedAtDate: Long?,
            addedAtDate: Long?
    ) {
        val dateHelper = DateHelper(databaseHelper.daoSession().dateDao)
        val joinContentItemWithDatesHelper = DateJoinedHelper(databaseHelper.daoSession().joinContentItemWithDatesDao)

        playedAtDate?.let { playedAt ->
            val dateType = EntertainmentDateType.PLAYED_AT.typeId
            // The join is built from date.id only after dateHelper.insert has run on it.
            val date = Date(playedAt, dateType).also(dateHelper::insert)
            joinContentItemWithDatesHelper.insert(JoinContentItemWithDates(entity.id, date.id))
        }

        addedAtDate?.let { addedAt ->
            val dateType = EntertainmentDateType.ADDED_AT.typeId
            val date = Date(addedAt, dateType).also(dateHelper::insert)
            joinContentItemWithDatesHelper.insert(JoinContentItemWithDates(entity.id, date.id))
        }
    }

    private fun saveAlbumAndLinkWithTrack(album: Album, track: Track) {
        // The album is saved with an empty track list; the link to this track comes from the join
        // below instead.
        album.tracks = ArrayList()

        AlbumStorage(databaseHelper).save(album)

        val joinCollectionWithContentItemsDao = databaseHelper.daoSession().joinCollectionWithContentItemsDao
        val joinCollectionWithContentItemsHelper = CollectionJoinedHelper(joinCollectionWithContentItemsDao)
        // The album id is the collection side and the track id the content item side, matching the
        // playlist joins.
        val connection = JoinCollectionWithContentItems(album.entityId, track.entityId)

        joinCollectionWithContentItemsHelper.insert(connection)
    }

}
