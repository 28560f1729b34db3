/*
 * Nested error detail; innerError links deeper levels into the chain OneDriveError.isErrorCode
 * walks until it reaches null.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class OneDriveInnerError(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("errorType")
    var errorType:String? = null,
    @SerializedName("debugMessage")
    var debugMessage:String? = null,

    @SerializedName("innererror")
    var innerError: OneDriveInnerError? = null
)
