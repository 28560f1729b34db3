/*
 * Gson model of the cloud-token refresh reply, where the JSON token field maps to accessToken.
 */
package me.digi.app.networks.argon.usermanager;

import com.google.gson.annotations.SerializedName;

public class RefreshPCloudTokenResponse {

    @SerializedName("token") public String accessToken;
}
