/*
 * Wraps the server's list of syncing account ids and checks a given list against it.
 */
package me.digi.app.networks.argon.usyncengine.payloads

import com.google.gson.annotations.SerializedName
import java.util.Collections

/**
 * POSO for the sync status response.
 */
data class SyncStatusResponse(
    @SerializedName("accountIds") private val accountIds: Set<String>?
) {
    fun isSyncPendingForAnyOf(
        accountIdsToCheck: List<String>
    ): Boolean {
        // A null id set counts as empty; e.g. {a,b} against [b,c] gives true.
        return !Collections.disjoint(
            accountIds ?: setOf<String>(),
            accountIdsToCheck.toSet()
        )
    }
}
