/*
 * Holds one social album. All parameters have defaults, so missing keys leave entityID empty and
 * itemCount and createdDate at 0.
 */
package me.digi.jfsmodels.social

import com.google.gson.annotations.SerializedName

data class JFSAlbum(

	@SerializedName("accountentityid")
	var accountEntityId: String? = null,

	@SerializedName("entityid")
	var entityID: String = "",

	@SerializedName("name")
	var name: String? = null,

	@SerializedName("itemcount")
	var itemCount: Long = 0,

	@SerializedName("createddate")
	var createdDate: Long = 0
	)
