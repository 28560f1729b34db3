/*
 * Derives an account tile's display values from its Tile entity: an item-count label chosen by
 * service group, an optional foreground icon and a background drawable resource. The label is
 * computed once at construction, while icon() and backgroundResId() read the tile again on each
 * call.
 */
package me.digi.app.screens.tiles

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.util.ResourceUtil
import me.digi.app3.R

class AccountTileVM(val context: Context, val tile: Tile) {

    /**
     * Each grouped branch passes itemCount both as the plural quantity (narrowed to Int) and as
     * the format argument; for example, a SOCIAL tile with 1 item selects the singular form of
     * contentPostsCount. Other groups show the bare number.
     */
    val summaryFigure: String = when (tile.serviceGroup) {
        Enums.ServiceGroup.SOCIAL -> {
            context.resources.getQuantityString(R.plurals.contentPostsCount, tile.itemCount.toInt(), tile.itemCount)
        }

        Enums.ServiceGroup.MEDICAL,
        Enums.ServiceGroup.FITNESS -> {
            context.resources.getQuantityString(R.plurals.contentRecordsCount, tile.itemCount.toInt(), tile.itemCount)
        }

        Enums.ServiceGroup.FINANCE,
        Enums.ServiceGroup.ENTERTAINMENT -> {
            context.resources.getQuantityString(R.plurals.contentItemsCount, tile.itemCount.toInt(), tile.itemCount)
        }

        else -> tile.itemCount.toString()
    }

    fun icon(): Drawable? {
        // A null postboxAccount counts as false, and postbox tiles get no icon, so the caller
        // falls back to the image URL. Otherwise the MEDICAL group is checked before the service
        // type.
        return if (tile.details.postboxAccount ?: false) {
            null
        } else {
            val tileRes = when {
                tile.serviceGroup == Enums.ServiceGroup.MEDICAL -> R.drawable.vector_ic_medical_hospital
                tile.serviceType == Enums.ServiceType.SPOTIFY -> R.drawable.ic_spotify_account_tile
                else -> tile.serviceType?.iconResId
            }

            ContextCompat.getDrawable(context, tileRes!!)
        }
    }

    /**
     * Returns icon drawable's resource id if provided, otherwise color's resource id
     */
    @DrawableRes
    fun backgroundResId() : Int {
        return if (tile.serviceGroup == Enums.ServiceGroup.MEDICAL) {
                if (tile.serviceType == Enums.ServiceType.ICELAND_MEDICAL)
                    R.drawable.medical_stethoscope
                else
                    R.drawable.medical_skull_model
        } else if (ResourceUtil.isValid(tile.serviceType.iconResId)) {
                tile.serviceType?.iconResId as Int
        } else {
                tile.serviceType?.colorResId as Int
        }
    }

}
