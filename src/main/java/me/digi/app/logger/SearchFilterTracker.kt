/*
 * Derives summary figures from a SearchFilter for logging: a keyword count, how many actor filters
 * carry a keyword, a date-range label and how many distinct services a search covers. Each is a
 * private extension on SearchFilter that picks filter items by class. The keyword, date and
 * service figures use only the first item of their kind, while actors are counted across all
 * items. The keyword count needs the application's DatabaseHelper and yields 0 when it is absent.
 */
package me.digi.app.logger

import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.KeywordQueryBuilder
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Account
import me.digi.app.screens.DatePeriod
import me.digi.app.screens.search.filter.ActorFilterItem
import me.digi.app.screens.search.filter.DatePeriodFilterItem
import me.digi.app.screens.search.filter.KeywordFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.category.SearchCategoryItem
import me.digi.app.screens.search.filter.category.SocialSearchCategoryItem
import me.digi.app.util.StringUtils

object SearchFilterTracker {

    /**
     * Builds a keyword query over content items from the first keyword filter's text and returns
     * the builder's keywordCount after the conditions are added; it returns 0 when there is no
     * keyword item.
     */
    private fun SearchFilter.numberOfKeywords(): Int {
        val databaseHelper = BaseApplication.getInstance().databaseHelper
        if (databaseHelper == null) {
            return 0
        } else {
            val keywordItems = searchFilterItems.filterIsInstance<KeywordFilterItem>()
            return keywordItems.firstOrNull()?.let { keywordFilterItem ->

                val keywordQueryBuilder = KeywordQueryBuilder(
                        databaseHelper
                                .daoSession()
                                .contentItemDao
                                .queryBuilder()
                )
                keywordQueryBuilder.addFilterConditions(keywordFilterItem.keyword)
                keywordQueryBuilder.keywordCount
            } ?: 0
        }
    }

    /**
     * Actor items whose keyword StringUtils.isEmpty reports as empty are not counted.
     */
    private fun SearchFilter.numberOfActors(): Int {
        return searchFilterItems
                .filterIsInstance<ActorFilterItem>()
                .count {
                    !StringUtils.isEmpty(it.actorKeyword)
                }
    }

    /**
     * Falls back to "all time" when no date-period item exists, the same label that RangeUnit.ALL
     * gets.
     */
    private fun SearchFilter.dateSearchLogString(): String {
        return searchFilterItems
                .filterIsInstance<DatePeriodFilterItem>()
                .map { datePeriodFilter ->
                    logString(datePeriodFilter.datePeriod)
                }.firstOrNull() ?: "all time"
    }

    private fun logString(datePeriod: DatePeriod): String {
        return when (datePeriod.rangeUnit) {
            DatePeriod.RangeUnit.ALL -> "all time"
            DatePeriod.RangeUnit.DAY -> "+-day"
            DatePeriod.RangeUnit.WEEK -> "+-week"
            DatePeriod.RangeUnit.MONTH -> "+-month"
            DatePeriod.RangeUnit.YEAR -> "+-year"
            else -> "exact"
        }
    }

    /**
     * Returns 0 when there is no service filter or the filter is not active, and 1 when the filter
     * is bound to an account.
     */
    private fun SearchFilter.numberOfServiceSearched(accounts: List<Account>): Int {
        val serviceFilters = searchFilterItems.filterIsInstance<ServiceGroupFilterItem>()

        serviceFilters.firstOrNull()?.let { serviceGroupFilterItem ->
            if (!serviceGroupFilterItem.isFiltered) return 0
            if (serviceGroupFilterItem.accountId != null) return 1

            val searchCategoryItem = serviceGroupFilterItem.searchCategory()
            // MEDICAL and FINANCE count the medical and finance services; any other type falls
            // back to the filter's own service group.
            return when (searchCategoryItem.type()) {
				// ACCOUNT counts as a single service
				SearchCategoryItem.ACCOUNT -> 1
				// A specific social category counts as one service, while the four across-all
				// categories count every social service the accounts hold.
				SearchCategoryItem.SOCIAL -> {
					searchCategoryItem.let {
						if (it is SocialSearchCategoryItem && !acrossAllSocial(it)) {
							1
						} else {
							serviceTypesForServiceGroup(Enums.ServiceGroup.SOCIAL, accounts)
						}
					}
				}
				SearchCategoryItem.MEDICAL -> serviceTypesForServiceGroup(Enums.ServiceGroup.MEDICAL, accounts)
				SearchCategoryItem.FINANCE -> serviceTypesForServiceGroup(Enums.ServiceGroup.FINANCE, accounts)
				else -> serviceTypesForServiceGroup(serviceGroupFilterItem.serviceGroup, accounts)
            }
        }

        return 0
    }

	private fun acrossAllSocial(socialSearchCategoryItem: SocialSearchCategoryItem): Boolean {
		return when (socialSearchCategoryItem) {
			SocialSearchCategoryItem.UNFILTERED,
			SocialSearchCategoryItem.ALL_MY_LIKES,
			SocialSearchCategoryItem.ALL_MY_POSTS,
			SocialSearchCategoryItem.FLASHBACK -> true
			else -> false
		}
	}

    /**
     * Counts distinct service types among the accounts in the group, so two social accounts of one
     * type and one of another give 2. NOT_SET always gives 0.
     */
    private fun serviceTypesForServiceGroup(serviceGroup: Enums.ServiceGroup, accounts: List<Account>): Int {
        if (serviceGroup == Enums.ServiceGroup.NOT_SET) return 0

        return accounts.filter {
            it.serviceGroup === serviceGroup
        }.map {
            it.serviceType
        }.distinct().size
    }
}
