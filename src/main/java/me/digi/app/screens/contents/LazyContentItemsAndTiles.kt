/*
 * Holds an optional greenDAO LazyList of content items; null gives the parent an empty list.
 */
package me.digi.app.screens.contents

import me.digi.app.database.entity.ContentItem
import org.greenrobot.greendao.query.LazyList

class LazyContentItemsAndTiles(
  var lazyContentItems: LazyList<ContentItem>? = null
) : ContentItemsAndTiles(lazyContentItems ?: emptyList())
