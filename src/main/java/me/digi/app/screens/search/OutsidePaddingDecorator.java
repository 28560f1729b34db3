/*
 * Centres the first and last items of a horizontal RecyclerView by padding them on the outer side.
 * Each edge item is measured at its natural size, and the gap to the layout width is split in
 * half. Middle items get no offset.
 */
package me.digi.app.screens.search;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class OutsidePaddingDecorator extends RecyclerView.ItemDecoration {

    /**
     * Add padding around first and last items
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int adapterPos = parent.getChildAdapterPosition(view);
        // A view that is not tied to an adapter position gets no offsets.
        if (adapterPos == RecyclerView.NO_POSITION) {
            return;
        }

        int extra = 0;
        int itemCount = state.getItemCount();
        // An item that is both first and last gets the same padding on both sides. The item is
        // measured unconstrained here so its natural width is known before it is laid out.
        if (adapterPos == 0 || itemCount > 0 && adapterPos == itemCount - 1) {
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // For example, a layout 1080 wide and an item 300 wide give (1080 - 300) / 2 = 390, so
            // the item sits centred when scrolled to the edge.
            extra = (parent.getLayoutManager().getWidth() - view.getMeasuredWidth()) / 2;
        }
        if (adapterPos == 0) {
            outRect.left = extra;

        }
        if (itemCount > 0 && adapterPos == (itemCount - 1)) {
            outRect.right = extra;
        }
    }
}
