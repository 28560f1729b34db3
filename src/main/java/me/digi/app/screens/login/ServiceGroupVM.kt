/*
 * Models a collapsible category row in a service list: a header followed, when expanded, by its
 * single-service rows. The activity click overload flips the expanded flag, and values and size
 * then report either the header alone or the header plus every child, so the two stay in step.
 */
package me.digi.app.screens.login

import android.app.Activity
import android.view.View
import me.digi.app.screens.onboarding.OnboardingSourcesItemViewHolder
import me.digi.app.screens.onboarding.SourceSelectedListener

class ServiceGroupVM(
    val category: Category,
    private val serviceVMS: List<SingleServiceVM>
) : ServicesVM {
    private var expanded = false

    override fun values(): List<ServicesVM> {
        return if (expanded) listOf(this) + serviceVMS else listOf(this)
    }

    override fun onClicked(activity: Activity) {
        expanded = !expanded
    }

    override fun onClicked(container: View, currentSelection: MutableList<SingleServiceVM>, listener: SourceSelectedListener?) {

    }

    override fun size(): Int {
        return if (expanded) 1 + serviceVMS.size else 1
    }

    override fun display(viewHolder: OnboardingSourcesItemViewHolder) {

    }
}
