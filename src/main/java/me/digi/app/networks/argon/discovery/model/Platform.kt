/*
 * Gson model for platform settings; built with no arguments, android defaults to production
 * availability with an available status.
 */
package me.digi.app.networks.argon.discovery.model

import com.google.gson.annotations.SerializedName

data class Platform (
        @SerializedName("android")
        val android: Android = Android(
                Availability.PRODUCTION,
                ServiceStatus.AVAILABLE))
