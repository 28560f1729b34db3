/*
 * Gson request body that registers this device, sent as deviceName and deviceType.
 */
package me.digi.app.networks.argon.usermanager;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

class AddNewDeviceRequest {
    @SerializedName("deviceName") private final String deviceName;
    @SerializedName("deviceType") private final String deviceType;

    public AddNewDeviceRequest() {
        // Build.MODEL supplies the hardware model name, while the device type is fixed.
        this.deviceName = Build.MODEL;
        this.deviceType = "android";
    }

}
