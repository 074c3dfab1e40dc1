package com.lansalor.app.widget.player.record;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AudioLevelMetaDataController;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.ThreadUtils;
import com.lansalor.app.utils.ZoomController;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.app.widget.VerticalSeekBar;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemCheck;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {

    CombinedZoomVideoView mCombinedZoomVideoView;

    AppCompatImageView imagePlay;

    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    LinearLayout bufferingIndicator;
    FloodlightBar mFloodlightBar;

    private ZoomController mZoomController;

    private BabycamWidgetControls mBabycamControls;
    private SoundPlayerWidget mSoundPlayerWidget;

    private BasePlayerSession mPlayerSession;
    private DeviceCapabilities mDeviceCapabilities;

    private DeviceWidgetLightController lightController;
    private FrameLayout lightSliderContainer;
    private View mLightSlider;
    private VerticalSeekBar mLightSeekBar;
    private int mLightMinIntensity;
    private VideoViewLayout.OnLightSeekbarListener mOnLightSeekbarListener;

    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private VideoViewLayout.OnShutterButtonClickListener mShutterButtonClickListener;

    private int mVideoHeight;
    private int mVideoWidth;

    private HideBarTimer mHideBarTimer;
    /**
     * Player controller of the bound stream
     */
    private IjkPlayerController controller;
    /**
     * The camera to be displayed by this video view
     */
    private CameraInfo camera;
    /**
     * Current playback mode
     */
    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;

    /**
     * Specifies whether or not the CVR timeline is shown
     */
    public boolean bShowTimeline;

    private boolean isTablet, is7Inch;

    private Handler updateEventsHandler;

    private AudioLevelMetaDataController mAudioLevelMetaDataController;

    private int marginPx;
    private final int playerBottomBarHeight;
    private boolean isFullscreen;

    /**
     * Specifies if the play button is visible indicating the stream is paused and user can play stream
     */
    private boolean isPlayPauseButtonVisible;

    private StreamMode streamMode;

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        // Child widgets follow this view's visibility when they exist.
        if (null != mSoundPlayerWidget) {
            mSoundPlayerWidget.setVisible(visible);
        }

        if (null != mBabycamControls) {
            mBabycamControls.setVisible(visible);
        }
    }

    /**
     * Specifies whether the video view can be rotated or not
     * @return True if the video view can be rotated otherwise false
     */
    @Override
    public boolean canRotateVideo() {
        // True only for a near-square stream. A ratio of 1.01 passes, while 16:9 (about 1.78) does
        // not.
        return Math.abs(getVideoAspectRatio() - 1) < 0.02f;
    }

    @Override
    public void onResize() {
        if (isFullscreen) {
            // There is nothing to resize without layout params or while the view is gone.
            if (null == getLayoutParams() || getVisibility() == View.GONE) {
                return;
            }
            // Fullscreen mode, make the video view's height and width match the parents
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);

            onOrientationChanged(getContext().getResources().getConfiguration().orientation);
        } else if (bShowTimeline) {
            // Unlike fullscreen, this falls back to the default sizing instead of doing nothing.
            if (null == getLayoutParams() || getVisibility() == View.GONE) {
                super.onResize();
                return;
            }
            if (isTablet) {
                int orientation = getContext().getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    Display display = wm.getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);

                    // Half the screen height, adjusted for the lower bars
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    // Example: a 1600px tall landscape tablet starts at 800. A 7-inch device
                    // subtracts twice marginPx. Others add the lower bars, whose space
                    // getWidthForHeight does not remove while the timeline is shown.
                    lp.height =  size.y / 2;
                    if(is7Inch) {
                        lp.height = lp.height - (marginPx * 2);
                    } else {
                        lp.height = lp.height + getLowerBarsHeightPixelSize();
                    }
                    lp.width = getWidthForHeight(lp.height);
                    setLayoutParams(lp);

                    onOrientationChanged(orientation);
                } else {
                    // Use default behaviour if in portrait mode
                    super.onResize();
                }
            } else {
                // Use default behaviour for phones
                super.onResize();
            }
        } else {
            // No CVR bar shown - use default video view layout
            super.onResize();
        }
    }

    /**
     * Get video view width based on the given height
     * @param height The height of the video view to get the width for
     * @return The video view width for the given height
     */
    @Override
    protected int getWidthForHeight(int height) {
        // Fullscreen returns the same constant for every height. The fullscreen branch of onResize
        // sets MATCH_PARENT and does not call this method.
        if (isFullscreen) return -20;
        // UX3 video view's width is at a fixed 16:9 ratio to the height
        float streamingAR = camera.getAspectRatio();

        // Only an exactly square ratio takes this branch. Every other ratio is sized as 16:9,
        // unlike canRotateVideo, which allows a 0.02 tolerance.
        if(streamingAR == 1) {
            // Example with 120px lower bars in interactive live streaming and no timeline: height
            // 900 gives (900 - 120) * 16 / 9 = 1386 after integer truncation. A square stream
            // gives 900 - 120 = 780. With the timeline shown or in another mode, nothing is
            // subtracted.
            return (height - (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0));
        }
        return ((height - (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0)) * 16) / 9;
    }

    /**
     * Get video view height to match the given width
     * @param width The width of the video view to get the height for
     * @return The video view height for the given width
     */
    @Override
    protected int getHeightForWidth(int width) {
        if (isFullscreen) return -20;
        // UX3 video view's height is at a fixed 9:16 ratio to the width
        float streamingAR = camera.getAspectRatio();
        if(streamingAR == 1) {
            return (width + (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0));
        }
        // This is the inverse of getWidthForHeight: the bars height is added here and subtracted
        // there. Example with 120px bars: width 1280 gives 1280 * 9 / 16 + 120 = 840, and
        // getWidthForHeight(840) gives back 1280. Truncation can make other widths round-trip one
        // pixel short.
        return ((width * 9) / 16) + (!bShowTimeline && (streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0);
    }

    private OnVideoViewActionButtonClickListener mActionButtonClickListener;

    @Override
    public void onPopupMenuCheckChanged(PopupMenuItemCheck popupMenuItemCheck) {
        // The item is found by its localized title, so this only matches while the menu item uses
        // this same string resource.
        if (popupMenuItemCheck.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.db_device_settings_label_device_on))) {

            AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);

            // A checked "device on" item means privacy is off, hence the inversion. The value is
            // stored locally before the request so the UI changes at once. onSuccess replaces it
            // with the device's reported value, and onError leaves the local value in place.
            boolean isPrivacyActive = !popupMenuItemCheck.isChecked();
            camera.getPropertiesData().setPrivacyActive(isPrivacyActive);

            try {
                JSONObject properties = new JSONObject();
                properties.put("privacyActive", isPrivacyActive);
                ArloContext ctx = ArloContext.withNewTransId();
                DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraProperties(properties, ctx.getTransactionId(), new DeviceMessageCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        if (jsonObject.has("properties")) {
                            try {
                                JSONObject props = jsonObject.getJSONObject("properties");
                                if (props.has("privacyActive")) {
                                    boolean privacyActive = props.getBoolean("privacyActive");
                                    camera.getPropertiesData().setPrivacyActive(privacyActive);
                                    // The menu and view are refreshed through updateEventsHandler
                                    // rather than directly inside the device callback.
                                    updateEventsHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // make sure the popup menu state is consistent with privacy state
                                            updateOptionsMenu();
                                            refresh();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(DeviceMessengerException e) {

                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // hide the popup menu
            setOptionsPopupVisible(false);
        }
    }

    private void showLightSlider() {

        if (null == camera) {
            return;
        }

        // The slider and its container are built and added to the card only once. Later calls only
        // redo the padding and progress, so a light whose range changes keeps the first max.
        if (null == mLightSlider) {
            LayoutInflater li = LayoutInflater.from(getContext());
            mLightSlider = li.inflate(com.lansalor.app.R.layout.spotlight_slider, this, false);
            mLightSeekBar = mLightSlider.findViewById(com.lansalor.app.R.id.spotlight_seekbar);
            mLightSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
                @Override
                public void onStartTrackingTouch(int progess) {
                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX3.this, true);
                    }
                }

                @Override
                public void onProgressChanged(int progress) {

                }

                @Override
                public void onStopTrackingTouch(int progess) {
                    ArloContext context = ArloContext.withNewTransId();
                    // The brightness is sent only when the drag ends, because onProgressChanged
                    // does nothing. Example: min 10 with progress 40 sends 50.
                    onLightChanged(mLightMinIntensity + progess, context);
                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX3.this, false);
                    }
                }
            });
            int maxBrightness = lightController.getMaxBrightness();
            mLightMinIntensity = lightController.getMinBrightness();
            // The seek bar is zero-based relative to the minimum. Example: min 10 and max 100 give
            // a bar max of 90.
            mLightSeekBar.setMax(maxBrightness - mLightMinIntensity);

            lightSliderContainer = new FrameLayout(getContext());
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addViewToCard(lightSliderContainer, lp2);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_light_slider_popup_width),
                    getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_light_slider_popup_height));
            lightSliderContainer.addView(mLightSlider, lp);
        }

        // The bottom padding lifts the slider above the player bars. In fullscreen the lower bars
        // are not added, only playerBottomBarHeight.
        lightSliderContainer.setPadding(lightSliderContainer.getPaddingLeft(), lightSliderContainer.getPaddingTop(),
                getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_light_slider_popup_x_offset_additional),
                (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight);

        // update the progress to device's current property
        mLightSeekBar.setProgress(lightController.getBrightness() - mLightMinIntensity);
        mLightSlider.setVisibility(VISIBLE);
    }

    private void hideLightSlider() {
        if (null != mLightSlider) {
            mLightSlider.setVisibility(GONE);
        }
    }

    private void updateLightStreamingControls(final boolean isRunning) {
        // Updates to the bottom bar and slider are posted to updateEventsHandler.
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBottomBar.setLightRunning(isRunning);
                if (isRunning) {
                    // Floodlight cameras outside fullscreen use FloodlightBar, so the in-stream
                    // slider is shown only when that bar is absent or the view is fullscreen.
                    if (mDeviceCapabilities.getFloodlight() == null || isFullscreen) {
                        // No separate floodlight bar shown, so display the light slider in the streaming view
                        showLightSlider();
                    } else {
                        hideLightSlider();
                    }
                    // Only turning the light on is logged as an interaction.
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Spotlight_On);
                } else {
                    hideLightSlider();
                }
            }
        });
    }

    private void logLiveStreamInteraction(EventProperties.EventPropertyValue eventPropertyValue) {
        EventProperties properties = new EventProperties();
        if (camera != null) {
            properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, camera.getModelId());
            properties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(camera.getUserRole()));
        }
        properties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, eventPropertyValue);

        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Live_Stream_Interaction, properties);
        ArloLog.i(AnyKt.getTAG(this), "Live stream interaction: " + eventPropertyValue.name(), false, ArloContext.withNewTransId());
    }

    private void setLightIntensity(final int intensity) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                // Intensity is converted to the zero-based progress used by the bar. The call is a
                // no-op until the slider has been inflated.
                mLightSeekBar.setProgress(intensity - mLightMinIntensity);
            }
        });
    }

    private void setLightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                mLightSeekBar.setEnabled(isEnabled);
                // A disabled bar stays visible but is dimmed.
                mLightSeekBar.setAlpha(isEnabled ? 1f : 0.45f);
            }
        });
    }

    private void setFloodlightBrightness(final int intensity) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightBrightnessControl(intensity));
    }

    private void setFloodlightIsOn(final boolean isOn) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightToggleControl(isOn));
    }

    private void setFloodlightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> mFloodlightBar.setEnabled(isEnabled));
    }

    @Override
    public void setPlaybackMode(VideoViewLayout.PLAYBACK_MODE mode) {
        mPlaybackMode = mode;
        refresh();
    }

    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // A different session is unbound first so it stops rendering into this view and calling
        // back into it. Passing the same session skips the unbind.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }

        mPlayerSession = playerSession;

        // The view and listeners are attached before onPlayerSessionBound, which reads the
        // session's streaming type.
        mPlayerSession.bindVideoView(mCombinedZoomVideoView.getVideoView());
        mPlayerSession.addListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mZoomController);
        // Audio level metadata is published only in privacy shutter test mode.
        mPlayerSession.setShouldPublishAudioMetaData(shouldPublishAudioMetaData());
        mAudioLevelMetaDataController.setAudioLevelChangedListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mAudioLevelMetaDataController);

        onPlayerSessionBound();
    }

    private boolean shouldPublishAudioMetaData() {
        return streamMode == StreamMode.PRIVACY_SHUTTER_TEST;
    }


    private void onPlayerSessionBound() {
        if (mPlayerSession == null) return;
        mZoomController.setCurrentStreamingType(mPlayerSession.getVideoStreamingType());

        updateEventsHandler.post(() -> {
            // The session is checked again because it may be unbound before this posted task runs.
            if (mPlayerSession != null) {
                mPlayerHeaderBar.setIsLocalMode(mPlayerSession.isLocalStreaming());
                if (FeatureAvailability.isConfigurableStreamingIndicatorEnabled()) {
                    mPlayerHeaderBar.setUseLegacyStreamingIndicator(mPlayerSession.getVideoStreamingType() == DeviceCapabilities.VideoStreamingType.CloudStreaming);

                }
            }
        });

        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        if(mPlayerSession != null) {
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeOnMetadataUpdatedListener(mZoomController);
            mPlayerSession.removeOnMetadataUpdatedListener(mAudioLevelMetaDataController);
            // The field is cleared before onPlayerSessionUnbound so its refresh sees no bound
            // session.
            mPlayerSession = null;
            ArloLog.d(TAG, "mPlayerSession object set to null unbindPlayerSession()", true);
            onPlayerSessionUnbound();
        }
    }

    private void onPlayerSessionUnbound() {
        refresh();

        mZoomController.reset();

        updateEventsHandler.post(() -> {
            // Reset any zoom applied to the view
            mCombinedZoomVideoView.resetZoom();

            // Remove the video resolution text from the header bar
            mPlayerHeaderBar.setDisplayResolution(false, null);
            mPlayerHeaderBar.setResolutionDimmed(false);

            // Remove PTT mode from the bottom bar
            onPTTChange(false);
        });

        // The stored video size is cleared so the next session starts without the previous
        // dimensions.
        mVideoHeight = 0;
        mVideoWidth = 0;

        // The light is switched off only when it is on and may be managed automatically. Otherwise
        // it stays as the user left it.
        if (null != lightController && lightController.isLightOn()) {
            if (lightController.isAutoManagingAllowed()) {
                // Turn the light off if it may be managed automatically
                ArloContext ctx = ArloContext.withNewTransId();
                lightController.setEnable(false, ctx, null, null);
            }
        }
    }

    @Override
    public IjkPlayerController getController() {
        return controller;
    }

    public void setOnVideoViewActionButtonClickListener(OnVideoViewActionButtonClickListener listener) {
        mActionButtonClickListener = listener;
    }

    @Override
    public void setOnCVRButtonClickListener(VideoViewLayout.OnCVRButtonClickListener listener) {
        mCVRButtonClickListener = listener;
    }

    @Override
    public void setOnLightSeekbarListener(VideoViewLayout.OnLightSeekbarListener onSpotlightSeekbarListener) {
        mOnLightSeekbarListener = onSpotlightSeekbarListener;
    }

    @Override
    public void onSoundPlayerPlayClicked(boolean isPlaying) {

    }

    @Override
    public void onSoundPlayerPreviousClicked() {

    }

    @Override
    public void onSoundPlayerNextClicked() {

    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean isShuffleOn) {

    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean isRepeatAllOn) {

    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {

    }

    @Override
    public void onSoundPlayerProgressChanged(int newProgressSec, Runnable onChangesApplied) {

    }

    @Override
    public void onSoundPlayerMaximized() {

    }

    @Override
    public void onSoundPlayerMinimized() {

    }

    @Override
    public void setOnShutterButtonClickListener(VideoViewLayout.OnShutterButtonClickListener listener) {
        this.mShutterButtonClickListener = listener;
    }

    private VideoViewLayout.OnShowKbArticleListener showKbArticleListener;

    @Override
    public void setShowKbArticleListener(VideoViewLayout.OnShowKbArticleListener listener) {
        this.showKbArticleListener = listener;
    }

    @Override
    public void onShowKbArticle(String articleURL) {
        if (null != showKbArticleListener) {
            showKbArticleListener.onShowKbArticle((articleURL));
        }
    }

    private boolean isDoorbell() {
        // Is this camera a doorbell device
        return null != camera && null != camera.getDeviceType() && camera.getDeviceType() == DEVICE_TYPE.doorbell;
    }

    private void initHideBarTimer() {
        // Bars hide 2 seconds after the timer starts. onTick is empty, so the interval has no
        // effect.
        mHideBarTimer = new HideBarTimer(2000L, 2000L);
    }

    /**
     * Determines if the media controls can be hidden or not.
     * The controls cannot be hidden if the video is stopped/paused.
     *
     * @return True if the media controls can be hidden, false otherwise.
     */
    private boolean canHideMediaControl() {
        // Controls stay visible while paused or stopped, and also when no controller is set.
        return null != controller && controller.isPlaying();
    }

    public interface OnVideoViewActionButtonClickListener {
        /**
         * Fired when an action button in the video view was clicked
         *
         * @param source The video view instance that fired the event
         * @param action The action associated with the clicked button
         */
        void onVideoViewActionButtonClicked(VideoViewLayout source, ModalNotificationController.Action action);
    }

    @Override
    public void requestLayout() {
        // Off-main-thread calls are only logged, and the layout request still proceeds.
        if (!ThreadUtils.isOnMainThread()) {
            ArloLog.e(TAG, "requestLayout() called from non-main thread");
        }
        super.requestLayout();
    }

    @Override
    public int getBufferingIndicatorHeight() {
        // Returns 0 when the indicator view is absent.
        return bufferingIndicator != null ? bufferingIndicator.getHeight() : 0;
    }

    @Override
    public int getStreamingStatusBarHeight() {
        // Returns 0 when the header bar is absent.
        return mPlayerHeaderBar != null ? mPlayerHeaderBar.getStreamingStatusBarHeight() : 0;
    }

    private class HideBarTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            // onFinish runs from a timer callback, so failures are logged instead of propagating.
            try {
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: ", e);
            }
        }
    }

    private class HidePlayButtonTimer extends CountDownTimer {
        public HidePlayButtonTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {}

        @Override
        public void onFinish() {
            if (null != imagePlay) {
                imagePlay.setVisibility(GONE);
            }
            // The flag is cleared even if imagePlay is null.
            isPlayPauseButtonVisible = false;
        }
    }
}
