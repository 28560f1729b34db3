// Stands in for the maker's SDK class me.digi.sdk.entities.response.FileList.
package me.digi.sdk.entities.response

/**
 * The names of the files of a library and how far their sync has come.
 */
data class FileList(
    val fileList: List<String> = emptyList(),
    val syncStatus: SyncStatus = SyncStatus.PENDING
) {
    enum class SyncStatus {
        PENDING,
        RUNNING,
        PARTIAL,
        COMPLETED
    }
}
