/*
 * Feeds a RecyclerView of category tiles, with a header row at position 0 and an optional
 * add-source prompt as the last row. Categories are ordered by DataCategory.orderRank and kept as
 * mutable CategoryCount entries, so a tile's adapter position is its list index plus one.
 * updateCount changes the matching entry and redraws its row. The first update that reports a
 * source also hides the prompt. updateSyncInProgressText swaps the header text, and tile clicks go
 * to a weakly held DisplayContentHelper.
 */
package me.digi.app.screens.contents

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import java.lang.ref.WeakReference
import me.digi.app.BaseApplication
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Tile
import me.digi.app.extensions.setOnClickListenerWithThrottle
import me.digi.app.screens.contents.model.DataCategory
import me.digi.app.sync.SyncInProgressMessage
import me.digi.app3.R

class CategoriesAdapter(listener: DisplayContentHelper?, private val tileSize: Int)
    : RecyclerView.Adapter<ViewHolder>(), HomeFragment.HeaderAndFooterViewHandler {

    /**
     * Held weakly, so clicks are dropped once the helper is collected; a null helper gives a null
     * reference here.
     */
    val listener: WeakReference<DisplayContentHelper>? = listener?.let{ WeakReference(it) }

    private var headerText: String = BaseApplication.context().getString(R.string.contentHome)

    /**
     * Toggling this adds or removes the footer row, which shifts itemCount, so the whole list is
     * refreshed.
     */
    var showAddSourcePromptView: Boolean = true
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private fun setHeaderText(value: String) {
        headerText = value
        // The header is always position 0.
        notifyItemChanged(0)
    }

    private val sortedCategories = DataCategory.values().sortedBy { it.orderRank }

    /**
     * Every category starts as having a source with zero items until updateCount supplies real
     * values.
     */
    private val categoryCounts = sortedCategories
        .map { CategoryCount(it, true, 0) }
        .toMutableList()

    // One header row, plus the add-source prompt as footer when shown
    override fun getItemCount(): Int = categoryCounts.size + 1 + if (showAddSourcePromptView) 1 else 0

    /**
     * The header is checked first; the footer check depends on itemCount and the prompt flag.
     */
    override fun getItemViewType(position: Int): Int = when {
        isHeaderView(position) -> R.layout.home_fragment_header_view
        isFooterView(position) -> R.layout.home_fragment_add_source_or_app_prompt
        else -> R.layout.category_item_view
    }

    /**
     * For example, with 5 categories and the prompt shown, itemCount is 7, so position 6 is the
     * footer.
     */
    override fun isFooterView(position: Int): Boolean = showAddSourcePromptView && position == itemCount - 1

    override fun isHeaderView(position: Int): Boolean = position == 0

    /**
     * The view type is the layout resource id, so it maps straight back to a holder; any other id
     * throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, layoutRes: Int): ViewHolder {
        return when (layoutRes) {
            R.layout.category_item_view -> CategoryItemViewHolder(parent, tileSize)
            R.layout.home_fragment_add_source_or_app_prompt -> CategoryAddSourcePromptViewHolder(parent)
            R.layout.home_fragment_header_view -> HeaderViewHolder(parent)
            else -> throw IllegalStateException("CategoriesAdapter: Unrecognised layout!")
        }
    }

    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val itemView = vh.itemView
        val resources = itemView.context.resources

        when (vh) {
            is HeaderViewHolder -> {
                itemView.findViewById<TextView>(R.id.header_text).text = headerText
            }
            is CategoryAddSourcePromptViewHolder -> Unit
            else -> {
                // Position 1 maps to index 0, skipping the header row.
                val count = categoryCounts[(position - 1).coerceAtLeast(0)]
                itemView.findViewById<ImageView>(R.id.icon).setImageResource(count.category.iconRes)
                itemView.findViewById<AppCompatTextView>(R.id.title).text = resources.getString(count.category.titleRes)

                if (count.hasSource) {
                    itemView.findViewById<TextView>(R.id.footer_text).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                    itemView.findViewById<TextView>(R.id.footer_text).text = resources.getQuantityString(R.plurals.contentItemsCount, count.itemCount, count.itemCount)
                } else {
                    itemView.findViewById<TextView>(R.id.footer_text).setTextColor(ContextCompat.getColor(itemView.context, R.color.labelGrey))
                    itemView.findViewById<TextView>(R.id.footer_text).text = resources.getString(R.string.contentNoSourcesAdded)
                }

                // The lambda captures this row's CategoryCount object, which updateCount mutates
                // in place, so a click reports the latest values.
                itemView.findViewById<ConstraintLayout>(R.id.container).setOnClickListenerWithThrottle {
                    listener?.get()?.categoryTileClicked(count)
                }
            }
        }
    }

    class CategoryItemViewHolder(
            viewGroup: ViewGroup,
            tileSize: Int
    ) : ViewHolder(LayoutInflater.from(viewGroup.context).inflate(layoutRes, viewGroup, false)) {
        companion object {
            const val layoutRes = R.layout.category_item_view
        }
        /**
         * Forces the square tile size onto the inflated layout params, overriding the layout's own
         * width and height.
         */
        init {
            itemView.layoutParams.width = tileSize
            itemView.layoutParams.height = tileSize
        }
    }

    class CategoryAddSourcePromptViewHolder(viewGroup: ViewGroup) : ViewHolder(LayoutInflater.from(viewGroup.context).inflate(layoutRes, viewGroup, false)) {
        companion object {
            const val layoutRes = R.layout.home_fragment_add_source_or_app_prompt
        }
    }

    /**
     * Entries are matched by category, and an unknown category changes nothing and redraws
     * nothing. Hiding the prompt first triggers a full refresh; notifyItemChanged(index + 1) then
     * redraws the updated tile.
     */
    fun updateCount(latest: CategoryCount) {
        val hasSource = latest.hasSource
        if (hasSource && showAddSourcePromptView) {
            showAddSourcePromptView = false
        }

        categoryCounts.firstOrNull { it.category == latest.category }?.let {
            it.hasSource = latest.hasSource
            it.itemCount = latest.itemCount
        }

        val index = categoryCounts.indexOfFirst { it.category == latest.category }

        if (index != -1) {
            notifyItemChanged(index + 1)
        }
    }

    /**
     * SyncNotInProgress restores the default home heading, while SyncInProgress shows its own
     * message.
     */
    fun updateSyncInProgressText(syncInProgressMessage: SyncInProgressMessage) {
        val context = BaseApplication.context()
        val string = when(syncInProgressMessage) {
            SyncInProgressMessage.SyncNotInProgress -> context.getString(R.string.contentHome)
            is SyncInProgressMessage.SyncInProgress -> syncInProgressMessage.message
        }
        setHeaderText(string)
    }

    /**
     * Finds the horizontal accounts list through the fragment's root view and installs a new
     * AccountsAdapter with copies of both lists. It does nothing if the fragment has no view or
     * the list is not found.
     */
    fun initAccountsRV(accounts: List<Tile>, categoryFragment: CategoryFragment, userAccounts: List<Account>) {
        categoryFragment.view?.rootView?.findViewById<RecyclerView>(R.id.home_account_recyclerview)?.let {
            it.adapter = AccountsAdapter(accounts.toMutableList(), userAccounts.toMutableList())
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            it.itemAnimator = null
            it.setHasFixedSize(true)
        }
    }
}
