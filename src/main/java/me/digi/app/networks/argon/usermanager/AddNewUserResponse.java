/*
 * Gson model of the add-user reply, which holds the id of the created library.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

class AddNewUserResponse {

    @SerializedName("libraryId") public String libraryId;

}
