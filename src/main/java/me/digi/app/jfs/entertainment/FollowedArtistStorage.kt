/*
 * Saves a followed artist through ArtistStorage with isFollowed set to true, so the stored actor
 * always carries the FOLLOWED flag.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.FollowedArtist

class FollowedArtistStorage(private val databaseHelper: DatabaseHelper): Storage<FollowedArtist> {
    override fun save(entity: FollowedArtist) {
        val actorRepository = databaseHelper.actorHelper
        ArtistStorage(actorRepository).save(entity, true)
    }
}
