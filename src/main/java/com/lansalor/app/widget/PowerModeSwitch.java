/*
 * Three-position power-mode picker built from a seek bar snapped to three stops and a clickable
 * label under each stop, with the current label shown bold. Dragging the bar or tapping a label
 * changes its progress, and only onProgressChanged turns progress into a mode index, updates the
 * bold label and snaps the bar. The listener hears of a change only when a drag ends or a label is
 * tapped, and only if the mode differs from the one held when that gesture began.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lansalor.app.R;
import com.lansalor.app.utils.AppTypeface;

public class PowerModeSwitch extends LinearLayout implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener {
    public interface OnPowerModeChangeListener {
        void onPowerModeChanged(int powerMode);
    }

    /**
     * Mode values are also indexes into mTextViews (left, center, right) and stop numbers, with
     * each stop at index times 50 in progress.
     */
    public static final int POWER_MODE_BEST_VIDEO_QUALITY = 0;
    public static final int POWER_MODE_BALANSED = 1;
    public static final int POWER_MODE_BEST_BATTERY_LIFE = 2;

    private SeekBar mSeekBar;
    private ArloTextView[] mTextViews;
    private int mSelectedIndex = POWER_MODE_BEST_VIDEO_QUALITY;
    private int mLastSelectedIndex = POWER_MODE_BEST_VIDEO_QUALITY;
    private OnPowerModeChangeListener mChangeListener;

    public PowerModeSwitch(Context context) {
        super(context);
        setup(context);
    }

    public PowerModeSwitch(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setup(context);
    }

    public PowerModeSwitch(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        final LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.power_mode_switch, this, true);

        mSeekBar = (SeekBar) findViewById(R.id.seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);

        ArloTextView textLeft = (ArloTextView) findViewById(R.id.textLeft);
        // Left starts bold because the initial selection is index 0, so this must stay in step
        // with mSelectedIndex's starting value.
        textLeft.setTypeface(AppTypeface.BOLD);
        textLeft.setOnClickListener(this);
        ArloTextView textRight = (ArloTextView) findViewById(R.id.textRight);
        textRight.setOnClickListener(this);
        ArloTextView textCenter = (ArloTextView) findViewById(R.id.textCenter);
        textCenter.setOnClickListener(this);

        mTextViews = new ArloTextView[]{textLeft, textCenter, textRight};
    }

    public void setOnPowerModeChangeListener(OnPowerModeChangeListener listener) {
        mChangeListener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Moves the bar to stop index*50, so 2 gives 100; onProgressChanged then updates the
        // selection, but no change listener is notified.
        int progress = selectedIndex * 50;
        mSeekBar.setProgress(progress);
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    private void changeBoldTextView(int index1, int index2) {
        // When both indexes are equal the second call wins, so that label stays bold.
        mTextViews[index1].setTypeface(AppTypeface.REGULAR);
        mTextViews[index2].setTypeface(AppTypeface.BOLD);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int newSelectedIndex = POWER_MODE_BEST_VIDEO_QUALITY;
        // Progress up to 30 maps to index 0, 31 to 69 to index 1, and 70 and up to index 2; for
        // example 45 gives 1, and the bar is then set to 50.
        if (progress > 30) {
            if (progress > 30 && progress < 70)
                newSelectedIndex = POWER_MODE_BALANSED;
            else if (progress >= 70) {
                newSelectedIndex = POWER_MODE_BEST_BATTERY_LIFE;
            }
        }
        changeBoldTextView(mSelectedIndex, newSelectedIndex);
        mSelectedIndex = newSelectedIndex;
        // Snapping re-enters this method with the stop value, which maps to the same index and
        // leaves progress unchanged, so the state settles.
        seekBar.setProgress(mSelectedIndex * 50);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mLastSelectedIndex = mSelectedIndex;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (mLastSelectedIndex != mSelectedIndex && mChangeListener != null) {
            mChangeListener.onPowerModeChanged(mSelectedIndex);
        }
    }

    @Override
    public void onClick(View view) {
        // setProgress below runs onProgressChanged synchronously, so mSelectedIndex is already
        // updated when it is compared after the switch; tapping the current label changes nothing
        // and notifies no one.
        mLastSelectedIndex = mSelectedIndex;
        switch (view.getId()) {
            case R.id.textLeft:
                mSeekBar.setProgress(0);
                break;
            case R.id.textRight:
                mSeekBar.setProgress(100);
                break;
            case R.id.textCenter:
                mSeekBar.setProgress(50);
                break;
        }

        if (mLastSelectedIndex != mSelectedIndex && mChangeListener != null) {
            mChangeListener.onPowerModeChanged(mSelectedIndex);
        }
    }
}
