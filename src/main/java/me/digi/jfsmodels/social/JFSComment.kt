package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

/**
 * referenceEntityType holds the JFSEntityType value of the commented item (post or media).
 */
data class JFSComment(

	@SerializedName("accountentityid")
	var accountEntityId: String? = null,

	@SerializedName("entityid")
	var entityID: String = "",

	@SerializedName("referenceentityid")
	var referenceEntityID: String = "",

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

	@SerializedName("text")
	var text: String? = null,

	@SerializedName("createddate")
	var createdDate: Long = 0
	)
