/*
 * Binds a caller-owned list of picked media to a grid, appending an add cell while the count is
 * below selectMax. Each picture cell loads its compressed or original path and offers delete,
 * which removes the entry from the shared list and refreshes the cells after it. Tapping a picture
 * reports its current position to the optional item listener, and tapping the add cell calls the
 * listener given at construction.
 */
package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The publish screens' picture grid: the picked pictures, each with a delete mark, then an "add"
 * cell while fewer than selectMax are picked. The list is the caller's own, so a delete shows there.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater mInflater;
    /**
     * After setList this is the caller's list itself, so removals here change the caller's data,
     * and entries the caller adds show up once it notifies this adapter.
     */
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default 9. Once the list holds this many entries, the add cell is left out.
     */
    private int selectMax = 9;
    private final onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    /** The "add" cell was tapped: the caller opens the picture picker. */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener mOnAddPicClickListener) {
        this.mInflater = LayoutInflater.from(context);
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell while below the limit: 3 of 9 picked gives 4 items, and
        // 9 of 9 gives 9. A list longer than selectMax still shows every entry.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell is the position just past the last picture, which exists only when
        // getItemCount counted it.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.grid_image_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            viewHolder.picture.setImageResource(R.drawable.grid_image_add);
            // The add cell shares the item layout, and a recycled holder may have shown a picture
            // with its delete mark. Hiding the mark here resets it while INVISIBLE keeps its
            // space.
            viewHolder.delete.setVisibility(View.INVISIBLE);
            viewHolder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // Only reached for positions below list.size(), so get() stays within bounds.
        LocalMedia media = list.get(position);
        // Uses the compressed file when one is set, otherwise the original path.
        String path = media.getCompressPath() != null ? media.getCompressPath() : media.getPath();
        GlideApp.with(viewHolder.itemView.getContext()).load(path).error(R.mipmap.erro).centerCrop().into(viewHolder.picture);
        viewHolder.delete.setVisibility(View.VISIBLE);
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than captured at bind, since earlier
                // deletes shift later pictures. The check skips a holder already detached or an
                // index past the list.
                int index = viewHolder.getAdapterPosition();
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the cells from the removed index on, so later pictures and the add
                    // cell refresh their positions and click handlers.
                    notifyItemRangeChanged(index, list.size() + 1);
                }
            }
        });
        viewHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are dropped until setOnItemClickListener is called. The add cell never
                // reaches this listener.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(viewHolder.getAdapterPosition(), v);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder, so binding reuses the views without another lookup.
         */
        final ImageView picture;
        final ImageView delete;

        public ViewHolder(View view) {
            super(view);
            picture = (ImageView) view.findViewById(R.id.grid_image_picture);
            delete = (ImageView) view.findViewById(R.id.grid_image_delete);
        }
    }
}
