/*
 * Adapter base that shows grouped sources as one flat list, each group header followed by its
 * sources, and narrows that list by a text query. The grouped map itself is never changed; each
 * query rebuilds currentResults from it. View type and item count read currentResults, so
 * subclasses binding rows must index that same list.
 */
package me.digi.app.screens.auth

import java.util.SortedMap

import me.digi.app.BaseApplication
import me.digi.app.screens.onboarding.KeyboardDismissAdapter

abstract class BaseServicesAdapter(
        private val viewDataList: SortedMap<ViewData.Group, List<ViewData.Source>>,
        protected val actionClickListener: ActionClickListener,
        initialQuery: String?)
    : KeyboardDismissAdapter<ViewDataHolder>() {

    protected var currentResults: List<ViewData>

    init {
        // Runs in the superclass constructor, so currentResults is already filled before any
        // subclass initializer runs.
        currentResults = prepareResults(initialQuery)
    }

    // Flattens each group into a header item followed by its sources
    private fun toViewData(viewDataMap: SortedMap<ViewData.Group, List<ViewData.Source>>): List<ViewData> {
        return viewDataMap.flatMap { entry ->
            listOf(entry.key) + entry.value
        }
    }


    fun filter(query: String?){
        currentResults = prepareResults(query)
        // A full refresh is used because groups and positions can shift in any way with the query.
        notifyDataSetChanged()
    }

    private fun prepareResults(query: String?): List<ViewData> {
        // A null, empty or whitespace-only query shows every group and source.
        return if (query.isNullOrBlank())
            prepareNotFilteredResults()
        else
            prepareFilteredResults(query)
    }

    private fun prepareNotFilteredResults(): List<ViewData> {
        return toViewData(viewDataList)
    }

    // A group matching the query keeps all its sources; otherwise only matching sources are kept
    private fun prepareFilteredResults(query: String): List<ViewData> {
        val dataList = viewDataList.mapNotNull { entry ->
            val group = entry.key
            val sources = entry.value

            val groupName = BaseApplication.context().resources.getString(group.nameRes)
            // The match ignores case and checks the group name as localized through the
            // application context's resources.
            if (groupName.contains(query, true)) group to sources
            else {
                val filteredSources = sources.filter { source ->
                    source.name.contains(query, true)
                }
                if (filteredSources.isEmpty()) null
                else group to filteredSources
            }
        }

        // toMap drops the sorted order, so re-sorting with the source map's comparator restores
        // the original group order.
        return toViewData(dataList.toMap().toSortedMap(viewDataList.comparator()))
    }

    override fun getItemViewType(position: Int): Int {
        return currentResults[position].viewType
    }

    override fun getItemCount(): Int {
        return currentResults.size
    }


}
