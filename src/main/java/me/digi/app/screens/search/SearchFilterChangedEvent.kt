package me.digi.app.screens.search

import me.digi.app.database.SearchFilter

///////////////////////
//
// SEARCH FILTER EVENTS
//
///////////////////////
data class SearchFilterChangedEvent(val searchFilter: SearchFilter)
