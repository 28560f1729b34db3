package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

/**
 * A photo or video. postentityid names the post it belongs to, or is empty for media of a playlist.
 */
data class JFSMedia(

	@SerializedName("accountentityid")
	var accountEntityId: String? = null,

	@SerializedName("entityid")
	var entityID: String = "",

	@SerializedName("postentityid")
	var postEntityID: String = "",

	@SerializedName("personentityid")
	var personEntityID: String? = null,

	@SerializedName("personfullname")
	var personFullName: String? = null,

	@SerializedName("personusername")
	var personUsername: String? = null,

	@SerializedName("personfileurl")
	var personFileUrl: String? = null,

	@SerializedName("createddate")
	var createdDate: Long = 0,

	@SerializedName("name")
	var name: String? = null,

	@SerializedName("description")
	var description: String? = null,

	@SerializedName("link")
	var link: String = "",

	@SerializedName("embedhtml")
	var embedHtml: String = "",

	@JvmField
	@SerializedName("imagefileurl")
	var imageFileUrl: String? = null,

	@JvmField
	@SerializedName("type")
	var type: MediaType? = null,

	@JvmField
	@SerializedName("resources")
	var resources: ArrayList<MediaResource>? = null,

	@JvmField
	@SerializedName("commentcount")
	var commentCount: Int = 0,

	@JvmField
	@SerializedName("likecount")
	var likeCount: Int = 0
	)
