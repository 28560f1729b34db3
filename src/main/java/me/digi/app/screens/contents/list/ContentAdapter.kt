/*
 * Backs the home grid's RecyclerView. It lays out an optional header row at position 0, then the
 * tiles, then the content items, then an optional footer row at the end. New tiles and content
 * items are first staged by updateDataSet or updateTiles and only become visible when
 * notifyAdapterUpdated swaps them in and refreshes the list. Displayed content lists that are
 * greendao LazyLists get closed when they are replaced. The header text, the sync-in-progress text
 * and the connected-account images are held here and handed to the view holders as each row is
 * bound.
 */
package me.digi.app.screens.contents.list

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.futuremind.recyclerviewfastscroll.SectionTitleProvider

import hirondelle.date4j.DateTime

import java.util.TimeZone

import me.digi.app.compat.ConfigurationCompat
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.BaseEntity
import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.Tile
import me.digi.app.screens.contents.HeaderViewHolder
import me.digi.app.screens.contents.HomeFragment
import me.digi.app.screens.contents.model.AccountDisplayImage
import me.digi.app.screens.tiles.models.ContentItemVM
import me.digi.app.screens.tiles.models.EmptyItemVM
import me.digi.app.screens.tiles.models.ExtraItemVM
import me.digi.app.screens.tiles.models.ItemVM
import me.digi.app.screens.tiles.models.TileItemVM
import me.digi.app.sync.SyncInProgressMessage
import me.digi.app3.R

import org.greenrobot.greendao.query.LazyList

