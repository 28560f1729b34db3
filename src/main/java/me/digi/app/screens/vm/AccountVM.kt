/*
 * Computes the three display strings for an account row once, at construction: a service label
 * from the injected repository, a main label from the actor or service, and a sub label with a
 * formatted balance or provider name.
 */
package me.digi.app.screens.vm

import android.content.Context

import javax.inject.Inject

import me.digi.app.BaseApplication
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.modules.ServicesRepository
import me.digi.app.service.finance.Finance

class AccountVM(context: Context,
                account: Account) {

    @Inject lateinit var servicesRepository: ServicesRepository

    val serviceLabel: String
    val accountLabel: String
    val accountSubLabel: String

    init {
        // Injection must run first, since the lateinit servicesRepository is read just below.
        BaseApplication.component(context).inject(this)

        serviceLabel =
                servicesRepository.label(context,
                        account.serviceType,
                        account.credentials.providerId)


        // Finance accounts always use the actor name; otherwise a blank or missing actor label
        // falls back to the service label, and a present actor label is used as is.
        accountLabel = when {
            account.serviceGroup == Enums.ServiceGroup.FINANCE -> {
                account.actor.name
            }
            account.actor?.label().isNullOrBlank() -> {
                // Postbox accounts show the partner name instead of the service label

                (if (account.areFlagsSet(Account.Flag.POSTBOX_ACCOUNT)) null
                else serviceLabel) ?: account.credentials.partnerName ?: ""
            }

            else -> account.actor.label()
        }

        // Only finance and medical accounts get a sub label; Iceland medical shows its service
        // type label instead of the provider name, and a missing provider name gives an empty
        // string.
        accountSubLabel = when {
            account.serviceGroup == Enums.ServiceGroup.FINANCE -> Finance.moneyString(
                    context.resources,
                    account.credentials.accountCurrency,
                    account.credentials.accountBalance
            )
            account.serviceGroup == Enums.ServiceGroup.MEDICAL -> when {
                account.serviceType == Enums.ServiceType.ICELAND_MEDICAL ->
                    Enums.ServiceType.ICELAND_MEDICAL.label(context)
                else -> account.credentials.providerName ?: ""
            }
            else -> ""
        }
    }

}
