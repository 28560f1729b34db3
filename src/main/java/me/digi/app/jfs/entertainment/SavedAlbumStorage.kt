/*
 * Marks an album as saved, gives it the time it was saved, and hands it to AlbumStorage; an entry
 * without an album is skipped silently.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.SavedAlbum

class SavedAlbumStorage(
        private val databaseHelper: DatabaseHelper
) : Storage<SavedAlbum> {

    override fun save(entity: SavedAlbum) {
        val album = entity.album ?: return

        album.apply {
            addedAt = entity.addedAt
            isSaved = true
        }.apply {
            AlbumStorage(databaseHelper).save(this)
        }
    }
}
