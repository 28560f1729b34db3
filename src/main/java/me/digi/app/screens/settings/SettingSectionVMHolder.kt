package me.digi.app.screens.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import me.digi.app3.R

/**
 * Header row of a settings section (view type 0).
 */
class SettingSectionVMHolder(parent: ViewGroup) :
    SettingVMHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_section_view, parent, false))
