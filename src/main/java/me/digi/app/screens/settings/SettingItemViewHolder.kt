package me.digi.app.screens.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import me.digi.app3.R

/**
 * Row of a single item or submenu (view type 1): icon, title, subtitle and the indents of nested rows.
 */
class SettingItemViewHolder(parent: ViewGroup) :
    SettingVMHolder(LayoutInflater.from(parent.context).inflate(R.layout.setting_item_view, parent, false))
