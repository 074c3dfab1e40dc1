/*
 * Shows a card that lets the user pick one flash pattern from a list with a seek bar, with a text
 * label for the current choice, a row of labels under the bar and an indicator that blinks at the
 * chosen pattern's duration. createView builds the views that setValues, setSelectedIndex and the
 * listeners later use, so it must have run before them. The seek bar progress is used directly as
 * an index into mValues. Dragging only previews a value; releasing the thumb commits it and tells
 * the OnFlashChangedListener if the index changed. The nested RecyclerView reports width changes
 * so the label adapter can size its items to that width.
 */
package com.lansalor.app.widget.light.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.devices.lights.LightTextUtils;
import com.lansalor.app.utils.Blinker;
import com.lansalor.app.widget.card.DeviceCardWidget;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.List;

public class LightCardFlashWidget extends DeviceCardWidget {
    private SeekBar mSeekBar;
    private ArloTextView mSelectedTextView;
    private RecyclerView mLabelsRecyclerView;
    private View mBlinkIndicator;

    private LabelsAdapter mLabelsAdapter;

    private Blinker mBlinker;
    /**
     * Values indexed by seek bar progress; replaced by setValues, and a null or empty list leaves
     * the widget disabled.
     */
    private List<LightInfo.Flash> mValues;
    /**
     * Last committed index, reset to 0 by setValues; onSelected compares against it so the
     * listener fires only when the choice actually moves.
     */
    private int mSelectedIndex;

    private OnFlashChangedListener mListener;

    public LightCardFlashWidget(Context context) {
        super(context);
    }

    public LightCardFlashWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LightCardFlashWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView() {
        final View layout = LayoutInflater.from(getContext()).inflate(R.layout.widget_light_card_flash, null);

        ArloTextView titleTextView = layout.findViewById(R.id.flash_widget_title_textview);
        titleTextView.setTypeface(AppTypeface.BOLD);
        mSelectedTextView = layout.findViewById(R.id.flash_widget_selected_textview);
        mSeekBar = layout.findViewById(R.id.flash_widget_seekbar);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Programmatic progress changes from setSelectedIndex are skipped here because
                // that path updates the display itself.
                if (fromUser) {
                    displaySelected(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The choice is committed only when the thumb is released, so a drag across
                // several values reports at most one change.
                onSelected(seekBar.getProgress(), true);
            }
        });

        mLabelsRecyclerView = layout.findViewById(R.id.flash_widget_labels_recyclerview);
        // The lambda reads mLabelsAdapter, which is assigned just below; this works because the
        // lambda only runs on a later size change.
        mLabelsRecyclerView.setOnWidthChangedListener((oldw, w) -> {
            mLabelsAdapter.setContainerWidth(w);
        });
        mLabelsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mLabelsAdapter = new LabelsAdapter();
        mLabelsRecyclerView.setAdapter(mLabelsAdapter);

        mBlinkIndicator = layout.findViewById(R.id.flash_widget_blink_indicator);

        mBlinker = new Blinker(mBlinkIndicator);

