/*
 * Shows one card per tile in a list of accounts, choosing the logo and title from the tile or from
 * the user account at the same position, and opens a content screen when the card is tapped.
 * Binding runs through the base adapter's onBindViewHolder, which passes each tile and its index
 * to AccountsViewHolder.onBind. A tap builds a service-group search query, then swaps in either an
 * empty-state fragment or a content fragment that receives that query.
 */
package me.digi.app.screens.contents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import me.digi.app.database.SearchFilter
import me.digi.app.database.entity.Account
import me.digi.app.database.entity.Tile
import me.digi.app.screens.auth.loadSvg
import me.digi.app.screens.search.filter.ServiceGroupFilterItem
import me.digi.app.util.StringUtils
import me.digi.app3.R

/**
 * userAccounts must hold an entry for every index of list, because binding reads it by the tile's
 * position.
 */
class  AccountsAdapter(val list: MutableList<Tile> = mutableListOf(), val userAccounts:MutableList<Account> = mutableListOf())
    : BaseAccountsAdapter<Tile>(list) {
/**
 * Both query fields are set only by a card tap, and each tap overwrites them.
 */
private lateinit  var parentQuery:ContentQueryVM
private lateinit  var queryVM:ContentQueryVM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AccountsViewHolder(LayoutInflater.from(parent.context).inflate
            (R.layout.home_account_item, parent, false))
    }



    /**
     * The view's context must be a FragmentActivity, or the cast throws; adding to the back stack
     * lets Back undo the replacement.
     */
    private fun replaceContentFragment(itemView: View, fragment: Fragment) {
        (itemView.context as FragmentActivity).supportFragmentManager?.beginTransaction()
            ?.setCustomAnimations(R.anim.slide_up,R.anim.slide_bottom)
            ?.replace(R.id.no_content_fragment, fragment)
            ?.addToBackStack(null)
            ?.commit()
    }

    inner class AccountsViewHolder(view: View) : BaseAccountsAdapter.BaseViewHolder<Tile>(view) {
        override fun onBind(data: Tile, listIndex: Int) {

            if (data.serviceType.iconResId == -1){//no bundled icon, so load the partner logo
                Picasso.get()
                    .load(userAccounts[listIndex].credentials.partnerLogo)
                    .placeholder(R.drawable.ic_digime_logo_square)
                    .error(R.drawable.ic_file_open_error)
                    .into(itemView.findViewById<ImageView>(R.id.loaded_acc_image))
                itemView.findViewById<TextView>(R.id.account_title)?.let {
                    it.text =  StringUtils.defaultIfEmptyOrUknown(userAccounts[listIndex].credentials.partnerName, userAccounts[listIndex].serviceType.apiId)}

            }
            else{

                val resId = data.serviceType.iconResId
                val storedLogoImage =userAccounts[listIndex].credentials.providerLogo
                // A recycled view may still have a Picasso load pending from the partner-logo
                // branch; cancelling it stops that load from overwriting the icon set below.
                itemView.findViewById<ImageView>(R.id.loaded_acc_image)?.let { Picasso.get().cancelRequest(it) }
                if (!storedLogoImage.isNullOrEmpty() && storedLogoImage.isNotEmpty()){
                    itemView.findViewById<ImageView>(R.id.loaded_acc_image)?.let { imageView -> imageView.loadSvg(userAccounts[listIndex].credentials.providerLogo!!)}
                }
                else{
                    itemView.findViewById<ImageView>(R.id.loaded_acc_image)?.let { it.setImageResource(resId)}

                }


                itemView.findViewById<TextView>(R.id.account_title)?.let {
                    it.text = StringUtils.defaultIfEmptyOrUknown(data.title, userAccounts[listIndex].serviceType.apiId )
                }
            }

            itemView.findViewById<CardView>(R.id.account_image)?.setOnClickListener {
                val searchFilter = SearchFilter(ServiceGroupFilterItem(data.serviceGroup))

                // The tile's query is chained to a parent query that filters by the tile's service
                // group.
                parentQuery = SearchQueryVM(searchFilter)
                queryVM = TileQueryVM(data, parentQuery)

                val contentFragment = ContentFragment.newInstance(false)
                val noContentFragment=NoContentFragment.newInstance()
                // A tile with zero items gets the empty-state fragment and no query.
                if (data.itemCount == 0L) {
                    replaceContentFragment(itemView,noContentFragment)
                } else {
                    replaceContentFragment(itemView,contentFragment)
                    (itemView.context as FragmentActivity).supportFragmentManager.executePendingTransactions()
                    contentFragment.searchFilterChanged(queryVM)
                }
            }
        }
    }

}
