/*
 * Event that carries one TilesFromCollectionsQueryVM query as its only property.
 */
package me.digi.app.screens.search

import me.digi.app.screens.contents.TilesFromCollectionsQueryVM

data class TilesFromCollectionsQueryEvent(val query: TilesFromCollectionsQueryVM)
