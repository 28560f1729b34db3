/*
 * Saves an artist as an Actor whose service type is derived from the entity id. Stored details are
 * reused when no resources arrive, and a stored FOLLOWED flag is carried over.
 */
package me.digi.app.jfs.entertainment

import me.digi.app.database.ActorRepository
import me.digi.app.database.Enums
import me.digi.app.database.entity.Actor
import me.digi.app.database.subentity.ActorDetails
import me.digi.app.jfs.Storage
import me.digi.jfsmodels.entertainment.Artist

open class ArtistStorage(private val actorRepository: ActorRepository) : Storage<Artist> {

    /**
     * A plain save does not mark the artist as followed, but it still keeps a follow flag that is
     * already stored.
     */
    override fun save(entity: Artist) {
        save(entity, false)
    }

    fun save(entity: Artist, isFollowed: Boolean) {
        val actor = Actor(Enums.ServiceType.getServiceType(entity.entityId).id,
                entity.entityId)
        actor.name = entity.name
        actor.alias = entity.name
        actor.details = ActorDetails(entity.resources)

        // Keep the stored details if the new artist has no resources
        val stored = actorRepository.queryById(actor.id)
        if (stored != null && entity.resources.isEmpty()) {
            actor.details = stored.details
        }

        // This method can add FOLLOWED but never clears it.
        if (isFollowed) {
            actor.addFlags(Enums.ActorFlag.FOLLOWED)
        } else if (stored != null && stored.areFlagsSet(Enums.ActorFlag.FOLLOWED)) {
            actor.addFlags(Enums.ActorFlag.FOLLOWED)
        }

        actorRepository.insert(actor)
    }
}
