/*
 * Generic RecyclerView adapter base for lists of face group models. It holds the item list, a
 * Glide request manager for loading images, and an optional click listener that subclasses use
 * when binding rows.
 */
package com.lansalor.app.settings.faces.base;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.settings.faces.models.SmartFaceGroupModel;
import com.bumptech.glide.RequestManager;

import java.util.List;

public abstract class BaseSmartFaceAdapter
        <T extends SmartFaceGroupModel, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>{

    protected List<T> items;

    protected RequestManager glide;

    protected OnItemClickListener<T> listener;

    public BaseSmartFaceAdapter(RequestManager glide, List<T> groups) {
        this.glide = glide;
        this.items = groups;
    }

    /**
     * Replaces the list by reference and redraws every row. A null list is allowed and shows as
     * empty.
     */
    public void setItems(List<T> groups) {
        this.items = groups;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener<T extends SmartFaceGroupModel> {
        void onItemClick(T item);
    }

    public void setListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position, for example
     * position 3 in a three-item list.
     */
    public T getItemByPosition(int position) {
        if (items == null || position < 0 || items.size() <= position)
            return null;

        return items.get(position);
    }
}