        return layout;
    }

    /**
     * Expects index to be within mValues; updates the label and the indicator's timing for that
     * value.
     */
    private void displaySelected(int index) {
        LightInfo.Flash flash = mValues.get(index);
        mSelectedTextView.setText(LightTextUtils.getFlashString(getContext(), flash));
        setBlinkDuration(flash.getDuration());
    }

    private void processValues(List<LightInfo.Flash> values) {
        if (values == null || values.isEmpty()) {
            // disable everything and set no values
            mSelectedTextView.setText("");

            mBlinkIndicator.setVisibility(View.INVISIBLE);

            // Max is set to 1 rather than size - 1, which would be -1 for an empty list.
            mSeekBar.setMax(1);
            mSeekBar.setEnabled(false);

            mLabelsRecyclerView.setVisibility(View.GONE);
            return;
        }

        // mSelectedIndex was just reset to 0 by setValues, so this shows the first value. The
        // blink indicator is not touched here; it follows the next displaySelected call.
        mSelectedTextView.setText(LightTextUtils.getFlashString(getContext(), values.get(mSelectedIndex)));

        mSeekBar.setEnabled(true);
        // Progress runs from 0 to size-1 so it maps straight to list indexes; four values give a
        // max of 3.
        mSeekBar.setMax(values.size() - 1);

        mLabelsRecyclerView.setVisibility(View.VISIBLE);
        mLabelsAdapter.setValues(Stream.of(values)
                .map(flash -> LightTextUtils.getFlashString(getContext(), flash))
                .toList());
    }

    /**
     * setProgress notifies the seek bar listener with fromUser false, which it ignores, so the
     * display is refreshed here. Passing tracked=false records the index without calling the
     * OnFlashChangedListener, so the caller's own change is not echoed back.
     */
    public void setSelectedIndex(int index) {
        mSeekBar.setProgress(index);
        onSelected(index, false);
    }

    public void setValues(List<LightInfo.Flash> values) {
        mValues = values;
        mSelectedIndex = 0;
        processValues(values);
    }

    /**
     * Always refreshes the display, but stores the index only when it differs; with tracked false
     * the new index is stored silently.
     */
    private void onSelected(int index, boolean tracked) {
        displaySelected(index);
        if (mSelectedIndex != index) {
            mSelectedIndex = index;
            if (tracked) {
                notifyFlashChanged(index);
            }
        }
    }

    private void notifyFlashChanged(int index) {
        if (mListener != null) {
            mListener.onFlashChanged(this, index);
        }
    }

    /**
     * A duration of 0 means no blinking: the blinker stops and the indicator hides. Any other
     * value resets the tick time on each call and starts the blinker only if it is not already
     * running.
     */
    private void setBlinkDuration(long duration) {
        if (duration == 0) {
            mBlinker.stop();
            mBlinkIndicator.setVisibility(View.INVISIBLE);
        } else {
            mBlinkIndicator.setVisibility(View.VISIBLE);
            mBlinker.setTickTime(duration);
            if (!mBlinker.isStarted()) {
                mBlinker.start();
            }
        }
    }

    public void setOnFlashChangedListener(OnFlashChangedListener listener) {
        mListener = listener;
    }

    /**
     * Lays out one label per value across the container so that the first label's left edge, the
     * last label's right edge and each middle label's center fall on evenly spaced points.
     */
    private class LabelsAdapter extends RecyclerView.Adapter<ViewHolder> {
        private static final int ITEM_HEIGHT_DP = 20;
        private List<String> values;

        private int containerWidth = 0;
        private int itemWidth = 0;

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ArloTextView view = (ArloTextView) LayoutInflater.from(getContext()).inflate(R.layout.item_light_card_flash_label, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.textView.setText(values.get(position));

            // Width comes from recalculateSizes; height is a fixed 20dp converted to pixels.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(itemWidth, PixelUtil.dpToPx(getContext(), ITEM_HEIGHT_DP));

            // For 4 values in a 300px container itemWidth is 100. The first item gets margin -50
            // and left padding 50, so it spans -50..50 with its text starting at 0. Middle items
            // span 50..150 and 150..250, centered on 100 and 200. The last spans 250..350 with
            // right padding 50, so its text ends at 300. That places the labels at 0, 100, 200 and
            // 300.
            if (position == 0) {
                holder.textView.setPadding(itemWidth / 2, 0, 0, 0);
                params.setMargins(-itemWidth / 2, 0, 0, 0);
                holder.textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            } else if (position == values.size() - 1) {
                holder.textView.setPadding(0, 0, itemWidth / 2, 0);
                params.setMargins(0, 0, -itemWidth / 2, 0);
                holder.textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            } else {
                holder.textView.setPadding(0, 0, 0, 0);
                params.setMargins(0, 0, 0, 0);
                holder.textView.setGravity(Gravity.CENTER);
            }

            holder.textView.setLayoutParams(params);
        }

        @Override
        public int getItemCount() {
            return values == null ? 0 : values.size();
        }

        public void setValues(List<String> values) {
            this.values = values;

            recalculateSizes();

            // The refresh is posted instead of run inline, since the width path reaches this from
            // onSizeChanged while the list is being laid out.
            post(() -> notifyDataSetChanged());
        }

        public void setContainerWidth(int containerWidth) {
            this.containerWidth = containerWidth;

            recalculateSizes();

            post(() -> notifyDataSetChanged());
        }

        private void recalculateSizes() {
            // Values are spaced over n-1 gaps, so 300px and 4 values give 100. With fewer than 2
            // values the single label takes the whole width.
            this.itemWidth = values == null || values.size() < 2 ? containerWidth : containerWidth / (values.size() - 1);
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ArloTextView textView;

        public ViewHolder(@NonNull ArloTextView itemView) {
            super(itemView);

            this.textView = itemView;
        }
    }

    public interface OnFlashChangedListener {
        void onFlashChanged(LightCardFlashWidget widget, int index);
    }

    private interface OnWidthChangedListener {
        void onWidthChanged(int oldw, int w);
    }

    /**
     * The label list in the layout has to be this class, because createView assigns it to a field
     * of this type and sets its width callback.
     */
    public static class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
        private OnWidthChangedListener mListener;

        public RecyclerView(@NonNull Context context) {
            super(context);
        }

        public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public RecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

        public void setOnWidthChangedListener(OnWidthChangedListener listener) {
            mListener = listener;
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);

            // check width change
            if (oldw != w) {
                // Only width changes are passed on, including the first layout from 0; height-only
                // changes are ignored.
                if (mListener != null) {
                    mListener.onWidthChanged(oldw, w);
                }
            }
        }
    }
}
