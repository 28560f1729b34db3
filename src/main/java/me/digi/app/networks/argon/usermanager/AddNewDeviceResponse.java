/*
 * Gson model of the add-device reply, which carries the user id and the new device id.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

public class AddNewDeviceResponse {

    @SerializedName("userId") public String userId;
    @SerializedName("deviceId") public String deviceId;

}
