/*
 * Seek bar paired with a variable number of text labels in a horizontal list, where each step of
 * the bar selects one label and the selected label is drawn bold and black. setItems and
 * setSelectedIndex store state and call update, which gives each label an equal share of the
 * measured width and insets the bar and its track by half a share. onMeasure takes its height from
 * the tallest label and reruns update whenever the size changes, and onLayout then places the
 * children from that stored size. The listener is told of a new index only when a drag ends on a
 * different label.
 */
package com.lansalor.app.widget;

import android.content.Context;
import com.lansalor.ui.utils.PixelUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppTypeface;

import java.util.ArrayList;
import java.util.List;

public class SwitchBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    public interface OnSwitchBarValueChangedListener {
        void onSwitchBarValueChanged(int index);
    }

    /**
     * Sizes each item to mItemWidth once it is set, where -1 keeps the inflated size, and styles
     * the entry at mSelectedIndex as selected.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ViewHolder> {
        private List<String> mAdapterItems;
        private int mSelectedIndex = 0;
        private int mItemWidth = -1;

        class ViewHolder extends RecyclerView.ViewHolder {
            ArloTextView mTextView;
            View mView;

            ViewHolder(View view) {
                super(view);
                mView = view;
                mTextView = view.findViewById(R.id.text);
            }
        }

        public ItemAdapter(List<String> items) {
            mAdapterItems = items;
        }

        @Override
        public ItemAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so item size comes only from the params set in
            // onBindViewHolder or, while measuring, from mMeasureLayoutParams.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.switch_bar_item, null);
            return new ItemAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemAdapter.ViewHolder holder, int position) {
            final String content = mAdapterItems.get(position);

            if (mItemWidth != -1) {
                ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                holder.mView.setLayoutParams(layoutParams);
            }

            holder.mTextView.setText(content);
            boolean isSelected = position == mSelectedIndex;
            holder.mTextView.setTypeface(isSelected ?
                    AppTypeface.BOLD :
                    AppTypeface.REGULAR);
            holder.mTextView.setTextColor(
                    ContextCompat.getColor(
                            getContext(),
                            isSelected ? R.color.arlo_black : R.color.arlo_gray_inactive));
        }

        @Override
        public int getItemCount() {
            return mAdapterItems.size();
        }

        /**
         * Both setters rebind every row, since a new selection or width affects all items.
         */
        public void setSelectedIndex(int index) {
            mSelectedIndex = index;
            notifyDataSetChanged();
        }

        public void setItemWidth(int width) {
            mItemWidth = width;
            notifyDataSetChanged();
        }
    }

    private RelativeLayout mContainer;
    private RecyclerView mItemContainer;
    private View mTrack;
    private SeekBar mSeekBar;
    private List<String> mItems;
    private ItemAdapter mAdapter;
    private int mSelectedIndex = 0;
    private int mLastSelectedIndex = 0;
    private OnSwitchBarValueChangedListener mListener;
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * 10 px wide, wrap-content params given only to the throwaway item views built in onMeasure so
     * their height can be measured.
     */
    private ViewGroup.LayoutParams mMeasureLayoutParams = new ViewGroup.LayoutParams(10, ViewGroup.LayoutParams.WRAP_CONTENT);

    public SwitchBar(Context context) {
        super(context);
        setup();
    }

    public SwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public SwitchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.switch_bar, this, true);

        mContainer = (RelativeLayout) findViewById(R.id.switch_bar_container);
        mSeekBar = (SeekBar) findViewById(R.id.switch_bar_seekbar);
        mSeekBar.setOnSeekBarChangeListener(this);

        mItemContainer = (RecyclerView) findViewById(R.id.switch_bar_item_container);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mItemContainer.setLayoutManager(layoutManager);

        mItems = new ArrayList<>();
        // The adapter holds this same list, so setItems refills it in place rather than replacing
        // it.
        mAdapter = new ItemAdapter(mItems);
        mItemContainer.setAdapter(mAdapter);

        mTrack = (View) findViewById(R.id.switch_bar_track);
    }

    private void update() {
        if (mItems == null || mItems.isEmpty()) {
            return;
        }

        updateRecyclerView();

        // Each item gets an equal share: 300 px and 3 items give 100, so the bar and track are
        // inset 50 on each side and the track runs from 50 to 250, under the label centres. Before
        // the first measure mWidth is 0, so the shares are 0.
        final int itemWidth = (int) ((float) mWidth / (float) mItems.size());
        mSeekBar.setThumbOffset(PixelUtil.dpToPx(getContext(), 30));
        mSeekBar.setPadding(itemWidth / 2, mSeekBar.getPaddingTop(), itemWidth / 2, mSeekBar.getPaddingBottom());
        // With max set to item count minus one, progress equals the selected index.
        mSeekBar.setMax(mItems.size() - 1);

        RelativeLayout.LayoutParams trackLayoutParams = (RelativeLayout.LayoutParams) mTrack.getLayoutParams();
        if (trackLayoutParams == null) {
            trackLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        trackLayoutParams.leftMargin = itemWidth / 2;
        trackLayoutParams.rightMargin = trackLayoutParams.leftMargin;
        mTrack.setLayoutParams(trackLayoutParams);

        refreshSelection();
    }

    private void updateRecyclerView() {
        // A new adapter is built and attached on each call, so every label is rebound with the
        // current width and selection.
        mAdapter = new ItemAdapter(mItems);
        mAdapter.setItemWidth((int) ((float) mWidth / (float) mItems.size()));
        mAdapter.setSelectedIndex(mSelectedIndex);
        mItemContainer.setAdapter(mAdapter);
    }

    private void refreshSelection() {
        updateRecyclerView();
        // When called from onProgressChanged, progress already equals mSelectedIndex, so no
        // further callback follows.
        mSeekBar.setProgress(mSelectedIndex);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int wantedHeight = 0;

        // Each item view is created and measured but never attached, only to find the tallest
        // label; with no items the height stays 0.
        if (mItemContainer != null && mItemContainer.getAdapter() != null) {
            ItemAdapter adapter = (ItemAdapter) mItemContainer.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                int type = adapter.getItemViewType(i);
                RecyclerView.ViewHolder holder = adapter.createViewHolder(this, type);
                View view = holder.itemView;
                view.setLayoutParams(mMeasureLayoutParams);
                view.measure(widthMeasureSpec, heightMeasureSpec);
                wantedHeight = Math.max(wantedHeight, view.getMeasuredHeight());
            }
        }

        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Under AT_MOST the label height is capped to the offered size; under EXACTLY the label
        // height is still used as it is.
        wantedHeight = (measuredHeightMode == MeasureSpec.AT_MOST && wantedHeight > measuredHeight) ? measuredHeight : wantedHeight;
        // update runs only when width or height differ from the last pass, so repeated measure
        // passes do not rebuild the adapter each time.
        boolean needLayout = wantedHeight != mHeight || getMeasuredWidth() != mWidth;
        mHeight = wantedHeight;
        mWidth = getMeasuredWidth();
        setMeasuredDimension(mWidth, mHeight);

        if (needLayout) {
            requestLayout();
            update();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed from mWidth, mHeight and their own margins; the bounds passed in are
        // not used, so onMeasure must have stored the size first.
        mContainer.layout(0, 0, mWidth, mHeight);
        mItemContainer.layout(0, 0, mWidth, mHeight);

        RelativeLayout.LayoutParams trackLayoutParams = (RelativeLayout.LayoutParams) mTrack.getLayoutParams();
        if (trackLayoutParams != null) {
            mTrack.layout(
                    trackLayoutParams.leftMargin,
                    trackLayoutParams.topMargin,
                    mWidth - trackLayoutParams.rightMargin,
                    trackLayoutParams.topMargin + mTrack.getMeasuredHeight());
        }

        RelativeLayout.LayoutParams seekBarLayoutParams = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();
        if (seekBarLayoutParams != null) {
            mSeekBar.layout(
                    seekBarLayoutParams.leftMargin,
                    seekBarLayoutParams.topMargin,
                    mWidth - seekBarLayoutParams.rightMargin,
                    seekBarLayoutParams.topMargin + mSeekBar.getMeasuredHeight());
        }
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int index) {
        // The value is not range-checked here, and no listener is notified for this change.
        mSelectedIndex = index;
        update();
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);

        update();
    }

    public void setOnValueChangedListener(OnSwitchBarValueChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for drags and for programmatic setProgress alike, so the selection follows the bar
        // in both cases.
        mSelectedIndex = progress;
        refreshSelection();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mLastSelectedIndex = mSelectedIndex;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Reports a drag only if it ends on a different index than the one saved in
        // onStartTrackingTouch.
        if (mListener != null && mLastSelectedIndex != mSelectedIndex) {
            mListener.onSwitchBarValueChanged(mSelectedIndex);
        }
    }
}
