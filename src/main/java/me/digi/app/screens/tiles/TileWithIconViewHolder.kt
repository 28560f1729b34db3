/*
 * Fills an icon-only grid cell for a Tile: a capitalized title, a summary figure or item count,
 * and an icon chosen by service group. The three views are looked up once per holder and reused on
 * every fillView call. FINANCE, MEDICAL and FITNESS take the icon from the tile's item type, and
 * FITNESS falls back to the search category's subgroup. SOCIAL and ENTERTAINMENT map specific tile
 * types to fixed drawables. Other groups, and unmapped tile types, leave the sentinel -1, so the
 * final step hides the icon.
 */
package me.digi.app.screens.tiles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.database.subentity.FinanceContentItemType
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.database.subentity.MedicalContentItemType
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem
import me.digi.app.util.ResourceUtil
import me.digi.app3.R

class TileWithIconViewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutSize: Int)
	: ContentGridItemViewHolder<Tile>(inflater, parent, R.layout.tile_template_with_icon, layoutSize) {

	/**
	 * These lookups run in the constructor, so each bind only sets values on views already found.
	 */
	private val tileTitle: AppCompatTextView = itemView.findViewById(R.id.tile_title)
	private val tileSummaryFigure: TextView = itemView.findViewById(R.id.tile_summary_figure)
	private val tileIcon: ImageView = itemView.findViewById(R.id.tile_icon)

	override fun fillView(tile: Tile, connectedAccounts: List<AccountDisplayImage>?) {
		val cont = tile.serviceGroup

		// Only the first character is changed to upper case; the rest of the title is left as is.
		tileTitle.text = tile.title.capitalize()

		// A null or empty summary figure falls back to the item count. For example, "" with an
		// itemCount of 12 shows "12".
		tileSummaryFigure.text = tile.details.summaryFigure.let { summaryFigure ->
			if (!summaryFigure.isNullOrEmpty()) {
				summaryFigure
			} else {
				tile.itemCount.toString()
			}
		}

		// The value stays -1 unless a branch assigns a drawable; -1 leads to a hidden icon at the
		// end.
		var iconRes = -1
		when (cont) {
			// The assignment returns Unit, not null, so the elvis only fires when the cast fails.
			// That hides the icon and ends the bind before the icon visibility step.
			Enums.ServiceGroup.FINANCE -> {
				(tile.contentItemType as? FinanceContentItemType)?.let { finItemType ->
					iconRes = finItemType.iconResId
				} ?: run { tileIcon.visibility = View.GONE; return }
			}
			// As with finance, a tile whose item type is not MedicalContentItemType hides tileIcon
			// and returns here.
			Enums.ServiceGroup.MEDICAL -> {
				(tile.contentItemType as? MedicalContentItemType)?.let { medicalItemType ->
					iconRes = medicalItemType.iconResId
				} ?: run { tileIcon.visibility = View.GONE; return }
			}
			Enums.ServiceGroup.FITNESS -> {
				var fitType = tile.contentItemType as? HealthAndFitnessItemType
				// NOT_SET is handled like a missing type, so the category fallback is used
				// instead.
				if (fitType == HealthAndFitnessItemType.NOT_SET) fitType = null
				if (fitType != null) {
					iconRes = fitType.iconResId
				} else {
					// if we weren't given an itemsubtype to go by, then use whatever other data exists
					// to find the most appropriate Tile icon resource to show.
					val subfilter = tile.details.searchFilter.category() as? HealthAndFitnessSearchCategoryItem
					// With no category or no subgroup, the bind hides tileIcon and returns
					// here.
					subfilter?.subGroup?.let {
						iconRes = it.iconResId
					} ?: run { tileIcon.visibility = View.GONE; return }
				}
			}
			// Only the six listed tile types get an icon; any other social tile keeps -1 and its
			// icon is hidden.
			Enums.ServiceGroup.SOCIAL -> {
				when (tile.tileType) {
					Enums.TileType.SOCIAL_MY_LIKES -> {
						iconRes = R.drawable.vector_ic_social_likes
					}
					Enums.TileType.SOCIAL_MY_POSTS -> {
						iconRes = R.drawable.vector_ic_social_my_posts
					}
					Enums.TileType.SOCIAL_FLASHBACKS -> {
						iconRes = R.drawable.vector_ic_category_flashbacks
					}
					Enums.TileType.SOCIAL_SMILES -> {
						iconRes = R.drawable.vector_ic_social_smiles
					}
					Enums.TileType.BUZZMOJIS_ALL -> {
						iconRes = R.drawable.vector_ic_social_buzzmojis
					}
					Enums.TileType.INTERACTIVE_PEOPLE -> {
						iconRes = R.drawable.vector_ic_social_commenters
					}
					else -> {}
				}
			}
			// Only the five listed tile types get an icon; any other entertainment tile keeps -1.
			Enums.ServiceGroup.ENTERTAINMENT -> {
				when (tile.tileType) {
					Enums.TileType.PLAYLISTS_ALL -> {
						iconRes = R.drawable.vector_ic_entertainment_playlists
					}
					Enums.TileType.CHANNELS -> {
						iconRes = R.drawable.vector_ic_entertainment_channels
					}
					Enums.TileType.FOLLOWED_ARTISTS_ALL -> {
						iconRes = R.drawable.vector_ic_entertainment_artists
					}
					Enums.TileType.SAVED_ALBUMS_ALL -> {
						iconRes = R.drawable.vector_ic_entertainment_albums
					}
					Enums.TileType.PLAY_HISTORY -> {
						iconRes = R.drawable.vector_ic_entertainment_playhistory
					}
					else -> {}
				}
			}
			else -> {}
		}

		// This step is reached only when no branch above has returned early. It sets visibility
		// both ways, so the icon's state always follows the current tile.
		if (ResourceUtil.isValid(iconRes)) {
			tileIcon.visibility = View.VISIBLE
			tileIcon.setImageResource(iconRes)
		} else {
			tileIcon.visibility = View.GONE
		}
	}

	/**
	 * Long clicks are enabled on every tile of this layout.
	 */
	override fun isLongClickable(): Boolean = true
}
