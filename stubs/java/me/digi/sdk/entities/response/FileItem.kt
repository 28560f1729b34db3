// Stands in for the maker's SDK class me.digi.sdk.entities.response.FileItem.
package me.digi.sdk.entities.response

/**
 * A downloaded file with its content as text.
 */
data class FileItem(
    val fileContent: String? = null,
    val fileName: String = ""
)
