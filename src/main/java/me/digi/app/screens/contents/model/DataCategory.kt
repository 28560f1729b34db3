/*
 * Lists the content categories the user can browse, each with an icon, a title string and an order
 * rank. Each constant supplies its own search filter, as required by Searchable, and the service
 * groups it belongs to. The companion reverses that mapping and returns every category whose group
 * list contains a given group.
 */
package me.digi.app.screens.contents.model

import me.digi.app.database.Enums
import me.digi.app.database.SearchFilter
import me.digi.app.screens.search.Searchable
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem
import me.digi.app3.R

/**
 * orderRank values have gaps (1, 2, 3, 5, 6, 8) and differ from ordinal, so ordering should use
 * orderRank rather than declaration position.
 */
enum class DataCategory(
        val iconRes: Int,
        val titleRes: Int,
        val orderRank: Int
) : Searchable {
    ENTERTAINMENT(
        R.drawable.vector_ic_category_entertainment,
        R.string.contentEntertainment,
        1
    ) {
        override fun searchFilter() =
            SearchFilter(ServiceGroupFilterItem(Enums.ServiceGroup.ENTERTAINMENT))
        override fun relevantServiceGroups() = listOf(Enums.ServiceGroup.ENTERTAINMENT)
    },
    FINANCE(
        R.drawable.vector_ic_category_finance,
        R.string.contentFinance,
        2
    ) {
        override fun searchFilter() = SearchFilter(ServiceGroupFilterItem(Enums.ServiceGroup.FINANCE))
        override fun relevantServiceGroups() = listOf(Enums.ServiceGroup.FINANCE)
    },
    HEALTH_AND_FITNESS(
        R.drawable.vector_ic_category_health_and_fitness,
        R.string.contentFitness,
        3
    ) {
        override fun searchFilter() = SearchFilter(ServiceGroupFilterItem(Enums.ServiceGroup.FITNESS))
        override fun relevantServiceGroups() = listOf(Enums.ServiceGroup.FITNESS)
    },
    MEDICAL(
        R.drawable.vector_ic_category_medical,
        R.string.contentMedical,
        5
    ) {
        override fun searchFilter() = SearchFilter(ServiceGroupFilterItem(Enums.ServiceGroup.MEDICAL))
        override fun relevantServiceGroups() = listOf(Enums.ServiceGroup.MEDICAL)
    },
    SOCIAL(
        R.drawable.vector_ic_category_social,
        R.string.contentSocial,
        6
    ) {
        override fun searchFilter(): SearchFilter =
            SearchFilter(ServiceGroupFilterItem(Enums.ServiceGroup.SOCIAL))
        override fun relevantServiceGroups() = listOf(Enums.ServiceGroup.SOCIAL)
    },
    /**
     * FLASHBACKS shares the SOCIAL group but narrows its filter to the flashback social category,
     * so the social group maps to both SOCIAL and FLASHBACKS.
     */
    FLASHBACKS(
        R.drawable.vector_ic_category_flashbacks,
        R.string.contentOnThisDay,
        8
    ) {
        override fun searchFilter() = SearchFilter(
            ServiceGroupFilterItem(Enums.ServiceGroup.SOCIAL, SocialSearchCategoryItem.FLASHBACK))
        override fun relevantServiceGroups() = listOf(Enums.ServiceGroup.SOCIAL)
    };

    /**
     * Every constant returns one group, but relevantCategories matches by membership, so a
     * constant could list several.
     */
    abstract fun relevantServiceGroups(): List<Enums.ServiceGroup>

    companion object {

        // The result keeps declaration order, so SOCIAL gives [SOCIAL, FLASHBACKS] and FINANCE
        // gives [FINANCE]. A group that no constant lists gives an empty list.
        fun relevantCategories(serviceGroup: Enums.ServiceGroup): List<DataCategory> {
            return values().filter { serviceGroup in it.relevantServiceGroups() }
        }

    }
}
