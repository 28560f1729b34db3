/*
 * Per-category tile state: whether a source exists, and the item count.
 */
package me.digi.app.screens.contents

import me.digi.app.screens.contents.model.DataCategory

data class CategoryCount(val category: DataCategory, var hasSource: Boolean, var itemCount: Int)
