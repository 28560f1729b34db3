/*
 * Base for account rows: a top-level menu keyed by the account's id, so rows for the same account
 * compare equal. create always builds an AccountVM.
 */
package me.digi.app.screens.settings.sections.accounts

import me.digi.app.database.entity.Account
import me.digi.app.screens.settings.SettingVM
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app.screens.settings.SubMenuVM

abstract class BaseAccountVM(val account: Account, settingVMs: List<SettingVM>?, display: SettingVMHolder.() -> Unit) : SubMenuVM(account.id, 0, settingVMs, display) {
    companion object {
        fun create(account: Account, display: SettingVMHolder.() -> Unit): BaseAccountVM {
            return AccountVM(account, display)
        }
    }
}
