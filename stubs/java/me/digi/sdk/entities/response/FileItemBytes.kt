// Stands in for the maker's SDK class me.digi.sdk.entities.response.FileItemBytes.
package me.digi.sdk.entities.response

/**
 * A downloaded file with its raw content.
 */
class FileItemBytes(
    val fileContent: ByteArray,
    val fileName: String
)
