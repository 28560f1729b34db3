/*
 * Shows the five fixed settings sections as one flat RecyclerView list: each row position indexes
 * into the concatenation of every section's values(), and the row's type and nesting level pick
 * the holder and indentation. refreshSection swaps a section's rows in place while carrying over
 * submenu expansion. Clicks compare size() before and after onClicked to insert or remove only the
 * affected rows. The section objects are created once and mutated, never replaced.
 */
package me.digi.app.screens.settings

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import me.digi.app3.R
import timber.log.Timber

class SettingsAdapter : RecyclerView.Adapter<SettingVMHolder>() {
  /**
   * Section order here fixes the order on screen; the lists are created mutable so refreshSection
   * can cast and refill them.
   */
  val settings = listOf(
    SectionVM(Section.ACCOUNTS, mutableListOf()),
    SectionVM(Section.YOURDIGIME, mutableListOf()),
    SectionVM(Section.SETTINGS, mutableListOf()),
    SectionVM(Section.HELP, mutableListOf()),
    SectionVM(Section.LEGAL, mutableListOf())
  )

  fun refreshSection(sectionVM: SectionVM) {
    Timber.d("Updating section %s", sectionVM.section)
    // Sections are matched by reference; if no entry has this section, first throws
    // NoSuchElementException.
    val oldSection = settings.first { it.section === sectionVM.section }
    // Must run before the clear below, since it reads expansion flags from the old rows.
    preserveSubMenusAreExpanded(sectionVM, oldSection)
    (oldSection.settings as MutableList<SettingVM>).clear()
    (oldSection.settings as MutableList<SettingVM>).addAll(sectionVM.settings)
    notifyDataSetChanged()
  }
  /**
   * For each new SubMenuVM equal to an old row, copies the old expanded flag, so a refresh does
   * not collapse menus the user opened.
   */
  private fun preserveSubMenusAreExpanded(newSection: SectionVM, oldSection: SectionVM) {
    for (subMenu in newSection.settings.filterIsInstance(SubMenuVM::class.java)) {
      for (oldItem in oldSection.settings) {
        if ((oldItem as? SubMenuVM) == subMenu) {
          subMenu.expanded = (oldItem as SubMenuVM).expanded
        }
      }
    }
  }


  /**
   * Collapses every submenu across all sections and redraws the whole list.
   */
  fun resetSubMenus() {
    settings.flatMap { it.settings }.filterIsInstance(SubMenuVM::class.java).forEach { it.expanded = false }
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingVMHolder {
    // 0 builds a section holder, 1 an item holder, and any other value a subheading holder.
    return when (viewType) {
      0 -> SettingSectionVMHolder(parent)
      1 -> SettingItemViewHolder(parent)
      else -> SettingSubHeadingVMHolder(parent)
    }
  }

  override fun getItemViewType(position: Int): Int {
    // Flattens all sections on every call, so each lookup costs the total row count.
    val settingVM = (settings.flatMap { it.values() })[position]
    return settingVM.type()
  }

  override fun onBindViewHolder(holder: SettingVMHolder, position: Int) {
    val settingVM = (settings.flatMap { it.values() })[position]
    settingVM.display(holder)
    // Only item rows adjust indentation: level 0 hides both indent views, level 1 shows only the
    // single one, and level 2 or more shows only the double one.
    if (settingVM.type() == 1) {
      when (settingVM.nestedLevel()) {
        0 -> {
          holder.itemView.findViewById<View>(R.id.indent_single).visibility = View.GONE
          holder.itemView.findViewById<View>(R.id.indent_double).visibility = View.GONE
        }
        1 -> {
          holder.itemView.findViewById<View>(R.id.indent_single).visibility = View.VISIBLE
          holder.itemView.findViewById<View>(R.id.indent_double).visibility = View.GONE
        }
        else -> {
          holder.itemView.findViewById<View>(R.id.indent_single).visibility = View.GONE
          holder.itemView.findViewById<View>(R.id.indent_double).visibility = View.VISIBLE
        }
      }
    }
    val clickableArea = holder.itemView.findViewById<LinearLayout>(R.id.settings_feedback_clickable_area)
    // Rows whose layout has no clickable area get no listener.
    clickableArea?.setOnClickListener {
      // The index is looked up at click time because rows inserted or removed above may have moved
      // this item since it was bound.
      val position = (settings.flatMap { it.values() }).indexOf(settingVM)
      val nestedLevelBeforeClick = settingVM.size()
      settingVM.onClicked(holder.itemView.context as Activity, holder) { }
      val nestedLevelAfterClick = settingVM.size()

      // Only notify the rows that a click expanded or collapsed
      val nestedLevelDiff = nestedLevelAfterClick - nestedLevelBeforeClick
      // Example: size() going from 1 to 4 redraws this row and inserts 3 rows after it; going from
      // 4 to 1 redraws it and removes those 3.
      when {
        nestedLevelDiff == 0 -> notifyItemChanged(position)
        nestedLevelDiff < 0 -> {
          notifyItemRangeChanged(position, 1)
          notifyItemRangeRemoved(position + 1, nestedLevelBeforeClick - nestedLevelAfterClick)
        }
        nestedLevelDiff > 0 -> {
          notifyItemRangeChanged(position, 1)
          notifyItemRangeInserted(position + 1, nestedLevelDiff)
        }
      }
    }
  }

  override fun getItemCount(): Int {
    // The row count is the sum of each section's size().
    return settings.sumOf {  it.size() }
  }
}
