/*
 * Entertainment content kinds, each with an integer id exposed through ContentItemType and a
 * string resource for its search label.
 */
package me.digi.app.database.subentity

import me.digi.app.database.ContentItemType
import me.digi.app3.R
import me.digi.jfsmodels.social.PostType

enum class EntertainmentItemType(
        val typeId: Int,
        val searchLabelResId: Int
) : ContentItemType {
    NOT_SET(0, R.string.searchAllEntertainment),
    MUSIC_TRACK(1, R.string.contentTracks),
    VIDEO(2, R.string.contentVideos),
    CHANNEL(3, R.string.contentChannels);

    override fun typeId() = typeId

    companion object {

        /**
         * Only PostType.YOUTUBE_VIDEO maps, to VIDEO; any other value, null included, throws
         * IllegalStateException, and a null type shows as null in the message.
         */
        fun mapFromPostType(postType: PostType?): EntertainmentItemType {
            return when (postType) {
                PostType.YOUTUBE_VIDEO -> VIDEO
                else -> throw IllegalStateException("Unsupported Entertainment post type: ${postType?.name}")
            }
        }
    }
}
