/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper. Swiping and long-press start
 * are both turned off, so a drag starts only through ItemTouchHelper.startDrag. Grid and
 * staggered-grid layouts can be dragged in all four directions, and other layouts only vertically.
 * Each move between holders of the same view type is passed to the adapter when it implements
 * IOnItemMoveListener. Holders that implement IOnDragVHListener are told when a drag starts and
 * when it ends.
 */
package com.qcloud.phonelive.tianyuan.widget.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.qcloud.phonelive.tianyuan.interfaces.IOnDragVHListener;
import com.qcloud.phonelive.tianyuan.interfaces.IOnItemMoveListener;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
	@Override
	public int getMovementFlags(RecyclerView recyclerView,
			RecyclerView.ViewHolder viewHolder) {
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int dragFlags = 0;
        // Swipe flags are passed as 0 below, so only drag directions are ever reported.
        if (manager instanceof GridLayoutManager
                || manager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView,
			RecyclerView.ViewHolder srcViewHolder,
			RecyclerView.ViewHolder targetViewHolder) {
    	// Returning false refuses the move, so a dragged item never takes the place of an item
    	// with a different view type.
    	if(srcViewHolder.getItemViewType()!=targetViewHolder.getItemViewType())
    	  return false;
        // When the adapter is not an IOnItemMoveListener, true is still returned but nothing
        // reorders the data.
        if (recyclerView.getAdapter() instanceof IOnItemMoveListener)
            ((IOnItemMoveListener) recyclerView.getAdapter()).onItemMove(
                    srcViewHolder.getAdapterPosition(),
                    targetViewHolder.getAdapterPosition());
        return true;
	}
	@Override
	public boolean isLongPressDragEnabled() {
        return false;
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                  int actionState) {
        // ItemTouchHelper reports ACTION_STATE_IDLE when an interaction ends, so this check lets
        // only the start of a drag reach onItemSelected. The end is handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof IOnDragVHListener) {
        	((IOnDragVHListener) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder) {
        // clearView runs when the interaction and its animation finish, and it gives the holder
        // the end call that matches onItemSelected.
        if (viewHolder instanceof IOnDragVHListener) {
        	((IOnDragVHListener) viewHolder).onItemFinish();
        }
        super.clearView(recyclerView, viewHolder);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        
    }

	@Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

}
