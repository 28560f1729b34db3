/*
 * Tells grid spacing which positions span the full width.
 */
package me.digi.app.screens.tiles

interface GridSpacingCoordinator {
    fun hasFullSpanHeader() : Boolean
    fun isFullSpanBottomView(position: Int): Boolean
}
