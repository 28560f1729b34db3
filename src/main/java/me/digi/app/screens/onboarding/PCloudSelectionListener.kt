/*
 * Receives the `PCloud` a user picked from the selection list.
 */
package me.digi.app.screens.onboarding

import me.digi.app.domain.di.PCloud

interface PCloudSelectionListener {
    fun pCloudSelected(pCloud: PCloud)
}
