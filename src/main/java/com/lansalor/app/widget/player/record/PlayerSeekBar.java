/*
 * Time labels plus a 0–100 seek bar that reports user seeks to a
 * RecordingPlayerSeekBar.ActionListener. The layout is inflated from getLayoutId(), which
 * subclasses override, and the labels and seek bar are found by id in it. Setters called by the
 * player post their updates to the view's message queue. A user drag sets mDragging, which blocks
 * incoming progress updates until the drag ends. Seeks go out on every move in instant mode, or
 * once on release otherwise.
 */
package com.lansalor.app.widget.player.record;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.ui.library.carousel.LibraryControlsVisibilityAnimationKt;
import com.lansalor.app.ui.library.playback.RecordingPlayerSeekBar;
import com.lansalor.app.utils.DateTimeUtils;

import kotlin.Unit;

public class PlayerSeekBar extends RelativeLayout implements RecordingPlayerSeekBar {
    public static final String TAG = PlayerSeekBar.class.getName();

    /**
     * Progress is kept as a percentage, so setProgressPercentage values map straight onto the bar.
     */
    private static final int MAX_VALUE = 100;

    protected TextView textviewCurrentTime;
    protected TextView textviewTotalTime;
    protected SeekBar mProgress;
    private RecordingPlayerSeekBar.ActionListener mActionListener;
    private Context mContext;
    private boolean mDragging;
    /**
     * False by default, so seeks are reported only when the finger lifts.
     */
    private boolean mInstantSeeking = false;

    public PlayerSeekBar(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    @Override
    public void setProgressPercentage(int progressPercentage) {
        // Checked again inside the posted task, since a drag may start between posting and
        // running. Without that check, a player update could pull the thumb away from the user's
        // finger.
        if (mDragging) {
            return;
        }
        mProgress.post(() -> {
            if (!mDragging) {
                mProgress.setProgress(progressPercentage);
            }
        });
    }

    @Override
    public void setBufferPercentage(int bufferPercentage) {
        // Posting lets these setters be called from any thread; each change runs later on the UI
        // thread.
        mProgress.post(() -> mProgress.setSecondaryProgress(bufferPercentage));
    }

    @Override
    public void setCurrentTime(long time) {
        textviewCurrentTime.post(() -> textviewCurrentTime.setText(DateTimeUtils.generateTimeForPlayerFromMs(time)));
    }

    @Override
    public void setTotalTime(long time) {
        textviewTotalTime.post(() -> textviewTotalTime.setText(DateTimeUtils.generateTimeForPlayerFromMs(time)));
    }

    private void setup() {
        setGravity(Gravity.CENTER);
        // getLayoutId() runs from this constructor, so an override runs before the subclass's own
        // field initializers.
        addView(inflate(mContext, getLayoutId(), null));

        textviewCurrentTime = findViewById(R.id.textview_recording_current_time);
        textviewCurrentTime.setText(DateTimeUtils.generateTimeForPlayer(0));

        textviewTotalTime = findViewById(R.id.textview_recording_total_time);

        mProgress = findViewById(R.id.seekbar_recording);
        mProgress.setMax(MAX_VALUE);
        mProgress.setFocusable(true);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        // The bar starts disabled until setSeekBarEnabled(true) is called.
        setSeekBarEnabled(false);
    }

    public void setInstantSeeking(boolean seekWhenDragging) {
        mInstantSeeking = seekWhenDragging;
    }

    @Override
    public void setSeekBarEnabled(boolean enabled) {
        mProgress.post(() -> mProgress.setEnabled(enabled));
    }

    protected void resetSeekBar() {
        mProgress.setProgress(0);
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored. The view always uses the shared hide animation and is set
        // GONE only when it finishes.
        LibraryControlsVisibilityAnimationKt.animateLibraryControlHide(this, () -> Unit.INSTANCE, () -> {
            setVisibility(View.GONE);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void show(boolean animate) {
        // Made VISIBLE at the start of the show animation, so it can be seen while animating in.
        LibraryControlsVisibilityAnimationKt.animateLibraryControlShow(this, () -> {
            setVisibility(View.VISIBLE);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
    }

    @Override
    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    protected int getLayoutId() {
        return R.layout.recording_view_bottom_bar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume all touches on the seek bar so they are not passed to the parent
        return true;
    }

    /**
     * Order matters here. Tracking start is reported before mDragging is set. On release, the
     * tracking end and the final seek are reported before mDragging clears.
     */
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            if (mActionListener != null) {
                mActionListener.onSeekTrackingTouchEvent(true);
            }

            mDragging = true;
        }

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            if (!fromUser) {
                // don't report auto progress changes from the SeekBar
                return;
            }

            // In instant mode each user move seeks at once, so a drag through 40, 41 and 42 sends
            // three seeks.
            if (mInstantSeeking && mActionListener != null) {
                mActionListener.onSeekToPercent(progress, PlayerSeekBar.this);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mActionListener != null) {
                mActionListener.onSeekTrackingTouchEvent(false);
            }

            // Outside instant mode, one seek is sent with the position where the finger lifted.
            if (mActionListener != null && !mInstantSeeking) {
                mActionListener.onSeekToPercent(seekBar.getProgress(), PlayerSeekBar.this);
            }

            mDragging = false;
        }
    };
}
