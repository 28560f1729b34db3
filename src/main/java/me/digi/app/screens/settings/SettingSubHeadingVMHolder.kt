package me.digi.app.screens.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import me.digi.app3.R

/**
 * Sub-heading row inside a settings section (view type 2).
 */
class SettingSubHeadingVMHolder(parent: ViewGroup) :
    SettingVMHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_subheading_view, parent, false))
