/*
 * Gson model of the version-check reply: an enabled flag, a message and the latest version string.
 */
package me.digi.app.networks.argon.discovery;

import com.google.gson.annotations.SerializedName;

public class VersionCheckResponse {

    @SerializedName("enabled") public Boolean enabled;
    @SerializedName("message") public String message;
    @SerializedName("latestVersion") public String latestVersion;

}
