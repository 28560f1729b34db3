/*
 * Holds one OneDrive error object decoded by Gson and checks, ignoring case, whether it or any
 * error down its innererror chain has a given code; a null code never matches.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.annotations.SerializedName

data class OneDriveError(
    @SerializedName("message")
    var message: String? = null,

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("innererror")
    var innerError: OneDriveInnerError? = null
) {
    fun isErrorCode(expectedCode: OneDriveErrorCodes): Boolean {
        if (code.equals(expectedCode.toString(), ignoreCase = true)) {
            return true
        }

        var currentError = innerError

        while (currentError != null) {
            if (currentError.code.equals(expectedCode.toString(), ignoreCase = true)) {
                return true
            }

            currentError = currentError.innerError
        }

        return false
    }
}
