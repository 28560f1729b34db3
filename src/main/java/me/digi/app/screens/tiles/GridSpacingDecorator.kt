package me.digi.app.screens.tiles

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Each gap between columns is space split in half across its two neighbours. Outer edges get none.
 */
class GridSpacingDecorator(private val space: Int, private val columns: Int,
                           private val gridSpacingCoordinator: GridSpacingCoordinator?) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Reset previous values, in case the View is recycled
        outRect.top = 0
        outRect.bottom = 0
        outRect.left = 0
        outRect.right = 0

        var position = parent.getChildAdapterPosition(view)

        val hasFullSpanHeader = gridSpacingCoordinator?.hasFullSpanHeader() ?: false
        val isFullSpanBottom = gridSpacingCoordinator?.isFullSpanBottomView(position) ?: false

        // A full-span header at position 0 gets no offsets at all.
        if (!(position == 0 && hasFullSpanHeader)) {
            // Adding vertical offset
            outRect.top = space

            if (!isFullSpanBottom) { // certain items don't want horizontal spacing

                // If there is a full-span header, decrement the position to get the true row position
                if (hasFullSpanHeader) position -= 1

                // Adding horizontal offset where applicable
                var includeLeft = (position % columns) != 0
                // With columns 3 and space 12: column 0 gets right 6, column 1 gets left and right
                // 6, and column 2 gets left 6. With a header, adapter position 1 is column 0. An
                // odd space loses 1 px to integer division.
                var includeRight = ((position + 1) % columns) != 0

                if (includeLeft) {
                    outRect.left = space / 2
                }

                if (includeRight) {
                    outRect.right = space / 2
                }
            }
        }
    }
}
