package me.digi.app.screens.contents.list

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.android.extensions.LayoutContainer
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app3.R
import kotlin.math.roundToInt

/**
 * The type icon is drawn in full colour. A greyed-out copy sits in a container whose height shows
 * the part of the goal not yet reached.
 */
class IconContainer(override val containerView: View): LayoutContainer {
    fun setImage(itemType: HealthAndFitnessItemType) {
        containerView.findViewById<ImageView>(R.id.type_icon).setImageResource(itemType.iconResId)
        containerView.findViewById<ImageView>(R.id.type_icon_greyed_out).setImageResource(itemType.greyedOutIconResId)
    }

    /**
     * @param proportionOfGoal A value between 0 and 1, indicating the proportion of the goal reached. Any value above 1 represents the goal being fully hit.
     * @param fullIconHeight The full height of the icon in pixels. The greyed-out portion will be less than this
     */
    fun configureGreyIcon(proportionOfGoal: Float?, fullIconHeight: Int) {
        // Null means there is no goal data, and 1 or more means the goal is met. Both cases hide
        // the grey overlay.
        if (proportionOfGoal == null || proportionOfGoal >= 1f) { // Need to not show anything
            containerView.findViewById<FrameLayout>(R.id.type_icon_greyed_out_container).visibility =
                    View.GONE
            return
        }

        // Set the height of the container proportionally
        containerView.findViewById<FrameLayout>(R.id.type_icon_greyed_out_container).visibility = View.VISIBLE
        val layoutParams = containerView.findViewById<FrameLayout>(
            R.id.type_icon_greyed_out_container).layoutParams;
        // The grey height covers the unreached share. For example, 0.25 of the goal with a 200 px
        // icon gives 150 px.
        layoutParams.height = ((1 - proportionOfGoal) * fullIconHeight).roundToInt()
        // Assigning the params back requests a new layout so the height change takes effect.
        containerView.findViewById<FrameLayout>(
            R.id.type_icon_greyed_out_container).layoutParams = layoutParams
    }
}
