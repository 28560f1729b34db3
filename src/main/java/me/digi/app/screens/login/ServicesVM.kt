/*
 * A displayable service entry that lists its members, reports a count and binds itself to an
 * onboarding row.
 */
package me.digi.app.screens.login

import me.digi.app.screens.onboarding.OnboardingSourcesItemViewHolder

interface ServicesVM : ViewActions {
    fun values(): List<ServicesVM>
    fun size() : Int
    fun display(viewHolder: OnboardingSourcesItemViewHolder)

}
