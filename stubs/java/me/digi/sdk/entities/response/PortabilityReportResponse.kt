// Stands in for the maker's SDK class me.digi.sdk.entities.response.PortabilityReportResponse.
package me.digi.sdk.entities.response

/**
 * The bytes of a portability report in the format it was asked for.
 */
class PortabilityReportResponse(
    val content: ByteArray
)
