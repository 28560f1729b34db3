/*
 * Exposes the SearchFilter that a searchable screen currently applies.
 */
package me.digi.app.screens.search

import me.digi.app.database.SearchFilter

interface Searchable {

    fun searchFilter(): SearchFilter
}
