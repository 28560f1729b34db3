package me.digi.app.screens.onboarding

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import me.digi.app.BaseApplication
import me.digi.app.database.Enums.ServiceGroup
import me.digi.app.screens.login.SingleServiceVM
import me.digi.app.screens.login.State
import me.digi.app3.R

/**
 * Lists sources grouped under headers, tracking which ones are selected.
 */
class OnboardingSourcesAdapter(sources: List<SingleServiceVM>,
                               private val initialSelection: List<SingleServiceVM>,
                               var listener: SourceSelectedListener?)
    : KeyboardDismissAdapter<OnboardingSourcesItemViewHolder>() {

    // The sources that appear in this adapter.
    private var sources = sources

    // Data source for this adapter, listing and grouping the sources
    private val rowItems = ArrayList<SelectSourceRow>()
    private val context = BaseApplication.context()

    // The list of selected sources in this view. Updated when this view is interacted with. Initialised from the
    // initial selection
    private val selectedSources = ArrayList<SingleServiceVM>()

    init {
        // The selection keeps only sources that are shown. Each source's state is written on the
        // passed-in objects themselves.
        selectedSources.addAll(initialSelection)

        // Remove unknown sources from the selection
        selectedSources.removeAll(selectedSources.filterNot { this.sources.contains(it) })

        // Update the state of the sources on display with their selected state
        for(source in this.sources) {
            source.state = if (selectedSources.contains(source)) {
                State.SELECTED
            } else {
                State.UNSELECTED
            }
        }

        groupAndSort()
    }

    /**
     * Calculate the 'grouping' of each sourceInfo for display.
     */
    private fun groupAndSort() {
        // Cleared because updateSources runs this again.
        rowItems.clear()

        // Move financial services to the end of the list, in reverse name order
        val financial = reverseSortedFinancial()
        // Finance sources move to the end in descending name order, while the others keep their
        // input order. For example, with A (FITNESS), B and D (FINANCE) and C (SOCIAL), the rows
        // are C with its header, A with its header, D with its header, then B.
        val sortedSource = ArrayList(sources).let {
            it.removeAll(financial)
            it.addAll(financial)
            it
        }

        // First, add all sources to their 'group' category.
        val groupedSources = LinkedHashMap<Pair<String?, Int>, MutableList<SingleServiceVM>>()
        // Groups are keyed by title and rank, and sortedBy is stable, so order within a group is
        // kept.
        sortedSource.forEach { source ->
            groupedSources.getOrPut(source.serviceGroup().groupTitleAndRank()) { ArrayList() }
                .add(source)
        }

        // Now, concatenate together the sorted arrays
        groupedSources.entries
            .sortedBy { (rankOf, _) -> rankOf.second }
            .flatMap { (_, sources) -> sources }
            .toMutableList()
            .also { rankedSources ->
                rankedSources.withIndex().forEach { (i, sourceInfo) ->
                    // Only show group card at the beginning of the group
                    val groupTitle = when {
                    // First item is always at the beginning of the group
                        i == 0 -> sourceInfo.serviceGroup().groupTitleAndRank().first
                    // Previous item has a different 'group' type, so show the group text
                        sourceInfo.serviceGroup().groupTitleAndRank().first != rankedSources[i-1].serviceGroup().groupTitleAndRank().first -> {
                            sourceInfo.serviceGroup().groupTitleAndRank().first
                        }
                        else -> null
                    }
                    rowItems.add(SelectSourceRow(sourceInfo, groupTitle))
                }
            }

    }

    private fun reverseSortedFinancial(): List<SingleServiceVM> {
        return sources.filter { it.serviceGroup() == ServiceGroup.FINANCE }.sortedByDescending { it.name }
    }

    /** For a given ServiceGroup, return the title of the group (null, if it is generic) and its ranking */
    private fun ServiceGroup.groupTitleAndRank(): Pair<String?, Int> {
        return when (this) {
            // SOCIAL and ENTERTAINMENT share a key, so they form one group.
            ServiceGroup.SOCIAL, ServiceGroup.ENTERTAINMENT -> Pair(context.resources.getString(R.string.contentGeneralInterests), 1)
            ServiceGroup.FITNESS -> Pair(context.resources.getString(R.string.contentFitnessAndWellbeing), 2)
            ServiceGroup.FINANCE -> Pair(context.resources.getString(R.string.contentBankTransactions), 3)
            ServiceGroup.MEDICAL -> Pair(context.resources.getString(R.string.contentMedicalRecords), 4)
            else -> Pair(null, 99)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OnboardingSourcesItemViewHolder {
        return OnboardingSourcesItemViewHolder(parent)
    }

    override fun onBindViewHolder(holder: OnboardingSourcesItemViewHolder, position: Int) {
        // Invoke the presenter to view the SingleServiceVM.
        val rowItem = rowItems[position]
        val singleServiceVM = rowItem.singleServiceVM
        singleServiceVM.display(holder)

        // Populate the group header, if necessary.
        val groupTitle = rowItem.groupTitle
        // Holders are recycled, so the header's visibility is set in both branches.
        if (groupTitle != null) {
            holder.itemView.findViewById<TextView>(R.id.group_title).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.group_title).text = groupTitle
        } else {
            holder.itemView.findViewById<TextView>(R.id.group_title).visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            // This passes the same selection list that selection() reads.
            singleServiceVM.onClicked(holder.itemView, selectedSources, listener)
        }
    }

    override fun getItemCount(): Int {
        return rowItems.size
    }

    /**
     * Only current sources appear, each mapped to true when selected.
     */
    fun selection(): Map<SingleServiceVM, Boolean> {
        return sources.map { source ->
            Pair(source, selectedSources.contains(source))
        }.toMap()
    }

    fun updateSources(newSources: List<SingleServiceVM>) {
        this.sources = newSources
        this.groupAndSort()
        this.notifyDataSetChanged()
    }

    fun positionOf(source: SingleServiceVM): Int {
        // Returns -1 when the source has no row.
        return rowItems.indexOfFirst { it.singleServiceVM == source}
    }
}
