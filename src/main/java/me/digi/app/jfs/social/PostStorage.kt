/*
 * Stores a JFSPost as a ContentItem with details and an optional Actor. save builds a fresh item
 * with its type and liked flags, then folds in any media children already stored under the post's
 * ID. The first child is deleted and lends the item its resources, type and media ID, and any
 * further children are flagged multi-media. The item then either replaces a matching stored item
 * through replaceExisting or is inserted as new, and the actor is saved last.
 */
package me.digi.app.jfs.social

import me.digi.app.database.DatabaseHelper
import me.digi.app.database.EntityFlag
import me.digi.app.database.Enums
import me.digi.app.database.entity.Actor
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.ActorDetails
import me.digi.app.database.subentity.EntertainmentItemDetails
import me.digi.app.database.subentity.EntertainmentItemType
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.database.subentity.SocialContentItemDetails
import me.digi.app.database.subentity.SocialContentItemType
import me.digi.app.jfs.Storage
import me.digi.app.service.entertainment.Entertainment
import me.digi.app.service.social.Social
import me.digi.app.util.SocialUtils
import me.digi.app.util.StringUtils
import me.digi.jfsmodels.social.JFSPost
import me.digi.jfsmodels.social.PostType

class PostStorage(private val databaseHelper: DatabaseHelper) : Storage<JFSPost> {

    override fun save(entity: JFSPost) {
		// The ID is rewritten first because the service type and every ID lookup below use the
		// rewritten value.
		entity.entityID = SocialUtils.changeFacebookServiceType(entity.entityID)

		val serviceType = Enums.ServiceType.getServiceType(entity.entityID)
		val isEntertainment = serviceType.serviceGroup == Enums.ServiceGroup.ENTERTAINMENT

        // An actor is built only when the post names a person; otherwise actorId becomes an empty
        // string and null reaches actorHelper.insert at the end.
        val actor = if (!entity.personEntityID.isNullOrEmpty()) {
            Actor(serviceType.id, entity.personEntityID).apply {
                alias = entity.personUsername
                name = entity.personFullName
                details = ActorDetails(MediaResourceUtils.create(entity.personFileUrl))
            }
        } else {
            null
        }

        val newContentItem = ContentItem(entity.entityID, entity.accountEntityId).apply {
            actorId = actor?.id ?: ""
            text1 = entity.title
            text3 = entity.text
            date = entity.createdDate
			val isLikedOrFavourite = isLikedOrFavourite(entity)
			if (isEntertainment) {
				setType(EntertainmentItemType.mapFromPostType(entity.type))
				if (isLikedOrFavourite) {
					addFlags(Entertainment.Flag.IS_LIKED)
				}
			} else {
				setType(SocialContentItemType.TEXT_POST)
				if (isLikedOrFavourite) {
					addFlags(Social.Flag.IS_LIKED)
				}
			}
        }
		// With three children, the first is merged in and deleted, and the other two plus the new
		// item get IS_MULTI_MEDIA; a single child adds no such flag.
		val allChildren = databaseHelper.contentItemHelper.queryByParentId(entity.entityID)
		val childCount = allChildren.size
		val originalContentItem = if (childCount >= 1) {
			val originalContentItem = allChildren[0]
			val originalContentItemDetails = originalContentItem.details
			allChildren.removeAt(0)
			databaseHelper.contentItemHelper.remove(originalContentItem)
			if (originalContentItemDetails != null) {
				databaseHelper.detailsHelper.remove(originalContentItemDetails)
			}

			newContentItem.apply {
				resources = originalContentItem.resources
				setType(originalContentItem.getType(SocialContentItemType::class.java))
				mediaEntityId = originalContentItem.mediaEntityId

				if (childCount > 1) {
					if (isEntertainment) {
						addFlags(Entertainment.Flag.IS_MULTI_MEDIA)
						addFlagToChildren(Entertainment.Flag.IS_MULTI_MEDIA, allChildren)
					} else {
						addFlags(Social.Flag.IS_MULTI_MEDIA)
						addFlagToChildren(Social.Flag.IS_MULTI_MEDIA, allChildren)
					}
				}
			}
			originalContentItem
		} else {
			// When there are no children and the title and text are empty, nothing is saved, not
			// even the actor.
			if (StringUtils.isEmpty(entity.title, entity.text)) {
				return
			}
			null
		}

		// Without a stored item under the new ID, the just-deleted first child is the item that
		// gets replaced.
		val existingContentItem = databaseHelper.contentItemHelper.queryById(newContentItem.id)
				?: originalContentItem

		if (existingContentItem != null) {
			replaceExisting(entity, newContentItem, existingContentItem)
		} else {
			val details = if (newContentItem.serviceGroup == Enums.ServiceGroup.ENTERTAINMENT) {
				EntertainmentItemDetails(null, entity.postUrl)
			} else {
				SocialContentItemDetails.create(entity, serviceType)
			}

			// Details go in under the item's ID even when the item itself is skipped below.
			databaseHelper.detailsHelper.insert(newContentItem.id, details)

			// Only insert the item itself when it has no media children stored under it
			if (databaseHelper.contentItemHelper.queryByParentId(newContentItem.id).isEmpty()) {
				databaseHelper.contentItemHelper.insert(newContentItem)
			}
		}

		databaseHelper.actorHelper.insert(actor)
    }

	/**
	 * True when isLiked is exactly 1, or when the type is one of the Flickr or Twitter favourite
	 * types.
	 */
	private fun isLikedOrFavourite(entity: JFSPost): Boolean {
		if (entity.isLiked == 1) {
			return true
		}
		return when (entity.type) {
			PostType.FLICKR_POST_FAVOURITE,
			PostType.TWITTER_FAVOURITE,
			PostType.TWITTER_FAVOURITE_AND_MENTION,
			PostType.TWITTER_FAVOURITE_AND_TWEET,
			PostType.TWITTER_FAVOURITE_AND_MENTION_AND_TWEET -> true
			else -> false
		}
	}

	/**
	 * onReplace gets the existing item before anything is written. Entertainment details keep the
	 * stored embedUrl when there is one and take the post's URL; social details are built fresh
	 * and merged with the stored ones.
	 */
	private fun replaceExisting(entity: JFSPost, newContentItem: ContentItem, existingContentItem: ContentItem) {
		newContentItem.onReplace(existingContentItem)

		val details = if (newContentItem.serviceGroup == Enums.ServiceGroup.ENTERTAINMENT) {
			val existingDetails = existingContentItem.getDetails(EntertainmentItemDetails::class.java)
			existingDetails?.let {
				EntertainmentItemDetails(it.embedUrl, entity.postUrl)
			} ?: EntertainmentItemDetails(null, entity.postUrl)
		} else {
			SocialContentItemDetails.replace(
					SocialContentItemDetails.create(entity, newContentItem.serviceType),
					existingContentItem.getDetails(SocialContentItemDetails::class.java)
			)
		}
		databaseHelper.detailsHelper.insert(newContentItem.id, details)
		databaseHelper.contentItemHelper.insert(newContentItem)
	}

	private fun <T> addFlagToChildren(flag: T, children: MutableList<ContentItem>)
			where T : Enum<T>, T : EntityFlag {

		for (child in children) {
			// Each child is persisted at once through its own update, apart from the parent's
			// insert.
			child.addFlags(flag)
			child.update()
		}
	}
}
