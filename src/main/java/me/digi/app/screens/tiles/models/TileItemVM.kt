/*
 * Picks how a tile is shown in a content grid. The constructor maps the tile's type, or for
 * unlisted types its service group and search category, to one LayoutStyle. That style fixes both
 * the layout resource returned by layoutResId and the view holder class built by viewHolder. The
 * style is decided once, so the two always agree for an instance. A tile type that should look
 * different needs a LayoutStyle entry, a case in init and a branch in viewHolder.
 */
package me.digi.app.screens.tiles.models

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.annotation.LayoutRes

import me.digi.app.database.Enums
import me.digi.app.database.entity.Tile
import me.digi.app.database.subentity.HealthAndFitnessItemType
import me.digi.app.screens.contents.list.ContentGridItemViewHolder
import me.digi.app.screens.contents.tiles.FollowedArtistTileViewHolder
import me.digi.app.screens.contents.tiles.MusicAlbumTileViewHolder
import me.digi.app.screens.contents.tiles.PlaylistTileViewHolder
import me.digi.app.screens.search.filter.category.HealthAndFitnessSearchCategoryItem
import me.digi.app.screens.tiles.AccountTileViewHolder
import me.digi.app.screens.tiles.FinanceAccountTileViewHolder
import me.digi.app.screens.tiles.InteractivePersonTileViewHolder
import me.digi.app.screens.tiles.TileWithIconAndImageViewHolder
import me.digi.app.screens.tiles.TileWithIconViewHolder
import me.digi.app.screens.tiles.buzzmojis.BuzzmojisOneViewHolder
import me.digi.app3.R

class TileItemVM(val tile: Tile) : ItemVM {

    /**
     * Used for any unlisted tile type outside the fitness group; only init assigns it.
     */
    private var layoutStyle = LayoutStyle.STANDARD_WITH_ICON

    init {
        when (tile.tileType) {
            Enums.TileType.ACCOUNT_TILE -> layoutStyle = LayoutStyle.ACCOUNT
            Enums.TileType.FINANCE_ACCOUNT -> layoutStyle = LayoutStyle.FINANCE_ACCOUNT
            // Named explicitly so badge tiles keep the icon-only template even when their service
            // group is FITNESS, which in the else branch would pick the icon-and-image template.
            Enums.TileType.HEALTH_AND_FITNESS_BADGES -> layoutStyle = LayoutStyle.STANDARD_WITH_ICON
            Enums.TileType.INTERACTIVE_PERSON -> layoutStyle = LayoutStyle.INTERACTIVE_PERSON
            Enums.TileType.BUZZMOJIS_ONE -> layoutStyle = LayoutStyle.BUZZMOJIS_ONE
            Enums.TileType.PLAYLIST -> layoutStyle = LayoutStyle.PLAYLIST
            Enums.TileType.FOLLOWED_ARTIST -> layoutStyle = LayoutStyle.FOLLOWED_ARTIST
            Enums.TileType.SAVED_ALBUM -> layoutStyle = LayoutStyle.MUSIC_ALBUM
            else -> {
                // Example: an unlisted tile type in the FITNESS group gets the icon-and-image
                // template. If its search filter category is a health and fitness item whose
                // subgroup is BADGE, it goes back to the icon-only template. A category of another
                // kind, or none, keeps the image variant.
                if (tile.serviceGroup == Enums.ServiceGroup.FITNESS) {
                    layoutStyle = LayoutStyle.STANDARD_WITH_ICON_AND_IMAGE
                    (tile.details.searchFilter.category() as? HealthAndFitnessSearchCategoryItem)?.let {
                        if (it.subGroup == HealthAndFitnessItemType.SubGroup.BADGE) {
                            layoutStyle = LayoutStyle.STANDARD_WITH_ICON
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the holder class that matches layoutStyle, passing inflater, parent and layoutSize
     * through unchanged; the when covers every LayoutStyle, so adding a style without a branch
     * stops compilation.
     */
    fun viewHolder(inflater: LayoutInflater, parent: ViewGroup, layoutSize: Int):
            ContentGridItemViewHolder<*> = when (layoutStyle) {
        LayoutStyle.ACCOUNT -> AccountTileViewHolder(inflater, parent, layoutSize)
        LayoutStyle.FINANCE_ACCOUNT -> FinanceAccountTileViewHolder(inflater, parent, layoutSize)
        LayoutStyle.STANDARD_WITH_ICON -> TileWithIconViewHolder(inflater, parent, layoutSize)
        LayoutStyle.STANDARD_WITH_ICON_AND_IMAGE ->
            TileWithIconAndImageViewHolder(inflater, parent, layoutSize)
        LayoutStyle.INTERACTIVE_PERSON ->
            InteractivePersonTileViewHolder(inflater, parent, layoutSize)
        LayoutStyle.BUZZMOJIS_ONE -> BuzzmojisOneViewHolder(inflater, parent, layoutSize)
        LayoutStyle.PLAYLIST -> PlaylistTileViewHolder(inflater, parent, layoutSize)
        LayoutStyle.FOLLOWED_ARTIST -> FollowedArtistTileViewHolder(inflater, parent, layoutSize)
        LayoutStyle.MUSIC_ALBUM -> MusicAlbumTileViewHolder(inflater, parent, layoutSize)
    }

    @LayoutRes
    override fun layoutResId(): Int = layoutStyle.layoutRes

    /**
     * Ties each style to the layout resource that layoutResId returns.
     */
    enum class LayoutStyle(@LayoutRes val layoutRes: Int) {
        ACCOUNT(R.layout.account_tile_view),
        FINANCE_ACCOUNT(R.layout.finance_account_tile_view),
        STANDARD_WITH_ICON(R.layout.tile_template_with_icon),
        STANDARD_WITH_ICON_AND_IMAGE(R.layout.tile_template_with_icon_and_image),
        INTERACTIVE_PERSON(R.layout.tile_interactive_person),
        BUZZMOJIS_ONE(R.layout.tile_buzzmojis_one),
        PLAYLIST(R.layout.tile_music_playlist),
        FOLLOWED_ARTIST(R.layout.tile_music_followed_artist),
        MUSIC_ALBUM(R.layout.tile_music_album)
    }
}
