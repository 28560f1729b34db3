/*
 * Pairs a service view model with an optional group heading.
 */
package me.digi.app.screens.onboarding

import me.digi.app.screens.login.SingleServiceVM

data class SelectSourceRow(
        val singleServiceVM: SingleServiceVM,
        val groupTitle: String? = null
)
