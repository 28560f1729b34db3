/*
 * Supplies four pages built by NavigationActivity.createPage and holds the activity only weakly.
 * HomeFragment reports POSITION_NONE, so each data-set change rebuilds it.
 */
package me.digi.app.screens

import java.lang.ref.WeakReference
import me.digi.app.screens.contents.HomeFragment

class NavigationPagerAdapter(navigationActivity: NavigationActivity) :
    MyPagerAdapter(navigationActivity.supportFragmentManager) {

    private val navigationActivityRef = WeakReference(navigationActivity)

    override fun getItem(position: Int): BaseSupportFragment {
        // Throws if the activity has already been collected.
        return navigationActivityRef.get()?.createPage(position)!!
    }

    override fun getItemPosition(obj: Any): Int {
        return if (obj is HomeFragment) POSITION_NONE else POSITION_UNCHANGED
    }

    override fun getCount(): Int {
        return 4
    }
}
