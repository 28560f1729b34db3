/*
 * Settings sections, each pairing an enum constant with the string resource for its title.
 */
package me.digi.app.screens.settings

import me.digi.app3.R

enum class Section(val titleResId: Int) {
    ACCOUNTS(R.string.settingsAccounts),
    SETTINGS(R.string.settingsSectionSettings),
    YOURDIGIME(R.string.settingsSectionYourDigime),
    HELP(R.string.settingsHelp),
    LEGAL(R.string.settingsLegal),
    PRIVATE_SHARING(R.string.consentAccessPrivateSharing)
}
