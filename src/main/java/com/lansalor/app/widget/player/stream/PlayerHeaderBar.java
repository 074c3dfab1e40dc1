/*
 * A header bar over the player with a fullscreen button, a smart-actions button, a timestamp text
 * and an embedded StreamingStatusBar. While recording, the status bar's feature icons are hidden
 * and its text becomes an elapsed-time counter, driven by UpdateIconTimer restarting itself every
 * second. Otherwise the text shows the localized "live" label. The wanted visibilities of the
 * timestamp and status bar are stored and applied only by setVisibility. The timer is cancelled on
 * detach and restarted on attach, and button clicks go to an ActionListener.
 */
package com.lansalor.app.widget.player.stream;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansalor.app.R;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.ui.view.ArloTextView;

public class PlayerHeaderBar extends FrameLayout {
    
    public static final String TAG = PlayerHeaderBar.class.getName();
        
    /**
     * 1000 ms, used both as the timer's total length and as its tick interval, so the timer
     * finishes once a second.
     */
    public static final int UPDATE_ICON_INTERVAL = 1*1000;

    private ActionListener mActionListener;
    private Context mContext;
    private OnInterceptTouchEventListener mInterceptTouchListener;
    private ArloTextView mTextLatestActivityTime;
    /**
     * Stored by setLatestActivityViewVisible and setStreamingStatusVisible, and applied only
     * inside setVisibility.
     */
    private int mLatestActivityTimeVisibility = View.GONE;
    private int mSplitViewVisibility = View.GONE;
    private int mStreamingStatusVisibility = View.GONE;
    private boolean isRecording = false;
    private ImageView imageFullscreen;
    private ImageView ivSmartActionsButton;
    /**
     * Read only by setFullscreen, so a change shows up at the next setFullscreen call.
     */
    private boolean shouldHideSmartActions = false;
    private StreamingStatusBar streamingStatusBar;
    private int index;

