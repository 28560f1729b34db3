/*
 * Holds one source-selection row, inflated from onboarding_select_source_row without attaching it
 * to the parent.
 */
package me.digi.app.screens.onboarding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import me.digi.app3.R

class OnboardingSourcesItemViewHolder(viewGroup: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.onboarding_select_source_row,viewGroup, false))
