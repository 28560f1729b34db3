/*
 * Stores social media as ContentItems. The one-argument save passes fromPlaylist as false, so
 * media with no post id is dropped there. Each stored media first inserts its actor and deletes
 * any item whose id equals the post id. It then either replaces an existing item with the same id
 * or inserts a new one. Entertainment items get details holding an iframe embed URL and the link,
 * and other groups get social media details.
 */
package me.digi.app.jfs.social

import android.net.Uri
import android.text.TextUtils
import me.digi.app.database.DatabaseHelper
import me.digi.app.database.Enums
import me.digi.app.database.entity.Actor
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.ActorDetails
import me.digi.app.database.subentity.EntertainmentItemDetails
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.database.subentity.SocialContentItemDetails
import me.digi.app.database.subentity.SocialContentItemType
import me.digi.app.jfs.Storage
import me.digi.app.util.SocialUtils
import me.digi.jfsmodels.social.JFSMedia

class MediaStorage(private val databaseHelper: DatabaseHelper) : Storage<JFSMedia> {

    override fun save(entity: JFSMedia) {
        save(entity, false)
    }

    /**
     * onReplace lets the new item take state from the existing one. For non-entertainment items,
     * the fresh social details are combined with the stored ones through
     * SocialContentItemDetails.replace before details and item are written.
     */
    private fun replaceExisting(
        databaseHelper: DatabaseHelper, newContentItem: ContentItem, existingContentItem: ContentItem, entity: JFSMedia
    ) {
        newContentItem.onReplace(existingContentItem)

        val detailsEntity: Any
        if (newContentItem.serviceGroup == Enums.ServiceGroup.ENTERTAINMENT) {
            detailsEntity = EntertainmentItemDetails(
                extractIFrameUrl(entity.embedHtml, Uri.parse(entity.link).scheme),
                entity.link
            )
        } else {
            detailsEntity = SocialContentItemDetails.replace(
                SocialContentItemDetails.createMedia(
                    entity, newContentItem.serviceType
                ), existingContentItem.getDetails(SocialContentItemDetails::class.java)
            )
        }

        databaseHelper.detailsHelper.insert(newContentItem.id, detailsEntity)
        databaseHelper.contentItemHelper.insert(newContentItem)

    }

    /**
     * True when the post named by postEntityID is stored with a mediaEntityId equal to this
     * media's id. A blank post id or a missing post gives false.
     */
    fun replacedByPost(databaseHelper: DatabaseHelper, entity: JFSMedia): Boolean {
        val mediaEntityId = if (entity.postEntityID.isNotBlank()) databaseHelper.contentItemHelper.queryById(
            entity.postEntityID
        )?.mediaEntityId
        else null

        return mediaEntityId == entity.entityID
    }

    private fun extractIFrameUrl(html: String, defaultScheme: String?): String? =
        extractIFrameSrc(html)?.replace(Regex("^[/:]+"), "")?.let { src ->
            if (TextUtils.isEmpty(Uri.parse(src).scheme)) {
                if (!TextUtils.isEmpty(defaultScheme)) "$defaultScheme://$src" else "https://$src"

            } else src
        }

    /**
     * Media with an empty post id is kept only when fromPlaylist is true.
     */
    fun save(entity: JFSMedia, fromPlaylist: Boolean) {
        // Only media belonging to a post, or coming from a playlist, is saved.
        if (entity.postEntityID.isEmpty() && !fromPlaylist) {
            return
        }

        // The ids are rewritten before the service type and replacedByPost read them.
        entity.entityID = SocialUtils.changeFacebookServiceType(entity.entityID)
        if (entity.postEntityID.isNotEmpty()) {
            entity.postEntityID = SocialUtils.changeFacebookServiceType(entity.postEntityID)
        }

        // Save actor if available.
        val serviceType = Enums.ServiceType.getServiceType(entity.entityID)
        var actor: Actor? = null
        if (entity.personEntityID.isNullOrEmpty().not()) {
            actor = entity.run {
                Actor(serviceType.id, entity.personEntityID).apply {
                    alias = entity.personUsername
                    name = entity.personFullName
                    details = ActorDetails(MediaResourceUtils.create(entity.personFileUrl))
                }.also {
                    databaseHelper.actorHelper.insert(it)
                }
            }
        }

        // When the post already points at this media, the item takes the post's id and stands in
        // for that post row.
        val contentItemId = if (replacedByPost(databaseHelper, entity)) entity.postEntityID else entity.entityID
        val contentItem = ContentItem(contentItemId, entity.accountEntityId)
        contentItem.apply {
            this.actorId = actor?.id ?: ""
            parentId = entity.postEntityID
            mediaEntityId = entity.entityID

            text1 = entity.name
            text3 = entity.description
            date = entity.createdDate
            setType(SocialContentItemType.map(entity))

            // A null resource list is replaced on the entity itself by an empty one, so the item's
            // resources are never null.
            if (entity.resources == null) {
                entity.resources = ArrayList()
            }
            resources = entity.resources
        }


        // Check whether a post associated with the media element exists.
        // If so, remove it.
        databaseHelper.contentItemHelper.queryById(contentItem.parentId)?.apply {
            databaseHelper.contentItemHelper.remove(this)
        }

        val replacee: ContentItem? = databaseHelper.contentItemHelper.queryById(contentItem.id)

        // The return leaves save itself, so a replaced item skips the fresh insert below.
        replacee?.apply {
            replaceExisting(databaseHelper, contentItem, replacee, entity)
            return
        }

        val detailsEntity: Any
        // The details are chosen as in replaceExisting, but nothing is combined with stored
        // details.
        if (contentItem.serviceGroup == Enums.ServiceGroup.ENTERTAINMENT) {
            detailsEntity = EntertainmentItemDetails(
                extractIFrameUrl(entity.embedHtml, Uri.parse(entity.link).scheme),
                entity.link
            )
        } else {
            detailsEntity = SocialContentItemDetails.createMedia(entity, contentItem.serviceType)
        }


        databaseHelper.detailsHelper.insert(contentItem.id, detailsEntity)
        databaseHelper.contentItemHelper.insert(contentItem)
    }

    companion object {
        /**
         * Extracts the the iframe's src attribute.
         * @return THe src attribute or null when not found.
         */
        @JvmStatic
        fun extractIFrameSrc(html: String): String? =
            Regex("<iframe.+src=[\"'](.+?)[\"'](?:.+?)?>").findAll(html).singleOrNull()?.groupValues?.let {
                // singleOrNull gives null when the HTML has zero or several iframe matches.
                // groupValues holds the whole match plus one capture, so the captured src is
                // returned.
                return@let if (it.size == 2) it.last() else null
            }
    }
}
