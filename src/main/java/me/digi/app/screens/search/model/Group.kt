/*
 * Gson-serialised pairing of a service group with an optional account, turned into a display label
 * from string resources.
 */
package me.digi.app.screens.search.model

import android.content.res.Resources
import com.google.gson.annotations.SerializedName
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app3.R

data class Group(
    @SerializedName("serviceGroup")
    val serviceGroup: Enums.ServiceGroup,
    @SerializedName("account")
    val account: Account?
) {

    /**
     * Finance labels use the account's number, falling back to its name and then an empty string;
     * with no account, the all-accounts label is used. For example, account number 1234 yields the
     * finance-account string formatted with 1234. Any group not listed throws
     * IllegalArgumentException.
     */
    fun label(resources: Resources): String = when (serviceGroup) {
        Enums.ServiceGroup.NOT_SET -> resources.getString(R.string.searchAllGroups)
        Enums.ServiceGroup.SOCIAL -> resources.getString(R.string.contentSocial)
        Enums.ServiceGroup.MEDICAL -> resources.getString(R.string.contentMedical)
        Enums.ServiceGroup.FITNESS -> resources.getString(R.string.contentHealthAndFitness)
        Enums.ServiceGroup.ENTERTAINMENT -> resources.getString(R.string.contentEntertainment)
        Enums.ServiceGroup.FINANCE -> account?.let {
            resources.getString(R.string.searchFinanceAccount,
                    with(it.credentials) {
                        this?.accountNumber ?: this?.accountName
                    } ?: "")
        } ?: resources.getString(R.string.searchFinanceAllAccounts)
        else -> throw IllegalArgumentException(
                "$serviceGroup - following serviceGroup isn't handled")
    }
}
