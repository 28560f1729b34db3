/*
 * Turns a Retrofit HttpException into a runtime exception carrying the HTTP status, the status
 * message and a OneDrive error body. parse decodes the body with Gson only for a JSON
 * Content-Type; otherwise, or when decoding fails, it substitutes a placeholder error holding the
 * raw text. message and errorCode are recomputed from that body on each access.
 */
package me.digi.app.domain.di.onedrive

import com.google.gson.Gson
import retrofit2.HttpException

class OneDriveException(
    val responseCode: Int,
    val responseMessage: String?,
    private val errorResponseBody: OneDriveErrorResponse
) : RuntimeException(responseMessage) {

    override val message: String?
        get() {
            return parseMessage()
        }

    private fun parseMessage(): String? {
        if (this.errorResponseBody.error == null) {
            return this.responseMessage
        }

        val error = this.errorResponseBody.error
        // An error without a message falls back to the HTTP status message.
        return error?.message ?: this.responseMessage
    }

    val errorCode: OneDriveErrorCodes?
        get() {
            if (this.errorResponseBody.error == null) {
                return null
            }
            // The first constant in declaration order that matches the top-level code or any
            // nested code wins; null if none match.
            for (code in OneDriveErrorCodes.values()) {
                if (this.errorResponseBody.error!!.isErrorCode(code)) {
                    return code
                }
            }
            return null
        }

    companion object {
        fun parse(httpException: HttpException): OneDriveException {
            val responseCode: Int = httpException.code()
            // The body can be read only once, so this text serves both decoding and the fallback.
            val errorBodyRaw = httpException.response()?.errorBody()?.string()
            val responseMessage = httpException.response()?.message()
            val contentType = httpException.response()?.headers()?.get("Content-Type")

            var parseException: Exception? = null
            val errorBody = if (contentType?.contains("application/json", true) == true
                && errorBodyRaw != null
            ) {
                try {
                    val gson = Gson()
                    gson.fromJson(errorBodyRaw, OneDriveErrorResponse::class.java)
                }
                catch (ex: Exception) {
                    parseException = ex
                    null
                }
            }
            else {
                null
            }
                ?: OneDriveErrorResponse(
                    OneDriveError().apply {
                        // Also used when Gson yields null; any decoding failure's message goes
                        // into the inner error's code.
                        code = "Failed to parse error response!"
                        message = "Raw error: $errorBodyRaw"

                        if (parseException != null) {
                            this.innerError = OneDriveInnerError().apply {
                                this.code = parseException.message
                            }
                        }
                    }
                )

            return OneDriveException(responseCode, responseMessage, errorBody)
        }
    }
}
