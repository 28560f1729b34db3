// Stands in for the maker's SDK class me.digi.sdk.entities.response.SaasCallbackResponse.
package me.digi.sdk.entities.response

/**
 * What the authorization callback returned: the authorization code and the echoed state.
 */
data class SaasCallbackResponse(
    val code: String? = null,
    val state: String? = null
)
