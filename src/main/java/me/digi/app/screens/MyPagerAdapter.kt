/*
 * Tracks the page the pager currently shows. ViewPager passes the primary page to setPrimaryItem,
 * and currentFragment keeps it if it is a BaseSupportFragment, otherwise null.
 */
package me.digi.app.screens

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class MyPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    var currentFragment: BaseSupportFragment? = null
        private set

    override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
        currentFragment = obj as? BaseSupportFragment
        super.setPrimaryItem(container, position, obj)
    }
}
