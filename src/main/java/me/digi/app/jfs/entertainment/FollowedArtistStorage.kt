package me.digi.app.jfs.entertainment

import me.digi.app.database.ActorRepository
import me.digi.app.database.DatabaseHelper
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.Artist
import me.digi.jfsmodels.entertainment.FollowedArtist

class FollowedArtistStorage(private val databaseHelper: DatabaseHelper): Storage<FollowedArtist> {
    override fun save(entity: FollowedArtist) {
        val actorRepository = databaseHelper.actorHelper as ActorRepository
        // Always passes isFollowed = true, so FOLLOWED is set on every save.
        ArtistStorage(actorRepository).save(entity as Artist, true)
    }
}
