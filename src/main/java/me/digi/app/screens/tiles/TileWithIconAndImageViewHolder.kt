/*
 * Fills a grid cell for a Tile with a blurred background image, the title, the summary figure and
 * an optional icon. fillView first sets black defaults for the background and both texts. For the
 * FITNESS service group it then picks a color and an icon from the tile's item type, or from the
 * search filter's category subgroup when there is no usable type. Every other group keeps those
 * defaults and has no icon. Last, it loads the image resource closest to the cell size through
 * Picasso with a blur, or clears the background image when there is no path.
 */
package me.digi.app.screens.tiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso

import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.screens.contents.BlurTransform
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem
import me.digi.app.screens.tiles.models.TileItemVM
import me.digi.app.util.ResourceUtil
import me.digi.app3.R
import me.digi.jfsmodels.social.MediaResource

class TileWithIconAndImageViewHolder(inflater: LayoutInflater, parent: ViewGroup, val layoutSize: Int)
	: ContentGridItemViewHolder<Tile>(inflater, parent, TileItemVM.LayoutStyle.STANDARD_WITH_ICON_AND_IMAGE.layoutRes, layoutSize) {

	override fun fillView(tile: Tile, connectedAccounts: List<AccountDisplayImage>?) {
		val context = itemView.context
		val cont = tile.serviceGroup

		// These black defaults are set before any color is chosen, so a tile that gets no valid
		// color resource keeps black text.
		itemView.findViewById<ImageView>(R.id.background_view).setBackgroundResource(R.color.black)
		itemView.findViewById<TextView>(R.id.tile_title).text = tile.title
		itemView.findViewById<TextView>(R.id.tile_summary_figure).text = tile.details.summaryFigure
		itemView.findViewById<TextView>(R.id.tile_title).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
		itemView.findViewById<TextView>(R.id.tile_summary_figure).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

		// Both values stay at -1 unless the FITNESS branch assigns them, and the later steps act
		// only when ResourceUtil.isValid accepts the value.
		var tileColorRes = -1
		var iconRes = -1
		when (cont) {
			Enums.ServiceGroup.FITNESS -> {
				var fitType = tile.contentItemType as? HealthAndFitnessItemType
				// NOT_SET is handled like a missing type, so the tile falls through to the
				// category fallback.
				if (fitType == HealthAndFitnessItemType.NOT_SET) fitType = null
				if (fitType != null) {
					tileColorRes = fitType.colorResId
					iconRes = fitType.iconResId
				} else {
					// if we weren't given an itemsubtype to go by then use whatever detailed fitness category
					// this tile was created for.
					val subfilter = tile.details.searchFilter.category() as? HealthAndFitnessSearchCategoryItem
					// If the category is not a HealthAndFitnessSearchCategoryItem or has no
					// subGroup, both resources stay -1, leaving black text and a hidden icon.
					subfilter?.let {
						val fitSubGroup = it.subGroup
						if (fitSubGroup != null) {
							tileColorRes = fitSubGroup.colorResId
							iconRes = fitSubGroup.iconResId
						}
					}
				}
			}
			else -> {}
		}

		// One resolved color is applied to both the title and the summary figure.
		if (ResourceUtil.isValid(tileColorRes)) {
			val color = ContextCompat.getColor(itemView.context, tileColorRes)
			itemView.findViewById<TextView>(R.id.tile_title).setTextColor(color)
			itemView.findViewById<TextView>(R.id.tile_summary_figure).setTextColor(color)
		}

		if (ResourceUtil.isValid(iconRes)) {
			itemView.findViewById<ImageView>(R.id.tile_icon).visibility = View.VISIBLE
			itemView.findViewById<ImageView>(R.id.tile_icon).setImageResource(iconRes)
		} else {
			itemView.findViewById<ImageView>(R.id.tile_icon).visibility = View.GONE
		}

		// load the actual content image
		val resourceList = tile.resources
		// layoutSize is passed as both the width and the height, so the image is matched to a
		// square cell.
		val mediaResource: MediaResource = MediaResourceUtils.closestImageResourceForSize(resourceList, layoutSize, layoutSize)

		// An empty path is handled the same as a null one and goes to the clearing branch below.
		mediaResource.path()?.takeIf { it.isNotEmpty() }?.let { imagePath ->
			Picasso.get().load(imagePath)
				.tag("MAIN_GRID_IMAGE")
				.fit()
				.centerCrop()
				.transform(BlurTransform(context, false))
				.placeholder(R.drawable.media_placeholder)
				.error(R.drawable.media_placeholder)
				.into(itemView.findViewById<ImageView>(R.id.background_view))
		} ?: itemView.findViewById<ImageView>(R.id.background_view).let { backgroundView ->
			Picasso.get().cancelRequest(backgroundView)
			backgroundView.setImageDrawable(null)
		}
	}

	/**
	 * Long clicks are enabled on every tile of this layout.
	 */
	override fun isLongClickable(): Boolean {
		return true
	}
}
