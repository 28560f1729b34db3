/*
 * Pairs a raw data Entry with its MIME type string, neither of which may be null.
 */
package me.digi.app.database.subentity

import me.digi.app.Entry

data class RawDataDetails(
        val entry: Entry,
        val mimeType: String
)
