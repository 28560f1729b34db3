/*
 * Wraps the error body's top-level "error" object for Gson mapping.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class OneDriveErrorResponse(
    @SerializedName("error")
    var error: OneDriveError? = null
)