    public PlayerHeaderBar(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    public StreamingStatusBar getStreamingStatusBar() {
        return streamingStatusBar;
    }

    private void setup() {
        inflate(mContext, R.layout.player_header_bar, this);

        imageFullscreen = (ImageView)findViewById(R.id.player_header_bar_imageview_fullscreen);
        imageFullscreen.setOnClickListener((view) -> {
            if (mActionListener != null) {
                mActionListener.onFullscreenClicked();
            }
        });

        ivSmartActionsButton = (ImageView) findViewById(R.id.ivSmartActionsButton);
        // Starts hidden; setFullscreen(true) shows it unless shouldHideSmartActions is set.
        ivSmartActionsButton.setVisibility(GONE);
        ivSmartActionsButton.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onSmartActionsClicked();
            }
        });

        mTextLatestActivityTime = (ArloTextView)findViewById(R.id.player_header_bar_textview_timestamp);

        streamingStatusBar = (StreamingStatusBar) findViewById(R.id.player_header_bar_streaming_status);

    }

    public int getStreamingStatusBarHeight() {
        // Gives 0 if the layout had no status bar view. It is also 0 before the first layout pass,
        // since getHeight is 0 until then.
        return streamingStatusBar != null ? streamingStatusBar.getHeight() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mInterceptTouchListener != null) {
            mInterceptTouchListener.onInterceptTouchEvent(this, event);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching cancels the timer, so it is restarted here. msecs lives in the timer object
        // and start() does not reset it, so the count carries on from the last whole second it
        // reached.
        post(() -> {
            if (isRecording && recordTimer != null) {
                recordTimer.cancel();
                recordTimer.start();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled so that onFinish stops updating the status text and rescheduling itself while
        // the bar is off screen.
        if (recordTimer != null) {
            recordTimer.cancel();
        }
        super.onDetachedFromWindow();
    }

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(PlayerHeaderBar playerHeaderBar, MotionEvent motionEvent);
    }

    public interface ActionListener {
        void onFullscreenClicked();
        void onSmartActionsClicked();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setFullscreen(final boolean fullscreen) {
        imageFullscreen.post(() -> {
            imageFullscreen.setImageResource(fullscreen ? R.drawable.devices_fullscreen_exit_selector : R.drawable.devices_fullscreen_selector);
            // Smart actions are shown only in fullscreen, and only when not suppressed by
            // shouldHideSmartActions.
            ivSmartActionsButton.setVisibility(fullscreen && !shouldHideSmartActions ? View.VISIBLE : View.GONE);
        });
    }

    public void setLatestActivityViewVisible(final boolean visible) {
        mLatestActivityTimeVisibility = (visible) ? View.VISIBLE : View.GONE;
    }

    public void updateLatestActivityView(final String time) {
        mTextLatestActivityTime.post(() -> mTextLatestActivityTime.setText(time));
    }

    public void setStreamingStatusVisible(final boolean visible) {
        mStreamingStatusVisibility = (visible) ? View.VISIBLE : View.GONE;
        if (visible && !isRecording) {
            // While recording, the elapsed-time text stays. Otherwise the text is reset to the
            // live label.
            streamingStatusBar.setActivityText(getStreamingStatusText());
        }
    }

    private CharSequence getStreamingStatusText() {
        // Lowercases the localized live string, then passes it to
        // VuezoneModel.capitalizeFirstChar.
        return VuezoneModel.capitalizeFirstChar(getResources().getString(com.lansalor.commonresources.R.string.app_tv_label_live).toLowerCase());
    }

    public void setIsLocalMode(boolean isLocal) {
        streamingStatusBar.setLocalModeVisibleWhenFeaturesAreVisible(isLocal);
    }

    /**
     * Never calls super.setVisibility. Only the fullscreen button follows the argument, while the
     * status bar and timestamp always get their stored values. The preference below forces all
     * three visible.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            imageFullscreen.setVisibility(View.VISIBLE);
        } else {
            imageFullscreen.setVisibility(View.GONE);
        }
        
        streamingStatusBar.setVisibility(mStreamingStatusVisibility);
        mTextLatestActivityTime.setVisibility(mLatestActivityTimeVisibility);

        boolean increase = PreferencesManagerProvider.getPreferencesManager().getIncreaseUIAppearanceTime();
        if(increase){
            imageFullscreen.setVisibility(View.VISIBLE);
            mTextLatestActivityTime.setVisibility(View.VISIBLE);
            streamingStatusBar.setVisibility(View.VISIBLE);
        }
    }

    public void setDisplayResolution(boolean visible, StatusBitmapCreator.VIDEO_RESOLUTION videoResolution) {
        streamingStatusBar.setResolutionVisibleWhenFeaturesAreVisible(visible, videoResolution);
    }

    public void setResolutionDimmed(boolean dimmed) {
        streamingStatusBar.setResolutionDimmed(dimmed);
    }

    public void setRecordViewVisible(final boolean visible) {
        // Only a hide request during recording with an existing timer does anything. It clears
        // recording, stops the timer and shows the feature icons again, without posting. The
        // activity text keeps the last elapsed time.
        if (!visible && isRecording && recordTimer != null) {
            isRecording = false;
            recordTimer.cancel();
            streamingStatusBar.setFeaturesVisible(true);
        }
    }

    public void setUseLegacyStreamingIndicator(boolean legacy) {
        streamingStatusBar.setUseLegacyStreamingIndicator(legacy);
    }


    // Restarts itself each second to count up the elapsed recording time
    class UpdateIconTimer extends CountDownTimer {
        /**
         * Elapsed recording time in ms. It starts at 0 for each new timer and grows by 1000 on
         * every finish, so after three finishes the text shows DateTimeUtils.generateTime(3000,
         * false).
         */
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
            // Starting again makes the timer loop once a second until cancel() is called.
            this.start();
        }
    }

    /**
     * Null until the first recording starts. Each new recording replaces it with a fresh timer
     * whose count starts at 0.
     */
    private UpdateIconTimer recordTimer;

    public void setRecording(boolean isRecording) {
        // Repeated calls with the same value return early, so they do not restart the timer or
        // reset the count.
        if (this.isRecording == isRecording)
            return;

        this.isRecording = isRecording;
        // The runnable reads the field when it runs, so only the latest state is drawn. Starting
        // shows 0 ms at once, and the first timer finish a second later shows 1000 ms.
        post(() -> {
            if (PlayerHeaderBar.this.isRecording) {
                streamingStatusBar.setFeaturesVisible(false);
                if (recordTimer != null) {
                    recordTimer.cancel();
                }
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
        });
    }

    public void setImageFullscreenVisibility(int visibility)
    {
        // Any value other than VISIBLE, INVISIBLE included, is turned into GONE.
        if (visibility == View.VISIBLE) {
            imageFullscreen.setVisibility(View.VISIBLE);
        } else {
            imageFullscreen.setVisibility(View.GONE);
        }
    }

    public void setShouldHideSmartActions(boolean shouldHideSmartActions) {
        this.shouldHideSmartActions = shouldHideSmartActions;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        mInterceptTouchListener = listener;
    }

}
