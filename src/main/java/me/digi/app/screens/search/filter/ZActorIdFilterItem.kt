/*
 * Search filter by actor id and role. Only a non-empty id makes it active, while isEmpty also
 * requires the role to be ANY.
 */
package me.digi.app.screens.search.filter

import android.text.TextUtils

class ZActorIdFilterItem(
    val actorId: String = "",
    val role: ZActorRole = ZActorRole.ANY
) :
    SearchFilterItem() {

    override fun getSearchFilterType(): Int = SearchFilterItem.ACTOR_ID_SEARCH

    override fun isFiltered() = !TextUtils.isEmpty(actorId)

    fun isEmpty() = TextUtils.isEmpty(actorId)
            && ZActorRole.ANY == role
}
