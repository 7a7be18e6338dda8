/*
 * Drag-to-reorder callback for a RecyclerView's ItemTouchHelper that passes each vertical move to
 * an ItemMoveListener as a pair of adapter positions.
 */
package de.eq3.pscc.android.boilerplate;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends ItemTouchHelper.Callback {

    private final ItemMoveListener listener;

    public ItemMoveCallback(ItemMoveListener listener) {

        super();

        this.listener = listener;
    }

    /**
     * Long press never starts a drag, so a drag begins only when the owning ItemTouchHelper's
     * startDrag is called.
     */
    @Override
    public boolean isLongPressDragEnabled() {

        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {

        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        final int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    /**
     * Returning true tells ItemTouchHelper the holder has moved, so the drag carries on from the
     * target position.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

        listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}
