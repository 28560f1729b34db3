/*
 * Models the rows of the auth source list as two kinds, group headers and sources, each carrying
 * an integer view type that an adapter can switch on. Group maps service categories onto five
 * fixed headers shown in a set order, and Source holds a display name, an icon resource and the
 * Service it stands for.
 */
package me.digi.app.screens.auth

import androidx.annotation.DrawableRes
import me.digi.app.database.Enums
import me.digi.app.networks.argon.discovery.model.Service
import me.digi.app3.R

sealed class ViewData(val viewType: Int) {
    sealed class Group(val nameRes: Int) : ViewData(VIEW_TYPE) {
        object GeneralInterest : Group(R.string.contentGeneralInterests)
        object FitnessAndWellbeing : Group(R.string.contentFitnessAndWellbeing)
        object Finance : Group(R.string.contentBankTransactions)
        object Medical : Group(R.string.contentMedicalRecords)
        object Other : Group(R.string.contentOther)

        companion object {
            const val VIEW_TYPE = 0

            /**
             * Headers appear in this sequence, so reordering this list reorders the sections.
             */
            val order: List<Group> = listOf(GeneralInterest, FitnessAndWellbeing, Finance, Medical, Other)
            /**
             * SOCIAL and ENTERTAINMENT share one header, and any category not named here, such as
             * one added to the enum later, lands under Other.
             */
            fun asViewDataGroup(serviceGroup: Enums.ServiceGroup): Group = when (serviceGroup) {
                Enums.ServiceGroup.SOCIAL, Enums.ServiceGroup.ENTERTAINMENT -> GeneralInterest
                Enums.ServiceGroup.FITNESS -> FitnessAndWellbeing
                Enums.ServiceGroup.FINANCE -> Finance
                Enums.ServiceGroup.MEDICAL -> Medical
                else -> Other
            }
        }
    }

    data class Source(
        val name: String,
        @DrawableRes val iconRes: Int,
        val service: Service
    ) : ViewData(VIEW_TYPE) {
        companion object {
            const val VIEW_TYPE = 1
        }
    }
}
