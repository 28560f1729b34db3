/*
 * Shared contract for grid item models: each reports a layout resource id. The companion's
 * viewHolder turns that id back into a concrete RecyclerView.ViewHolder. TileItemVM,
 * ContentItemVM, ExtraItemVM and EmptyItemVM supply the ids that viewHolder is called with, so a
 * style added to either enum needs a matching branch here.
 */
package me.digi.app.screens.tiles.models

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import me.digi.app.screens.contents.list.ActivityItemViewHolder
import me.digi.app.screens.contents.list.BasicImageItemViewHolder
import me.digi.app.screens.contents.list.DaySummaryItemViewHolder
import me.digi.app.screens.contents.list.FinanceItemViewHolder
import me.digi.app.screens.contents.list.MedicalItemHolder
import me.digi.app.screens.contents.list.MessageViewHolder
import me.digi.app.screens.contents.list.SocialImageViewHolder
import me.digi.app.screens.contents.list.TextViewHolder
import me.digi.app.screens.contents.list.TrackItemViewHolder
import me.digi.app.screens.contents.list.VehicleTestVH
import me.digi.app.screens.contents.list.VideoViewHolder
import me.digi.app.screens.contents.tiles.ChannelItemViewHolder
import me.digi.app.screens.contents.tiles.FollowedArtistTileViewHolder
import me.digi.app.screens.contents.tiles.MusicAlbumTileViewHolder
import me.digi.app.screens.contents.tiles.PlaylistTileViewHolder
import me.digi.app.screens.tiles.AccountTileViewHolder
import me.digi.app.screens.tiles.FinanceAccountTileViewHolder
import me.digi.app.screens.tiles.InteractivePersonTileViewHolder
import me.digi.app.screens.tiles.TileWithIconAndImageViewHolder
import me.digi.app.screens.tiles.TileWithIconViewHolder
import me.digi.app.screens.tiles.buzzmojis.BuzzmojisOneViewHolder
import me.digi.app3.R

interface ItemVM {
    @LayoutRes
    fun layoutResId(): Int

    companion object {
        /**
         * Builds the holder for one layout id, inflating into the given parent. Most holders also
         * receive layoutWidth for sizing. An id that matches no branch gets a holder wrapping an
         * empty View, which is what EmptyItemVM's -1 produces.
         */
        fun viewHolder(@LayoutRes layoutResId: Int, parent: ViewGroup, layoutWidth: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // The branches are enum property reads rather than constants, so they are compared in
            // order on each call and the first equal id wins.
            return when (layoutResId) {
                TileItemVM.LayoutStyle.STANDARD_WITH_ICON_AND_IMAGE.layoutRes -> TileWithIconAndImageViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.STANDARD_WITH_ICON.layoutRes -> TileWithIconViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.ACCOUNT.layoutRes -> AccountTileViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.FINANCE_ACCOUNT.layoutRes -> FinanceAccountTileViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.INTERACTIVE_PERSON.layoutRes -> InteractivePersonTileViewHolder(inflater, parent, layoutWidth)
                // The width is passed on as the holder's layoutSize, which it then uses as both
                // image width and height.
                TileItemVM.LayoutStyle.BUZZMOJIS_ONE.layoutRes -> BuzzmojisOneViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.PLAYLIST.layoutRes -> PlaylistTileViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.FOLLOWED_ARTIST.layoutRes -> FollowedArtistTileViewHolder(inflater, parent, layoutWidth)
                TileItemVM.LayoutStyle.MUSIC_ALBUM.layoutRes -> MusicAlbumTileViewHolder(inflater, parent, layoutWidth)

                ContentItemVM.LayoutStyle.BASIC_IMAGE.layoutRes -> BasicImageItemViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.SOCIAL_IMAGE.layoutRes -> SocialImageViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.TEXT.layoutRes -> TextViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.VIDEO.layoutRes -> VideoViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.CHANNEL.layoutRes -> ChannelItemViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.MEDICAL.layoutRes -> MedicalItemHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.FINANCE.layoutRes -> FinanceItemViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.FITNESS_ACTIVITY.layoutRes -> ActivityItemViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.FITNESS_DAY_SUMMARY.layoutRes -> DaySummaryItemViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.MUSIC_TRACK.layoutRes -> TrackItemViewHolder(inflater, parent, layoutWidth)
                ContentItemVM.LayoutStyle.VEHICLE_TEST.layoutRes -> VehicleTestVH(inflater, parent, layoutWidth)
                // A new ExtraItemVM is created on each call that reaches this branch, only to read
                // its id. Unlike the other holders, this one receives a string resource instead of
                // the width.
                ExtraItemVM().layoutResId() -> MessageViewHolder(inflater, parent, R.string.contentGetting)
                else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
            }
        }
    }
}