class ContentAdapter(
  context: Context,
  private val tileSize: Int,
  private val contentAdapterListener: ContentAdapterListener,
  connectedAccounts: List<Account>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), SectionTitleProvider, HomeFragment.HeaderAndFooterViewHandler {
  private var contentItems: List<ContentItem>? = null
  /**
   * Staged lists that are waiting for notifyAdapterUpdated, so the visible data does not change
   * until that call is made.
   */
  private var newContentItems: List<ContentItem>? = null
  private var newTiles: List<Tile>? = null
  private var tiles: List<Tile>? = null
  private var accountDisplayImages: MutableList<AccountDisplayImage>? = null
  private var defaultHeaderText: String? = null
  private var syncInProgressText: String? = null
  private val locale = ConfigurationCompat.locale(context)
  /**
   * True while staged data has not yet been swapped in. It also makes itemsToDisplay look at the
   * staged lists instead of the shown ones.
   */
  private var newDataSet = false

  init {
    calculateAccountDisplayImages(connectedAccounts)
  }

  private fun setDefaultHeaderText(value: String?) {
    defaultHeaderText = value

    notifyDataSetChanged()
  }

  private fun setSyncInProgressText(value: String?) {
    syncInProgressText = value

    notifyDataSetChanged()
  }

  /**
   * The footer row only exists while the sync text is non-empty, whereas the header row also
   * appears when that text is an empty string.
   */
  private fun showBottomMessageView(): Boolean {
    return !syncInProgressText.isNullOrEmpty()
  }

  /**
   * Returns 0 or 1, which is the offset for every tile and content position. With a header and 2
   * tiles, the tiles sit at positions 1 and 2 and the first content item at 3.
   */
  fun headerItemCount(): Int {
    return when {
      defaultHeaderText == null && syncInProgressText == null -> 0
      else -> 1
    }
  }

  private val contentItemSize: Int
    get() = contentItems?.size ?: 0

  private val tileCount: Int
    get() = tiles?.size ?: 0

  private fun isTile(position: Int): Boolean {
    return if (isHeaderView(position)) {
      false
    } else {
      // This check alone would also match the footer row, so callers test isFooterView before
      // relying on it.
      position < tileCount + headerItemCount()
    }
  }

  private fun getTile(position: Int): Tile? {
    return when {
      tiles == null || tiles!!.isEmpty() || position <= headerItemCount() - 1 -> null
      else -> tiles?.get(position - headerItemCount())
    }
  }

  private fun getContentItem(position: Int): ContentItem? {
    return when {
      // Subtracts the header and tile rows from the position. With a header, 2 tiles and position
      // 3, this gives content index 0.
      contentItems == null || contentItems!!.isEmpty() || position <= headerItemCount() + tileCount - 1 -> null
      else -> contentItems?.get(position - headerItemCount() - tileCount)
    }
  }

  fun addDefaultHeader(headerText: String) {
    setDefaultHeaderText(headerText)
  }

  fun removeDefaultHeader() {
    setDefaultHeaderText(null)
  }

  override fun isHeaderView(position: Int): Boolean {
    return headerItemCount() == 1 && position == 0
  }

  override fun isFooterView(position: Int): Boolean {
    if (showBottomMessageView()) {
      // The footer is always the last adapter position, so it moves whenever the data changes.
      val itemCount = getItemCount()

      if (position == itemCount - 1) {
        return true
      }
    }

    return false
  }

  fun accountsChanged(newAccounts: List<Account?>): Boolean {
    // Compares the given accounts, in order, with those behind the cached display images, so that
    // a caller can decide whether to call setConnectedAccounts.
    return newAccounts != accountDisplayImages?.map { it.account }
  }

  fun setConnectedAccounts(connectedAccounts: List<Account>) {
    calculateAccountDisplayImages(connectedAccounts)
  }

  private fun calculateAccountDisplayImages(connectedAccounts: List<Account>) {
    accountDisplayImages = connectedAccounts.map { AccountDisplayImage(it) }.toMutableList()
  }

  override fun onCreateViewHolder(parent: ViewGroup, layoutResId: Int): RecyclerView.ViewHolder {
    return when (layoutResId) {
      R.layout.home_fragment_header_view -> HeaderViewHolder(parent)
      else -> ItemVM.viewHolder(layoutResId, parent, tileSize)
    }
  }

  /**
   * The returned view type is a layout resource id, and onCreateViewHolder inflates from it. The
   * header is checked first, and the footer is checked before the tile and content range checks. A
   * missing entity falls back to the empty-item layout.
   */
  override fun getItemViewType(position: Int): Int {
    return when {
      isHeaderView(position) -> R.layout.home_fragment_header_view
      isFooterView(position) -> ExtraItemVM().layoutResId()
      isTile(position) -> getTile(position)?.let { TileItemVM(it).layoutResId() } ?: EmptyItemVM().layoutResId()
      else -> getContentItem(position)?.let { ContentItemVM(it).layoutResId() } ?: EmptyItemVM().layoutResId()
    }
  }

  override fun onBindViewHolder(vh: RecyclerView.ViewHolder, position: Int) {
    when {
      vh is HeaderViewHolder -> {
        val view = vh.itemView.findViewById<TextView>(R.id.header_text)
        // A running sync's message takes priority over the default header text.
        view.text = syncInProgressText ?: defaultHeaderText
      }
      vh is MessageViewHolder -> {
        when {
          syncInProgressText != null -> {
            vh.show()
            vh.updateMessage(syncInProgressText ?: "")
          }
          else -> vh.hide()
        }
      }
      // Binds only when there is an entity. The click listener is cleared when the holder handles
      // clicks itself, because recycled holders could otherwise keep a listener from an earlier
      // row.
      vh is ContentGridItemViewHolder<*> && vh.itemViewType != 0 -> when {
        isTile(position) -> {
          val tile = getTile(position)
          val tileViewHolder = vh as ContentGridItemViewHolder<BaseEntity>

          tile?.let { currentTile ->
            if (!tileViewHolder.clickHandledLocally()) {
              tileViewHolder.clickableView()?.setOnClickListener { contentAdapterListener.tileClicked(currentTile) }
            } else {
              tileViewHolder.clickableView()?.setOnClickListener(null)
            }
            tileViewHolder.fillView(currentTile, accountDisplayImages)
          }
        }
        else -> {
          val contentItem = getContentItem(position)
          val contentViewHolder = vh as ContentGridItemViewHolder<BaseEntity>

          contentItem?.let { currentItem ->
            if (!contentViewHolder.clickHandledLocally()) {
              contentViewHolder.clickableView()?.setOnClickListener { contentAdapterListener.contentItemClicked(currentItem,
                  contentViewHolder) }
            } else {
              contentViewHolder.clickableView()?.setOnClickListener(null)
            }
            contentViewHolder.fillView(currentItem, accountDisplayImages)
          }
        }
      }
    }
  }

  fun updateSyncInProgressText(syncInProgressMessage: SyncInProgressMessage) {
    val newValue = when (syncInProgressMessage) {
      SyncInProgressMessage.SyncNotInProgress -> null
      is SyncInProgressMessage.SyncInProgress -> syncInProgressMessage.message
    }

    setSyncInProgressText(newValue)
  }

  /**
   * Supplies the fast-scroll bubble text as the row's date formatted "MMM YYYY" in the default
   * time zone and the context locale. The header uses the earliest available date and the footer
   * the last one. An empty string is returned when no date is found.
   */
  override fun getSectionTitle(position: Int) = when {
    isTile(position) -> getTile(position)?.updatedDate
    isHeaderView(position) -> tiles?.firstOrNull()?.updatedDate ?: contentItems?.firstOrNull()?.date
    isFooterView(position) -> contentItems?.lastOrNull()?.date ?: tiles?.lastOrNull()?.updatedDate
    else -> getContentItem(position)?.date
  }?.let { DateTime.forInstant(it, TimeZone.getDefault()).format("MMM YYYY", locale)
  } ?: ""

  /**
   * Stages a new content list. A LazyList that was staged earlier but never shown is closed here,
   * unless it is the list now on screen or the list being passed in.
   */
  fun updateDataSet(contentItems: List<ContentItem>, tiles: List<Tile>) {
    newDataSet = true

    updateTiles(tiles)

    when (newContentItems) {
      is LazyList<*> -> if (newContentItems !== this.contentItems && newContentItems !== contentItems) (newContentItems as LazyList<*>).close()
    }

    newContentItems = contentItems
  }

  fun updateTiles(tiles: List<Tile>) {
    newDataSet = true
    // Tiles are ordered by their tile type's rank before they are staged.
    newTiles = tiles.sortedBy {
      it.tileType.orderRank
    }
  }

  /**
   * Does nothing unless data is staged. It must be called after updateDataSet or updateTiles for
   * the new data to appear. A replaced content LazyList is closed only when it is a different
   * instance from the new one, which keeps a list that is still in use open.
   */
  fun notifyAdapterUpdated() {
    when {
      newDataSet -> {
        when {
          contentItems == null -> contentItems = newContentItems
          contentItems !== newContentItems -> {
            // Release the cursor of the list being replaced
            when (contentItems) {
              is LazyList<*> -> (contentItems as LazyList<*>).close()
            }

            contentItems = newContentItems
          }
        }

        tiles = newTiles

        notifyDataSetChanged()

        newDataSet = false
      }
    }
  }

  override fun getItemCount(): Int {
    // Total rows are content items plus tiles plus the header, plus 1 for the footer. For example,
    // 3 items, 2 tiles, a header and a sync message give 7 rows.
    return contentItemSize + tileCount + headerItemCount() + if (showBottomMessageView()) 1 else 0
  }

  /**
   * Reports whether either the content list or the tile list has entries, checking the staged
   * lists while an update is still pending.
   */
  fun itemsToDisplay(): Boolean {
    return if (newDataSet) {
      !(newContentItems.isNullOrEmpty() && newTiles.isNullOrEmpty())
    } else {
      !(contentItems.isNullOrEmpty() && tiles.isNullOrEmpty())
    }
  }

  interface ContentAdapterListener {
    fun tileClicked(tile: Tile)

    fun contentItemClicked(contentItem: ContentItem, viewHolder: ContentGridItemViewHolder<*>)
  }
}
