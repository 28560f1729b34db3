/*
 * Produces the two text labels for an active service-group filter: a group label and a type label.
 * postGroupLabel gives the service group's name when no account is chosen, and the account number
 * or id when a finance account is chosen. getTypeLabel prefers the search category's label
 * resource and falls back to the collection label. Both read the filter given at construction, and
 * strings come from the stored context.
 */
package me.digi.app.screens.contents.list

import android.content.Context
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.util.ResourceUtil
import me.digi.app.util.StringUtils
import me.digi.app3.R

class ServiceGroupFilterVM(
    private val context: Context,
    private val serviceGroupFilter: ServiceGroupFilterItem) {

    /**
     * Without an account, groups that have no mapping give an empty string instead of failing.
     */
    fun postGroupLabel(account: Account?): String {
        return if (account == null) {
            when (serviceGroupFilter.serviceGroup) {
                Enums.ServiceGroup.NOT_SET -> context.getString(R.string.contentGroupNotSet)
                Enums.ServiceGroup.SOCIAL -> context.getString(R.string.contentSocial)
                Enums.ServiceGroup.MEDICAL -> context.getString(R.string.contentMedical)
                Enums.ServiceGroup.FINANCE -> context.getString(R.string.contentFinance)
                Enums.ServiceGroup.FITNESS -> context.getString(R.string.contentHealthAndFitness)
                Enums.ServiceGroup.ENTERTAINMENT -> context.getString(R.string.contentEntertainment)
                else -> ""
            }
        } else {
            // With an account, only finance accounts can be labelled; every other group throws
            // IllegalArgumentException, so callers must pass an account only for finance filters.
            when (account.serviceGroup) {
                Enums.ServiceGroup.NOT_SET,
                Enums.ServiceGroup.SOCIAL,
                Enums.ServiceGroup.MEDICAL,
                Enums.ServiceGroup.FITNESS,
                Enums.ServiceGroup.ENTERTAINMENT  ->
                    throw IllegalArgumentException("Account filtering not supported for service group: ${serviceGroupFilter.serviceGroup.name}")
                // Uses the account number when present, otherwise the account id.
                Enums.ServiceGroup.FINANCE -> account.credentials.accountNumber ?: account.id
                else -> throw IllegalArgumentException("${serviceGroupFilter.serviceGroup.name} - following group isn't handled")
            }
        }
    }

    fun getTypeLabel(): String {
        return when {
            // The search category wins whenever it has a valid label resource; the collection
            // label is used only when the filter is collection-filtered and that label is
            // non-empty, and otherwise the result is "".
            serviceGroupFilter.searchCategory() != null && ResourceUtil.isValid((serviceGroupFilter.searchCategory().searchCategoryLabelResId())) -> context.getString(serviceGroupFilter.searchCategory().searchCategoryLabelResId())
            serviceGroupFilter.isCollectionFiltered && !StringUtils.isEmpty(serviceGroupFilter.collectionLabel) -> serviceGroupFilter.collectionLabel
            else -> ""
        }
    }
}
