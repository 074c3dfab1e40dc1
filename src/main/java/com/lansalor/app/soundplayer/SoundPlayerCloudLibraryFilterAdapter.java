/*
 * Shows each filter category string as a bold text chip in a horizontal RecyclerView list and
 * forwards taps to an optional listener. Whether a chip looks selected is read from the shared
 * filter object on every bind. The adapter never changes that filter itself. After the listener
 * updates the filter, the owner must notify the adapter so the affected rows rebind and recolour.
 */
package com.lansalor.app.soundplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

/**
 * RecyclerView adapter for the cloud library filter options
 */
@SuppressWarnings("FieldCanBeLocal")
public class SoundPlayerCloudLibraryFilterAdapter extends RecyclerView.Adapter<SoundPlayerCloudLibraryFilterAdapter.ViewHolder> {


    /**
     * The inflated item is itself the text view, so the holder needs no child lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ArloTextView mTextView;

        public ViewHolder(ArloTextView v) {
            super(v);
            mTextView = v;
        }
    }


    /**
     * Interface definition for a callback to be invoked when a filter option is clicked.
     */
    public interface OnFilterOptionClickListener {
        /**
         * Called when a filter option was clicked.
         *
         * @param category the clicked filter option
         */
        void onFilterOptionClick(String category);
    }

    private Context mContext;
    private List<String> mFilterItems;
    /**
     * This filter is only read here, through hasFilterOption, on each bind; its selection state
     * belongs to whoever passed it in.
     */
    private SoundPlayerCloudLibraryFilter mFilter;
    private OnFilterOptionClickListener mListener;

    /**
     * The field is read at click time, so rows that are already bound use a new listener without
     * rebinding; null makes clicks do nothing.
     */
    public void setOnFilterOptionClickListener(OnFilterOptionClickListener listener) {
        mListener = listener;
    }

    public SoundPlayerCloudLibraryFilterAdapter(Context context, List<String> filterItems, SoundPlayerCloudLibraryFilter filter) {
        mContext = context;
        mFilterItems = filterItems;
        mFilter = filter;
    }


    /**
     * The root of the item layout must be an ArloTextView, or the cast throws; the bold typeface
     * is set once here because recycled rows keep it.
     */
    @Override
    public SoundPlayerCloudLibraryFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        ArloTextView view = (ArloTextView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sound_player_cloud_library_filter_item, parent, false);
        view.setTypeface(AppTypeface.BOLD);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The label and the category passed to the listener are the same string, captured here for
        // the click handler.
        final String category = mFilterItems.get(position);

        //set value
        holder.mTextView.setText(category);

        //check is the category selected or none
        if (mFilter.hasFilterOption(category)) {
            // A selected category gets the tertiary text colour with the enabled background.
            holder.mTextView.setTextColor(AttrUtil.getColorFromAttr(mContext, android.R.attr.textColorTertiary));
            holder.mTextView.setBackgroundResource(R.drawable.sound_cloud_filter_item_enabled_background_selector);
        } else {
            // An unselected category gets the accent colour with the default background.
            holder.mTextView.setTextColor(AttrUtil.getColorFromAttr(mContext, R.attr.colorAccent));
            holder.mTextView.setBackgroundResource(R.drawable.sound_cloud_filter_item_default_background_selector);
        }

        //if the position is the last one of the list
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.mTextView.getLayoutParams();
        // Only the last chip gets a 10dp right margin; for example, with 5 items only position 4
        // gets it.
        if (position == getItemCount() - 1) {
            layoutParams.rightMargin = PixelUtil.dpToPx(mContext, 10);
        } else {
            // The margin is reset because a recycled view may have been bound to the last position
            // before.
            layoutParams.rightMargin = 0;
        }
        // The params are set again so the changed margin is applied to the view.
        holder.mTextView.setLayoutParams(layoutParams);

        //select filter options when user is clicking on them
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onFilterOptionClick(category);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it show only after the adapter is notified.
        return mFilterItems.size();
    }
}
