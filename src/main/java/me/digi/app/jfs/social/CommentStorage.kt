/*
 * Stores a social comment. It rewrites its Facebook ids through SocialUtils and inserts the
 * commenting person as an Actor when a person id is present. It then inserts a Comment linked to a
 * content item and that actor.
 */
package me.digi.app.jfs.social

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Actor
import me.digi.app.database.entity.Comment
import me.digi.app.database.entity.ContentItemDao
import me.digi.app.database.subentity.ActorDetails
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.jfs.Storage
import me.digi.app.util.SocialUtils
import me.digi.jfsmodels.JFSEntityType
import me.digi.jfsmodels.social.JFSComment

class CommentStorage(private val databaseHelper: DatabaseHelper) : Storage<JFSComment> {

    override fun save(entity: JFSComment) {
        // Both ids are rewritten before the service type is derived and before referenceEntityID
        // becomes the content item id, so later lookups use the rewritten form.
        entity.entityID = SocialUtils.changeFacebookServiceType(entity.entityID)
        entity.referenceEntityID = SocialUtils.changeFacebookServiceType(entity.referenceEntityID)

        val serviceType = Enums.ServiceType.getServiceType(entity.entityID)
        var actor: Actor? = null
        // Without a person id no actor is stored, and actorId below ends up as an empty string.
        if (!entity.personEntityID.isNullOrEmpty()) {
            actor = entity.run {
                Actor(serviceType.id, entity.personEntityID).apply {
                    alias = personUsername
                    name = personFullName
                    details = ActorDetails(MediaResourceUtils.create(personFileUrl))
                }.also {
                    databaseHelper.actorHelper.insert(it)
                }
            }
        }

        val comment = Comment(entity.entityID).apply {
            contentItemId = entity.referenceEntityID
            // Media can be stored under its post's id (see MediaStorage), so a media reference is
            // resolved to the content item whose mediaEntityId matches. When no row matches, the
            // raw reference id stays as contentItemId.
            if (entity.referenceEntityType == JFSEntityType.MEDIA.value) {
                databaseHelper.contentItemHelper
                        .dao
                        .queryBuilder()
                        .where(ContentItemDao.Properties.MediaEntityId.eq(entity.referenceEntityID))
                        ?.unique()?.let {
                            contentItemId = it.id
                        }
            }
            // Reads the id of the actor inserted above, if there was one.
            actorId = actor?.id ?: ""
            text = entity.text
            createdDate = entity.createdDate
        }

        databaseHelper.commentHelper.insert(comment)
    }
}
