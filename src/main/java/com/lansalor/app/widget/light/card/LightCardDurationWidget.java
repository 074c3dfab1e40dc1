package com.lansalor.app.widget.light.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.app.widget.card.DeviceCardWidget;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Duration selection widget.</p>
 */
public class LightCardDurationWidget extends DeviceCardWidget {

    /**
     * <p>Interface for callback of duration changes.</p>
     */
    public interface OnDurationChangedListener {
        /**
         * <p>Called when duration was changed.</p>
         *
         * @param wiget Widget which triggered change.
         * @param index Newly selected index.
         */
        void onDurationChanged(LightCardDurationWidget wiget, int index);
    }

    private ArloTextView mDurationTextView;
    private SeekBar mSeekBar;
    private ArloTextView mMinTextView;
    private ArloTextView mMaxTextView;
    private List<String> mValues = new ArrayList<>();
    private OnDurationChangedListener mListener;
    private int mSelectedIndex = 0;

    /**
     * <p>Constructor.</p>
     *
     * @param context Context.
     */
    public LightCardDurationWidget(Context context) {
        super(context);
    }

    /**
     * <p>Constructor.</p>
     *
     * @param context Context.
     * @param attrs   Attributes.
     */
    public LightCardDurationWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * <p>Constructor.</p>
     *
     * @param context  Context.
     * @param attrs    Attributes.
     * @param defStyle Style definition.
     */
    public LightCardDurationWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * <p>Create widget internal view.</p>
     *
     * @return Created widget view.
     */
    protected View createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.widget_light_card_duration, null);

        // Title
        ArloTextView title = view.findViewById(R.id.duration_widget_title_textview);
        title.setTypeface(AppTypeface.BOLD);

        // Duration
        mDurationTextView = view.findViewById(R.id.duration_widget_duration_textview);

        // Seekbar
        mSeekBar = view.findViewById(R.id.duration_widget_seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label; programmatic progress goes through
                // setSelectedIndex instead.
                if (fromUser) {
                    displaySelected(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The listener is notified once, on release, rather than for every step of a drag.
                onSelected(seekBar.getProgress(), true);
            }
        });

        // Min
        mMinTextView = view.findViewById(R.id.duration_widget_min_textview);

        // Max
        mMaxTextView = view.findViewById(R.id.duration_widget_max_textview);

        // Process values
        processValues(mValues);

        return view;
    }

    /**
     * <p>Display currently selected value.</p>
     *
     * @param index Index of the selected value.
     */
    private void displaySelected(int index) {
        if (mValues != null && index >= 0 && index < mValues.size()) {
            mDurationTextView.setText(mValues.get(index));
        }
    }

    /**
     * <p>Sets and disaplay max, min and currently selected values based.</p>
     *
     * @param values Values to display.
     */
    private void processValues(List<String> values) {
        if(values != null && !values.isEmpty()) {
            mSeekBar.setEnabled(true);
            // The seekbar range is one step per value, so progress is the list index, e.g. 5
            // values give 0..4.
            mSeekBar.setMax(values.size() - 1);

            // Reads mValues rather than the parameter, so callers must pass mValues itself; both
            // calls do.
            String max = mValues.get(mValues.size() - 1);
            String min = mValues.get(0);
            // mSelectedIndex must be valid for the current list; setValues resets it to 0 before
            // getting here.
            String selected = mValues.get(mSelectedIndex);

            // Set and display
            mMaxTextView.setText(max);
            mMinTextView.setText(min);
            mDurationTextView.setText(selected);
        } else {
            mMinTextView.setText("");
            mMaxTextView.setText("");
            mDurationTextView.setText("");

            // With no values, the bar is disabled and all three labels are cleared.
            mSeekBar.setMax(1);
            mSeekBar.setEnabled(false);
        }
    }

    // Public API

    /**
     * <p>Sets selected index to the provided index.</p>
     *
     * @param index New index to set.
     */
    public void setSelectedIndex(int index) {
        // Progress set from code reports fromUser false, so onProgressChanged ignores it and
        // onSelected updates the label.
        mSeekBar.setProgress(index);
        // Programmatic selection never notifies the listener, so refreshing from device state does
        // not send the value back.
        onSelected(index, false);
    }

    /**
     * <p>Sets values to widget and updated UI.</p>
     *
     * @param values New values.
     */
    public void setValues(List<String> values) {
        mValues = values;
        // Resets the selection so a shorter new list cannot leave an out-of-range index.
        mSelectedIndex = 0;

        // Set and display
        processValues(values);
    }

    /**
     * <p>Callback when the value has been selected.</p>
     *
     * @param index Index of selected value.
     */
    private void onSelected(int index, boolean notify) {
        displaySelected(index);

        // Releasing on the already selected index changes nothing and sends no notification.
        if(mSelectedIndex != index) {
            mSelectedIndex = index;

            if(notify) {
                notifyDurationChanged(index);
            }
        }
    }

    /**
     * <p>Sets callback to duration changed event.</p>
     *
     * @param listener Listener to invoke when the duration is changing.
     */
    public void setOnDurationChangedListener(OnDurationChangedListener listener) {
        mListener = listener;
    }

    /**
     * <p>Notifies listener callback about duration change.</p>
     */
    private void notifyDurationChanged(int index) {
        if(mListener != null) {
            mListener.onDurationChanged(LightCardDurationWidget.this, index);
        }
    }

}
