/*
 * Pairs a list of content items with a list of tiles, which starts empty.
 */
package me.digi.app.screens.contents

import me.digi.app.database.entity.ContentItem
import me.digi.app.database.entity.Tile

open class ContentItemsAndTiles(@JvmField var contentItems: List<ContentItem>) {
    @JvmField
    var tiles: List<Tile> = ArrayList()
}
