/*
 * Connects RecyclerView's ItemTouchHelper to a TouchItemHelperAdapter. Long-press drags up or down
 * reorder rows through onItemMove, and a swipe toward the start edge removes a row through
 * onItemDismiss. The drawing, selection and clearing hooks pass only the holder's foreground
 * layout to the default UI helper, so only that layer moves while the rest of the row stays put.
 * These hooks cast the view holder to ActivityZonesAdapter.ZoneViewHolder, so this callback fits
 * only lists built by that adapter.
 */
package com.lansalor.app.settings.adapters;

import android.graphics.Canvas;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final TouchItemHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(TouchItemHelperAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // START is relative to layout direction, so in a right-to-left layout the swipe goes
        // rightward.
        final int swipeFlags = ItemTouchHelper.START;
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter has already swapped the entries and sent notifyItemMoved, and returning true
        // tells ItemTouchHelper the move took place.
        mAdapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // The adapter position is read when the swipe ends, since earlier drags may have moved the
        // row away from the position it was bound at.
        mAdapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // viewHolder is null when a gesture ends and nothing is selected, so only a non-null
        // holder's foreground is passed to the default helper.
        if (viewHolder != null) {
            final RelativeLayout viewForeground = ((ActivityZonesAdapter.ZoneViewHolder) viewHolder).viewForeground;

            getDefaultUIUtil().onSelected(viewForeground);
        }
    }

    @Override
    public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                                float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout viewForeground = ((ActivityZonesAdapter.ZoneViewHolder) viewHolder).viewForeground;

        getDefaultUIUtil().onDrawOver(c, recyclerView, viewForeground, dX, dY,actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        final RelativeLayout viewForeground = ((ActivityZonesAdapter.ZoneViewHolder) viewHolder).viewForeground;

        getDefaultUIUtil().clearView(viewForeground);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        final RelativeLayout viewForeground = ((ActivityZonesAdapter.ZoneViewHolder) viewHolder).viewForeground;

        // Offsets only the foreground by dX and dY, instead of the whole item view as the default
        // callback would.
        getDefaultUIUtil().onDraw(c, recyclerView, viewForeground, dX, dY,actionState, isCurrentlyActive);
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }

}
