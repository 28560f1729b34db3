/*
 * Common base type for every row holder the settings adapter creates.
 */
package me.digi.app.screens.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class SettingVMHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
