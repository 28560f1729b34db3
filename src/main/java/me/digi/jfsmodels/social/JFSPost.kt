/*
 * Holds one social post as decoded by Gson, with each property bound to a lowercase JSON key
 * through its SerializedName annotation. Text and id fields default to null, while counts and
 * dates default to zero. The fields marked JvmField are plain public fields to Java callers, with
 * no getters or setters.
 */
package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor. As a data class,
 * equals and hashCode compare all of these properties.
 */
data class JFSPost(

	@SerializedName("baseid")
	var baseID: String? = null,

	@SerializedName("accountentityid")
	var accountEntityId: String? = null,

	@SerializedName("entityid")
	var entityID: String? = null,

	@SerializedName("postid")
	var postID: String? = null,

	@SerializedName("socialnetworkuserentityid")
	var socialNetworkUserEntityID: String? = null,

	@SerializedName("referenceentityid")
	var referenceEntityID: String? = null,

	@SerializedName("referenceentitytype")
	var referenceEntityType: Int = 0,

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

	@JvmField
	@SerializedName("posturl")
	var postUrl: String? = null,

	@SerializedName("text")
	var text: String? = null,

	@SerializedName("title")
	var title: String? = null,

	@SerializedName("updateddate")
	var updatedDate: Long = 0,

	@SerializedName("type")
	var type: PostType? = null,

	@JvmField
	@SerializedName("commentcount")
	var commentCount: Int = 0,

	@JvmField
	@SerializedName("sharecount")
	var shareCount: Int = 0,

	@JvmField
	@SerializedName("likecount")
	var likeCount: Int = 0,

	@JvmField
	@SerializedName("favouritecount")
	var favouriteCount: Int = 0,

	@SerializedName("islikes")
	var isLiked: Int = 0
	)
