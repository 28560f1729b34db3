/*
 * Draws an account row as a menu with no children, so expanding it adds no rows.
 */
package me.digi.app.screens.settings.sections.accounts

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import me.digi.app.database.Enums
import me.digi.app.database.entity.Account
import me.digi.app.screens.settings.SettingVMHolder
import me.digi.app3.R

class AccountVM(account: Account, display: SettingVMHolder.() -> Unit) : BaseAccountVM(account, null, display) {
    override fun display(viewHolder: SettingVMHolder) {
        with(viewHolder.itemView) {
            findViewById<TextView>(R.id.settings_title).visibility = View.VISIBLE
            // Finance accounts show the actor's name and others show its label; either way an
            // empty title is used when there is no actor.
            if (account.serviceGroup == Enums.ServiceGroup.FINANCE) {
                findViewById<TextView>(R.id.settings_title).text = account.actor?.name ?: ""
            } else {
                findViewById<TextView>(R.id.settings_title).text = account.actor?.label() ?: ""
            }
            // The icon comes from the account's service type, not from the actor.
            findViewById<ImageView>(R.id.settings_drawable).setImageResource(account.serviceType.iconResId)
        }
    }
}
