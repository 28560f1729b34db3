package me.digi.app.jfs.entertainment

import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.SavedTrack

class SavedTrackStorage(
        private val databaseHelper: DatabaseHelper
) : Storage<SavedTrack> {

    override fun save(entity: SavedTrack) {
        // If somehow track is null we will just skip it
        entity.track ?: return

        // This addedAt is stored as an ADDED_AT lookup date.
        entity.track!!.addedAt = entity.addedAt

        // Passing false means this save never adds HIDE_UNLESS_FILTERING to the track.
        TrackStorage(databaseHelper).save(entity.track!!, false)
    }
}
