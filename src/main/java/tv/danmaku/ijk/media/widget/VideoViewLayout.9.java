package tv.danmaku.ijk.media.widget;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lansalor.app.R;
import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.PixelUtil;
import com.lansalor.app.widget.VerticalSeekBar;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

public class VideoViewLayout extends BaseDeviceWidget implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener, HeaderBar.OnHeaderBarButtonClickedListener, OnPopupMenuCheckChangeListener, IjkPlayerSession.OnPlayerSessionChangeListener, VideoView.PinchToZoomActionListener, VideoView.OnVideoViewSurfaceChangedListener, PlayerBottomBar.ActionListener, PlayerBottomBar.OnInterceptTouchEventListener, PlayerHeaderBar.ActionListener, PlayerHeaderBar.OnInterceptTouchEventListener, SessionSurfaceView, TalkViewContainer, CoachMarkCloseHandler.CoachMarkClosedListener, FloodlightBar.OnFloodlightInteractionListener {

    public interface OnShowKbArticleListener {
        void onShowKbArticle(String articleName);
    }

    public interface OnCVRButtonClickListener {
        void onCVRButtonClicked(VideoViewLayout mVideoViewLayout);
    }

    public enum PLAYBACK_MODE {
        live,
        cvr
    }

    private IjkPlayerController controller;
    private Button buttonActivate = null;
    private ArloTextView buttonSideAction = null;
    /**
     * Read from resources during construction, so it does not follow later configuration changes
     * of the same instance.
     */
    private final int playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live;
    /**
     * Bound to the main looper, so every posted update runs on the UI thread regardless of caller.
     */
    private   Handler           updateEventsHandler = new Handler(getContext().getMainLooper());
    public boolean bShowTimeline;
    private CameraInfo camera;
    private Context mContext;
    RelativeLayout view;
    CombinedZoomVideoView mCombinedZoomVideoView;
    FloodlightBar mFloodlightBar;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;

    View                   viewForeground;
    private ImageView alertImageView;
    LinearLayout.LayoutParams alertLayoutParams;
    ArloTextView mTextOffline;
    private ZoomController mZoomController;
    private boolean isFullscreen;
    private int mSpotlightMinIntensity;
    private View mSpotlightSlider;
    private VerticalSeekBar mSpotlightSeekBar;
    private OnSpotlightSeekbarListener mOnSpotlightSeekbarListener;
    private DeviceCapabilities mDeviceCapabilities;
    private OnShowKbArticleListener showKbArticleListener;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    private OnCVRButtonClickListener mCVRButtonClickListener;

    private BasePlayerSession mPlayerSession;
    private HideBarTimer mHideBarTimer;

    /**
     * The prompt appears only when every condition holds: no timeline, no modal notification, no
     * bound session, cloud activity zones in use, the connection state known, no zones defined,
     * and permission to change settings.
     */
    private boolean shouldDisplayActivityZonesNotSetUpActionButton() {
        return !bShowTimeline && camera.shouldShowActivityZoneNotSetup() && !shouldDisplayModalNotification()
                && mPlayerSession == null && ActivityZonesUtil.isCameraUsingCloudActivityZones(camera)
                && camera.isCameraConnectionStateReceived() && camera.getPropertiesData().getMapActivityZones().isEmpty()
                && camera.getPermissions().canChangeResolutionAndBatteryUsage();
    }

