package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

/**
 * Gson reads these from their numeric codes, as sent in a post's "type".
 */
enum class PostType {
	@SerializedName("0")
	POST,
	@SerializedName("1")
	TWEET,
	@SerializedName("2")
	TWITTER_FAVOURITE,
	@SerializedName("3")
	TWITTER_FAVOURITE_AND_MENTION,
	@SerializedName("4")
	TWITTER_FAVOURITE_AND_TWEET,
	@SerializedName("5")
	TWITTER_FAVOURITE_AND_MENTION_AND_TWEET,
	@SerializedName("6")
	FLICKR_POST,
	@SerializedName("7")
	FLICKR_POST_FAVOURITE,
	@SerializedName("8")
	YOUTUBE_VIDEO
}
