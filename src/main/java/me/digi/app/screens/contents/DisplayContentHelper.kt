/*
 * Callbacks the host activity implements; CategoryFragment removes itself when its host does not
 * implement this.
 */
package me.digi.app.screens.contents

interface DisplayContentHelper {

    fun categoryTileClicked(category: CategoryCount)

    fun searchReturnedNothing()

    fun emptyTileClicked()
}
