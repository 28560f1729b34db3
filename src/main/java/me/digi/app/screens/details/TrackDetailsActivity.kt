/*
 * Shows the detail screen for a music track held in the inherited contentItem: onCreate fills the
 * header, artist, album and playlist rows from the track details and the item's collections, then
 * wires clicks that open filtered content lists or the native app. The artist, album and playlist
 * thumbnails wait for a layout pass so each image resource can be chosen for the view's measured
 * size. Sharing goes through the event bus: the share button posts an event that this same
 * activity receives on the main thread and turns into a snapshot of the shareable container.
 */
package me.digi.app.screens.details

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.squareup.picasso.Picasso

import me.digi.app.BaseApplication
import me.digi.app.database.Enums.CollectionType
import me.digi.app.database.Enums.ServiceGroup
import me.digi.app.database.Enums.TileType
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Actor
import me.digi.app.database.entity.Collection
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.subentity.MediaResourceUtils
import me.digi.app.screens.NavigationActivity
import me.digi.app.screens.contents.TilesFromCollectionsQueryVM
import me.digi.app.screens.search.filter.SearchFilterItem
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.screens.search.filter.ZActorIdFilterItem
import me.digi.app.state.SpotlightManager
import me.digi.app.ui.MediaResourceLoader
import me.digi.app.util.DateUtils
import me.digi.app.util.ImageUtils
import me.digi.app3.R
import me.digi.jfsmodels.entertainment.Track
import me.digi.jfsmodels.social.MediaResource

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrackDetailsActivity : ContentItemActivity() {

    override fun init(contentItem: ContentItem) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stops setup when the activity is already finishing after the base onCreate, so no layout
        // is inflated and contentItem is not read.
        if (isFinishing) return

        setContentView(R.layout.music_track_detail_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)

        if (contentItem.hasImage()) {
            MediaResourceLoader
                    .with(this)
                    .loadMaxCropped(this, contentItem, false)
                    .into(findViewById<ImageView>(R.id.header_image))
        }

        // Track details can be null; later uses go through safe calls, so missing details leave
        // the artist, subtitle and footer text empty instead of throwing.
        val track = contentItem.getDetails(Track::class.java)
        val actor = contentItem.actor
        // Counted once and reused by the row text, the thumbnail listener and the click handler,
        // so all three agree on whether playlists exist.
        val numPlaylists = playlistCount()
        val album = album()

        findViewById<TextView>(R.id.artist_name).text = track?.artistsString()
        // Zero playlists hides the row, one shows that playlist's title, and more show a plural
        // count, e.g. 3 gives the contentPlaylistsCount quantity string formatted with 3.
        when (numPlaylists) {
            0 -> findViewById<RelativeLayout>(R.id.playlist_row).visibility = View.GONE
            1 -> findViewById<TextView>(R.id.playlist_info).text =
                    firstPlaylistName()
            else -> findViewById<TextView>(R.id.playlist_info).text = resources.getQuantityString(R.plurals.contentPlaylistsCount, numPlaylists, numPlaylists)
        }
        if (album == null) {
            findViewById<RelativeLayout>(R.id.album_row).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.album_name).text = album.title
            // An album whose details subType equals "single" gets the single-specific label; null
            // details fall through to the generic label.
            findViewById<TextView>(R.id.album_label).text = if (album.details?.subType == "single")
                getString(R.string.contentFeaturedInSingle)
            else
                getString(R.string.contentFeaturedIn)
        }

        // Images are loaded once the views have been measured, so the closest-sized resource can be picked
        findViewById<ImageView>(R.id.artist_image).apply {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Global layout can fire before the view has a size; waiting for both
                    // dimensions to be positive lets closestImageResourceForSize compare against
                    // real pixel sizes.
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        // Removed at once so the image is requested only on the first sized
                        // layout, not on every later layout pass.
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val view = this@apply
                        // With no actor or no actor details the artist image stays empty.
                        actor?.details?.let {
                            val displayAsset = MediaResourceUtils.closestImageResourceForSize(it.mediaResource, view.width, view.height)
                            loadInto(this@TrackDetailsActivity.findViewById(R.id.artist_image), displayAsset)
                        }
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.album_image).apply {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val view = this@apply
                        // A null album has already hidden the row above, so nothing is loaded.
                        album?.let {
                            val displayAsset = MediaResourceUtils.closestImageResourceForSize(album.resources, view.width, view.height)
                            loadInto(this@TrackDetailsActivity.findViewById(R.id.album_image), displayAsset)
                        }
                    }
                }
            })
        }
        findViewById<ImageView>(R.id.playlist_image).apply {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (measuredWidth > 0 && measuredHeight > 0) {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val view = this@apply
                        // Only the first playlist's images are used, even when several playlists
                        // exist.
                        if (numPlaylists > 0) {
                            val displayAsset = MediaResourceUtils.closestImageResourceForSize(playlistImages(), view.width, view.height)
                            loadInto(this@TrackDetailsActivity.findViewById(R.id.playlist_image), displayAsset)
                        }
                    }
                }
            })
        }

        findViewById<TextView>(R.id.track_title).text = contentItem.text1
        // A null duration gives an empty subtitle.
        findViewById<TextView>(R.id.subtitle).text = durationText(track?.duration)

        // The service type supplies both the capitalized label in the button text and the icon
        // next to it.
        findViewById<Button>(R.id.play_in_button).text = getString(R.string.contentPlayIn, contentItem.serviceType.label(this).capitalize())
        findViewById<ImageView>(R.id.service_icon).setImageResource(contentItem.serviceType.overlayIconResId)

        findViewById<TextView>(R.id.footer_text).text = footerText(track)

        findViewById<Button>(R.id.play_in_button).setOnClickListener {
            this.openNativeAppActionSelected()
        }
        findViewById<Button>(R.id.share_button).setOnClickListener {
            // The share request is not handled inline; it travels over the event bus to the
            // UserRequestsShareImageEvent subscriber below.
            BaseApplication.getEventBus().post(SpotlightManager.Preferences.UserRequestsShareImageEvent())
        }
        // The artist row is not hidden when actor is null; it simply gets no click listener.
        actor?.let {
            findViewById<RelativeLayout>(R.id.artist_row).setOnClickListener {
                NavigationActivity.showContent(this@TrackDetailsActivity, this.artistSearchFilter(actor))
            }
        }
        album?.let {
            findViewById<RelativeLayout>(R.id.album_row).setOnClickListener {
                NavigationActivity.showContent(this@TrackDetailsActivity, this.albumSearchFilter(album))
            }
        }
        // Opens tiles for every playlist collection id, not only the first playlist shown in the
        // thumbnail.
        if (numPlaylists > 0) {
            findViewById<RelativeLayout>(R.id.playlist_row).setOnClickListener {
                NavigationActivity.showContent(this@TrackDetailsActivity,
                        TilesFromCollectionsQueryVM(TileType.PLAYLIST,
                                this@TrackDetailsActivity.playlistCollectionIds()))
            }
        }
    }

    /**
     * Picks the footer by priority: a play date wins over an added date; with only an added date
     * the suggestion flag chooses between two strings; with neither date, or no track, the footer
     * is empty.
     */
    private fun footerText(track: Track?): String {
        val playedAt = track?.playedAt
        val addedAt = track?.addedAt
        return when {
            playedAt != null -> {
                getString(R.string.contentLastListenedDate, DateUtils.dateStringWithoutThisYear(this, playedAt))
            }
            track != null && addedAt !=null && track.spotifySuggestion -> {
                getString(R.string.contentTrackDetailsSpotify, DateUtils.dateStringWithoutThisYear(this, addedAt))
            }
            track != null && addedAt !=null && ! track.spotifySuggestion-> {
                getString(R.string.contentTrackDetails, DateUtils.dateStringWithoutThisYear(this, addedAt))
            }
            else -> {
                ""
            }
        }
    }

    /**
     * fit() makes Picasso wait for the view's size and resize to it, and centerCrop then fills the
     * view while keeping the aspect ratio.
     */
    private fun loadInto(imageView: ImageView, resource: MediaResource) {
        Picasso.get()
                .load(resource.path())
                .fit()
                .centerCrop()
                .into(imageView)
    }

    private fun playlistCount(): Int = contentItem.collections
            .count { it.collectionType == CollectionType.PLAYLIST }

    private fun playlistCollectionIds(): List<String> = contentItem.collections
            .filter { it.collectionType == CollectionType.PLAYLIST }
            .map { it.id }

    /**
     * Never returns null: with no playlist collection, a new empty list is returned.
     */
    private fun playlistImages(): ArrayList<MediaResource> {
        return contentItem.collections
                .firstOrNull { it.collectionType == CollectionType.PLAYLIST }
                ?.resources ?: ArrayList()
    }

    /**
     * Returns an empty string when there is no playlist; onCreate calls it only when exactly one
     * playlist exists.
     */
    private fun firstPlaylistName(): String {
        return contentItem.collections
                .firstOrNull { it.collectionType == CollectionType.PLAYLIST }
                ?.title ?: ""
    }

    /**
     * Treats the value as milliseconds: 215000 gives 215 seconds, so 3 minutes and 35 seconds,
     * passed as two integers to the contentTrackDuration format.
     */
    private fun durationText(trackDuration: Int?): String {
        return when (trackDuration) {
            null -> ""
            else -> {
                val minutes: Int = trackDuration / 1000 / 60
                val seconds: Int = trackDuration / 1000 % 60
                this.getString(R.string.contentTrackDuration, minutes, seconds)
            }
        }
    }

    /**
     * Does nothing when the track has no details or no link.
     */
    override fun openNativeAppActionSelected() {
        contentItem.getDetails(Track::class.java)?.link?.let {
            ContentItemActivity.navigateToNativeApp(this, it, packageManager)
        }
    }

    /**
     * Builds a one-item filter: the entertainment service group with the album set as its
     * collection.
     */
    private fun albumSearchFilter(album: Collection): SearchFilter {
        val serviceGroupFilterItem = ServiceGroupFilterItem(ServiceGroup.ENTERTAINMENT)
        serviceGroupFilterItem.setCollectionId(album)
        val filterItems = listOf(serviceGroupFilterItem)
        return SearchFilter(filterItems)
    }

    /**
     * Combines the entertainment service group and the actor id into one filter, so the content
     * list is narrowed by both.
     */
    private fun artistSearchFilter(artist: Actor): SearchFilter {
        val serviceGroupFilterItem = ServiceGroupFilterItem(ServiceGroup.ENTERTAINMENT)
        val artistFilterItem = ZActorIdFilterItem(artist.id)
        val filterItems = listOf<SearchFilterItem>(serviceGroupFilterItem, artistFilterItem)
        return SearchFilter(filterItems)
    }

    /**
     * First collection of album type, or null; a null result hides the album row and skips its
     * image and click handler.
     */
    fun album() =
            contentItem.collections
                    .firstOrNull { it.collectionType == CollectionType.MUSIC_ALBUM }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the close item is handled here; other items go to the base class.
        return if (item.itemId == R.id.close) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Saves a snapshot of the shareable container under a name built from "digi" followed by the
     * content item id, with the outer container passed alongside it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(
            @Suppress("UNUSED_PARAMETER")
            userRequestsSaveImageEvent: SpotlightManager.Preferences.UserRequestsSaveImageEvent) {
        ImageUtils.handleUserRequestedSaveViewSnapShot(
                this,
                findViewById<RelativeLayout>(R.id.shareable_container),
                "digi${contentItem.id}",
                findViewById<RelativeLayout>(R.id.outer_container))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(
            @Suppress("UNUSED_PARAMETER")
            userRequestsShareImageEvent: SpotlightManager.Preferences.UserRequestsShareImageEvent) {
        // Details are read again here; when there is no track or no link, the snapshot is shared
        // with an empty string.
        val track = contentItem.getDetails(Track::class.java)
        ImageUtils.handleUserRequestedShareViewSnapShot(
                this,
                findViewById<RelativeLayout>(R.id.shareable_container),
                track?.link.orEmpty())
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every user touch or key interaction sets the application's subject flag to true after
        // the base handling.
        BaseApplication.getInstance().setSubject(true)
    }
}
