/*
 * Nullable subtype, following flag and link describing a collection.
 */
package me.digi.app.database.subentity

data class CollectionDetails(
        val subType: String?,
        val isFollowing: Boolean?,
        val link: String?
)
