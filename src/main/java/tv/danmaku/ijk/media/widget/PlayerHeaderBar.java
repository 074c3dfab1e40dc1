/*
 * Builds the header bar of a video player: a fullscreen toggle, a smart-actions button, a
 * latest-activity timestamp and a streaming status bar. While recording, the status bar's features
 * are hidden and its activity text becomes an elapsed-time counter. The counter is driven by a
 * one-second CountDownTimer that restarts itself, pauses on detach and resumes on reattach. The
 * timestamp and status bar visibilities are stored by their setters and applied only when
 * setVisibility is called. Clicks go to an ActionListener, and touch events are reported to an
 * optional intercept listener.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloTextView;

public class PlayerHeaderBar extends RelativeLayout {
    public static final String TAG = PlayerHeaderBar.class.getName();

    /**
     * Used as both the duration and the tick interval, so each timer run ends, and advances the
     * counter, once per second.
     */
    public static final int UPDATE_ICON_INTERVAL = 1000;

    private Context mContext;

    private ImageView imageFullscreen;
    private ImageView ivSmartActionsButton;
    private ArloTextView mTextLatestActivityTime;
    private StreamingStatusBar streamingStatusBar;

    /**
     * A new timer is created each time recording starts; it is cancelled on stop, on detach and by
     * setRecordViewVisible(false).
     */
    private UpdateIconTimer recordTimer;

    private int index;
    /**
     * Wanted visibilities, starting GONE, that setVisibility applies whatever value it is given.
     */
    private int mLatestActivityTimeVisibility = GONE;
    private int mSplitViewVisibility = GONE;
    private int mStreamingStatusVisibility = GONE;
    private boolean isRecording = false;
    /**
     * Read only when setFullscreen's runnable runs, so it must be set before setFullscreen to
     * affect the smart-actions button.
     */
    private boolean isTimeline = false;

    private OnInterceptTouchEventListener mInterceptTouchListener;
    private ActionListener mActionListener;


    public PlayerHeaderBar(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    private void setup() {
        addView(inflate(mContext, R.layout.player_header_bar, null));
        setGravity(Gravity.CENTER);
        imageFullscreen = (ImageView) findViewById(R.id.player_header_bar_imageview_fullscreen);
        imageFullscreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onFullscreenClicked();
                }
            }
        });

        ivSmartActionsButton = (ImageView) findViewById(R.id.ivSmartActionsButton);
        // Hidden until setFullscreen(true) is called outside timeline mode.
        ivSmartActionsButton.setVisibility(GONE);
        ivSmartActionsButton.setOnClickListener(view -> {
            if (mActionListener != null) {
                mActionListener.onSmartActionsClicked();
            }
        });

        mTextLatestActivityTime = (ArloTextView) findViewById(R.id.player_header_bar_textview_timestamp);

        streamingStatusBar = (StreamingStatusBar) findViewById(R.id.player_header_bar_streaming_status);
    }

    public void setFullscreen(final boolean isFullscreen) {
        imageFullscreen.post(new Runnable() {
            @Override
            public void run() {
                imageFullscreen.setImageResource(isFullscreen ? R.drawable.devices_fullscreen_exit_selector : R.drawable.devices_fullscreen_selector);
                // The smart-actions button shows only in fullscreen and outside timeline mode.
                ivSmartActionsButton.setVisibility(isFullscreen && !isTimeline ? VISIBLE : GONE);
            }
        });
    }

    public void setLatestActivityViewVisible(boolean visible) {
        // do not set visibility immediately, it is applied in setVisibility
        mLatestActivityTimeVisibility = visible ? VISIBLE : GONE;
    }

    public void updateLatestActivityView(final String activityText) {
        mTextLatestActivityTime.post(() -> mTextLatestActivityTime.setText(activityText));
    }

    public void setStreamingStatusVisible(boolean visible) {
        // do not set visibility immediately, it is applied in setVisibility
        mStreamingStatusVisibility = visible ? VISIBLE : GONE;
        // While recording, the activity text holds the elapsed time, so the live label is not
        // written over it.
        if (visible && !isRecording) {
            streamingStatusBar.setActivityText(getStreamingStatusText());
        }
    }

    private CharSequence getStreamingStatusText() {
        // The label is lowercased and then its first character is capitalised.
        return VuezoneModel.capitalizeFirstChar(getResources().getString(R.string.app_tv_label_live).toLowerCase());
    }

    public void setIsLocalMode(boolean visible) {
        streamingStatusBar.setLocalModeVisibleWhenFeaturesAreVisible(visible);
    }

    @Override
    public void setVisibility(int visibility) {
        // Only the fullscreen button follows the given value; super is not called, and the
        // smart-actions button is untouched.
        if (visibility == VISIBLE) {
            imageFullscreen.setVisibility(VISIBLE);
        } else {
            imageFullscreen.setVisibility(GONE);
        }
        // apply the stored visibilities
        streamingStatusBar.setVisibility(mStreamingStatusVisibility);
        mTextLatestActivityTime.setVisibility(mLatestActivityTimeVisibility);
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mInterceptTouchListener != null) {
            mInterceptTouchListener.onInterceptTouchEvent(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If recording, the same timer instance restarts, so its msecs total carries on from where
        // it stopped; time spent detached is not counted.
        post(() -> {
            if (isRecording && recordTimer != null) {
                recordTimer.cancel();
                recordTimer.start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled before super so the timer does not keep updating the status bar while
        // detached.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setDisplayResolution(boolean visible, StatusBitmapCreator.VIDEO_RESOLUTION resolution) {
        streamingStatusBar.setResolutionVisibleWhenFeaturesAreVisible(visible, resolution);
    }

    public void setResolutionDimmed(boolean dimmed) {
        streamingStatusBar.setResolutionDimmed(dimmed);
    }

    /**
     * Hiding stops the counter and restores the status features at once, but leaves the
     * elapsed-time text instead of the live label. Passing true does nothing, and nothing happens
     * without a timer.
     */
    public void setRecordViewVisible(boolean visible) {
        if (!visible) {
            if (isRecording && recordTimer != null) {
                isRecording = false;
                recordTimer.cancel();
                streamingStatusBar.setFeaturesVisible(true);
            }
        }
    }

    public void setRecording(boolean isRecording) {
        // Repeating the same value returns early, so a second true does not restart the counter
        // from zero.
        if (this.isRecording == isRecording) return;

        this.isRecording = isRecording;
        post(new Runnable() {
            @Override
            public void run() {
                // The runnable reads the field when it runs, so after a quick true then false both
                // posted runnables act on the latest value.
                if (PlayerHeaderBar.this.isRecording) {
                    streamingStatusBar.setFeaturesVisible(false);

                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }
                    // A fresh timer starts with msecs at 0, so the counter begins at
                    // generateTime(0) each time recording starts.
                    recordTimer = new UpdateIconTimer(UPDATE_ICON_INTERVAL, UPDATE_ICON_INTERVAL);
                    streamingStatusBar.setActivityText(DateTimeUtils.generateTime(0, false));
                    recordTimer.start();
                } else {
                    streamingStatusBar.setFeaturesVisible(true);
                    streamingStatusBar.setActivityText(getStreamingStatusText());

                    if (recordTimer != null) {
                        recordTimer.cancel();
                    }
                }
            }
        });
    }

    public void setIsTimeline(boolean isTimeline) {
        this.isTimeline = isTimeline;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        mInterceptTouchListener = listener;
    }

    /**
     * onTick does nothing. Because the duration equals the interval, onFinish fires once per
     * second, adds 1000 to msecs, updates the text and restarts the timer, so it runs until
     * cancelled. For example, after three runs msecs is 3000 and the text shows the time for 3000
     * ms.
     */
    class UpdateIconTimer extends CountDownTimer {
        long msecs = 0;
        public UpdateIconTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            msecs += 1000;
            streamingStatusBar.setActivityText(DateTimeUtils.generateTime(msecs, false));
            start();
        }
    }

    public interface ActionListener {
        void onFullscreenClicked();
        void onSmartActionsClicked();
    }

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(PlayerHeaderBar v, MotionEvent ev);
    }
}