    /**
     * A null notification leaves the current overlay exactly as it is; use hideModalNotification
     * to clear it.
     */
    private void displayModalNotification(ModalNotification modalNotification) {
        if (modalNotification == null) {
            return;
        }

        mTextOffline.setText(modalNotification.getText());
        mTextOffline.setVisibility(VISIBLE);
        viewForeground.setVisibility(VISIBLE);

        // Made visible first, then hidden again in the final branch when the type has no icon or
        // showTypeIcon is false.
        alertImageView.setVisibility(VISIBLE);
        if (modalNotification.type == ModalNotification.Type.ALERT && modalNotification.showTypeIcon) {

            alertImageView.setImageResource(R.drawable.ic_devices_error);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_widget_alert_icon_padding);
            alertImageView.setPadding(padding, padding, padding, padding);
            alertImageView.setScaleX(1.0F);
            alertImageView.setScaleY(1.0F);
            // Only the alert icon is left without centre gravity; the info and charging icons are
            // centred and drawn at 1.5x scale.
            alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), LayoutParams.WRAP_CONTENT);
        }
        else if (modalNotification.type == ModalNotification.Type.INFO && modalNotification.showTypeIcon) {
            alertImageView.setImageResource(R.drawable.ic_exclamation_orange);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_widget_info_icon_padding);
            alertImageView.setPadding(padding, padding, padding, padding);
            alertImageView.setScaleX(1.5F);
            alertImageView.setScaleY(1.5F);
            alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_info_icon_width), LayoutParams.WRAP_CONTENT);
            alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }
        else if (modalNotification.type == ModalNotification.Type.CHARGING && modalNotification.showTypeIcon) {
            alertImageView.setImageResource(R.drawable.ic_battery_charging_yellow);
            int padding = mContext.getResources().getDimensionPixelOffset(R.dimen.device_widget_info_icon_padding);
            alertImageView.setPadding(padding, padding, padding, padding);
            alertImageView.setScaleX(1.5F);
            alertImageView.setScaleY(1.5F);
            // Charging reuses the alert icon width but the info padding.
            alertLayoutParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.device_widget_alert_icon_width), LayoutParams.WRAP_CONTENT);
            alertLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        } else {
            alertImageView.setVisibility(GONE);
        }

        // Each button is shown only when its text is set; otherwise it is hidden so a previous
        // notification's action does not linger.
        if (modalNotification.getActionText() != null) {
            buttonActivate.setText(modalNotification.getActionText());
            // The runnable is read at click time, so a null runnable makes the button do nothing
            // rather than fail.
            buttonActivate.setOnClickListener(v -> {
                if(modalNotification.getActionRunnable()!=null) {
                    modalNotification.getActionRunnable().run();
                }
            });
            buttonActivate.setVisibility(VISIBLE);
        } else {
            buttonActivate.setVisibility(GONE);
        }

        if (modalNotification.getSecondaryActionText() != null) {
            buttonSideAction.setText(modalNotification.getSecondaryActionText());
            buttonSideAction.setOnClickListener(v -> {
                if(modalNotification.getSecondaryActionRunnable()!=null) {
                    modalNotification.getSecondaryActionRunnable().run();
                }
            });
            buttonSideAction.setVisibility(VISIBLE);
        } else {
            buttonSideAction.setVisibility(GONE);
        }
    }

    /**
     * Shows only the prompt text over the foreground; buttons and icon are hidden so nothing from
     * an earlier notification stays visible.
     */
    private void displayNeverStreamedNotification() {
        mTextOffline.setText(mContext.getString(R.string.camera_state_label_hit_play_button));
        mTextOffline.setVisibility(VISIBLE);

        viewForeground.setVisibility(VISIBLE);

        buttonActivate.setVisibility(GONE);
        buttonSideAction.setVisibility(GONE);

        alertImageView.setVisibility(GONE);
    }

    private void hideModalNotification() {
        mTextOffline.setVisibility(GONE);
        viewForeground.setVisibility(GONE);
        buttonActivate.setVisibility(GONE);
        buttonSideAction.setVisibility(GONE);
        alertImageView.setVisibility(GONE);
    }

    private void showSpotlightSlider() {
        // Camera properties are read below for the initial progress, so nothing is shown without a
        // camera.
        if(camera == null) {
            return;
        }

        // The slider is inflated and attached once; later calls only show it again and resync its
        // progress and margin.
        if (mSpotlightSlider == null) {
            mSpotlightSlider = LayoutInflater.from(getContext()).inflate(R.layout.spotlight_slider, this, false);
            mSpotlightSeekBar = mSpotlightSlider.findViewById(R.id.spotlight_seekbar);
            mSpotlightSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
                @Override
                public void onProgressChanged(int progress) {
                }

                @Override
                public void onStartTrackingTouch(int progress) {
                    if (mOnSpotlightSeekbarListener != null) {
                        mOnSpotlightSeekbarListener.onSpotlightSeekbarTouch(VideoViewLayout.this, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(int progress) {
                    // Seek bar progress is zero-based, so the minimum is added back to get the
                    // real intensity; with a range of 10..100, progress 0 sends 10 and progress 90
                    // sends 100.
                    onSpotlightChanged(progress + mSpotlightMinIntensity);
                    if (mOnSpotlightSeekbarListener != null) {
                        mOnSpotlightSeekbarListener.onSpotlightSeekbarTouch(VideoViewLayout.this, false);
                    }
                }
            });

            // Defaults used when capabilities are missing or give no spotlight range; they are
            // fixed only once, on first inflation, so a later capability update does not rescale
            // an existing slider.
            int max = 100;
            mSpotlightMinIntensity = 1;
            if (mDeviceCapabilities != null) {
                DeviceCapabilities.RangeHolder rangeHolder = mDeviceCapabilities.getSpotlightIntensity();
                if(rangeHolder!=null) {
                    mSpotlightMinIntensity = rangeHolder.getMin();
                    max = rangeHolder.getMax();
                }
            }
            // The seek bar runs from 0 to max - min, so a capability range of 10..100 gives a bar
            // maximum of 90; without capabilities the range is 1..100, giving 99.
            mSpotlightSeekBar.setMax(max - mSpotlightMinIntensity);
            // The stored intensity is shifted down by the minimum to match the zero-based bar; an
            // intensity of 50 with a minimum of 10 shows as progress 40.
            mSpotlightSeekBar.setProgress(camera.getPropertiesData().getSpotlightIntensity() - mSpotlightMinIntensity);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(PixelUtil.dpToPx(getContext(), 35), PixelUtil.dpToPx(getContext(), 120));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // In fullscreen the lower bars are not under the player, so only the player's bottom
            // bar height is kept clear; otherwise the slider also sits above the lower bars.
            params.bottomMargin = (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight;
            params.rightMargin = PixelUtil.dpToPx(getContext(), 2);
            addViewToCard(mSpotlightSlider, params);
        } else {
            mSpotlightSlider.setVisibility(VISIBLE);
            // Reuses the minimum captured at first inflation, so progress stays consistent with
            // the bar's existing max.
            mSpotlightSeekBar.setProgress(camera.getPropertiesData().getSpotlightIntensity() - mSpotlightMinIntensity);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSpotlightSlider.getLayoutParams();
            // Fullscreen may have changed since the slider was added, so the bottom margin is
            // recomputed on every show.
            params.bottomMargin = (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight;
            mSpotlightSlider.setLayoutParams(params);
        }
    }

    private void hideSpotlightSlider() {
        if (mSpotlightSlider != null) {
            mSpotlightSlider.setVisibility(GONE);
        }
    }

    private void setSpotlightRunning(boolean z) {
        // Posted to the main looper because these setters may be called off the UI thread and
        // touch views.
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBottomBar.setSpotlightRunning(z);
                if (z) {
                    showSpotlightSlider();
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Spotlight_On);
                } else {
                    hideSpotlightSlider();
                }
            }
        });
    }

    private void logLiveStreamInteraction(EventProperties.EventPropertyValue interactionType) {
        EventProperties suStartProps = new EventProperties();

        if (camera != null) {
            suStartProps.addStringProperty(EventProperties.EventPropertyName.Model_Name, camera.getModelId());
            suStartProps.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(camera.getUserRole()));
        }
        suStartProps.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, interactionType);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Live_Stream_Interaction, suStartProps);
    }

    private void setSpotlightIntensity(final int spotlightIntensity) {
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                // The seek bar exists only after the spotlight has been shown once; updates before
                // that are dropped and the value is read from camera properties when the slider is
                // first built.
                if (mSpotlightSeekBar != null) {
                    mSpotlightSeekBar.setProgress(spotlightIntensity - mSpotlightMinIntensity);
                }
            }
        });
    }

    private void setSpotlightSeekBarEnabled(final boolean z) {
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSpotlightSeekBar != null) {
                    mSpotlightSeekBar.setEnabled(z);
                    // Disabled bars are dimmed to 45% opacity instead of being hidden.
                    mSpotlightSeekBar.setAlpha(z ? 1.0f : 0.45f);
                }
            }
        });
    }

    private void setFloodlightBrightness(final int value) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightBrightnessControl(value));
    }

    private void setFloodlightIsOn(final boolean isOn) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightToggleControl(isOn));
    }

    private void setFloodlightSeekBarEnabled(final boolean z) {
        updateEventsHandler.post(() -> mFloodlightBar.setEnabled(z));
    }

    public void setPlaybackMode(PLAYBACK_MODE playbackMode) {
        // Every mode change triggers a full refresh, even if the mode is unchanged.
        mPlaybackMode = playbackMode;
        refresh();
    }


    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // A different session is unbound first so the old one releases the video view and stops
        // calling back here; binding the same session again skips the unbind and only re-adds
        // listeners.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }

        mPlayerSession = playerSession;
        // Dereferences the argument directly, so a null session is not accepted here;
        // unbindPlayerSession is the way to detach.
        mPlayerSession.bindVideoView(mCombinedZoomVideoView.getVideoView());
        mPlayerSession.addListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mZoomController);
        onPlayerSessionBound();
    }

    /**
     * Streaming type and local mode come from the session, so they are synced on every bind before
     * the refresh.
     */
    private void onPlayerSessionBound() {
        if (mPlayerSession == null) return;
        mZoomController.setCurrentStreamingType(mPlayerSession.getVideoStreamingType());
        mPlayerHeaderBar.setIsLocalMode(mPlayerSession.isLocalStreaming());
        refresh();
    }

    @SuppressWarnings("UnusedDeclaration")
    @Override
    public void unbindPlayerSession() {
        // A no-op when nothing is bound, so repeated unbinds are harmless.
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeOnMetadataUpdatedListener(mZoomController);
            // Cleared before onPlayerSessionUnbound so its refresh sees no session.
            mPlayerSession = null;
            onPlayerSessionUnbound();
        }
    }
    private void onPlayerSessionUnbound() {
        refresh();
        mZoomController.reset();

        // Immediately reset UI elements on disconnect that should not remain set the next time around
        mCombinedZoomVideoView.resetZoom();
        mPlayerHeaderBar.setDisplayResolution(false, null);
        mPlayerHeaderBar.setResolutionDimmed(false);
        onPTTChange(false);
    }

    @SuppressWarnings("UnusedDeclaration")
    public IjkPlayerController getController() {
        return controller;
    }

    private void notifyActionButtonClick(Action action) {
        if (mActionButtonClickListener != null) {
            mActionButtonClickListener.onVideoViewActionButtonClicked(this, action);
        }
    }

    private void initHideBarTimer() {
        // Interval equals the total time, so onTick does essentially nothing and only onFinish,
        // two seconds after start, matters.
        mHideBarTimer = new HideBarTimer(2000, 2000);
    }

    public void setOnVideoViewActionButtonClickListener(OnVideoViewActionButtonClickListener listener) {
        mActionButtonClickListener = listener;
    }

    public void setOnCVRButtonClickListener(OnCVRButtonClickListener listener) {
        mCVRButtonClickListener = listener;
    }


    @Override
    public void onSoundPlayerPlayClicked(boolean isOn) {

    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {

    }

    @Override
    public void onSoundPlayerNextClicked() {

    }

    @Override
    public void onSoundPlayerPreviousClicked() {

    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean isOn) {

    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean isOn) {

    }

    @Override
    public void onSoundPlayerMaximized() {

    }

    @Override
    public void onSoundPlayerMinimized() {

    }

    @Override
    public void onSoundPlayerProgressChanged(int currentPosition) {

    }

    public void setOnSpotlightSeekbarListener(final OnSpotlightSeekbarListener onSpotlightSeekbarListener) {
        this.mOnSpotlightSeekbarListener = onSpotlightSeekbarListener;
    }

    public void setShowKbArticleListener(OnShowKbArticleListener listener) {
        showKbArticleListener = listener;
    }

    public void onShowKbArticle(String articleName) {
        if (showKbArticleListener != null) {
            showKbArticleListener.onShowKbArticle(articleName);
        }
    }

    public interface OnSpotlightSeekbarListener {
        void onSpotlightSeekbarTouch(VideoViewLayout mVideoViewLayout, boolean isTouching);
    }

    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout mVideoViewLayout, Action action);
    }

    public enum Action {
        RMA,
        INACTIVE_CAMERA_UPGRADE_PLAN,
        INACTIVE_CAMERA_ACTIVATE,
        ARLO_MOBILE,
        UPDATE_BASESTATION,
        UPDATE_CAMERA,
        VIDEO_FLOODLIGHT_TURN_ON_LED
    }

    private class HideBarTimer extends CountDownTimer {

        /**
         * @param millisInFuture The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            // Exceptions are logged rather than thrown, because a failure in a timer callback
            // would otherwise crash the UI thread.
            try {
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e("VideoViewLayout", "Exception when hiding bars: " + e.getMessage());
            }
        }
    }

    private boolean canHideMediaControl(){
        return true;
    }

    private boolean isDoorbell() {
        // Enum values are compared by identity, so == is exact here; the null check on the device
        // type is redundant with it but harmless.
        return camera != null && camera.getDeviceType() != null && camera.getDeviceType() == ArloSmartDevice.DEVICE_TYPE.doorbell;
    }

}
