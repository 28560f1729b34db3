/*
 * Saves the played track through TrackStorage after copying the play time onto it. Entries without
 * a track are skipped.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.PlayHistory

class PlayHistoryStorage(private val databaseHelper: DatabaseHelper): Storage<PlayHistory> {
    override fun save(entity: PlayHistory) {
        if (entity.track == null) return

        // The !! is still needed after the null check because the compiler cannot smart-cast
        // track. This step mutates the incoming track object.
        entity.track!!.playedAt = entity.playedAt

        TrackStorage(databaseHelper).save(entity.track!!, false)
    }
}
