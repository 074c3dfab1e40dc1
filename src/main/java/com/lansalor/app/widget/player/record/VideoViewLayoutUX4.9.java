package com.lansalor.app.widget.player.record;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.appcompat.widget.AppCompatImageView;
import com.lansalor.app.R;
import com.lansalor.app.settings.device.devicenotifications.CameraWidgetDeviceCriticalNotificationScenarioInputData;
import com.lansalor.app.settings.device.devicenotifications.CameraWidgetDeviceNonCriticalNotificationScenarioInputData;
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios;
import com.lansalor.app.settings.device.devicenotifications.factories.NotificationScenarioListsFactory;
import com.lansalor.app.settings.device.devicenotifications.filtering.ConflictingScenariosFilter;
import com.lansalor.app.settings.device.devicenotifications.filtering.DefaultConflictingScenariosProvider;
import com.lansalor.app.settings.device.devicenotifications.filtering.NotSuitableScenariosFilter;
import com.lansalor.app.settings.device.devicenotifications.interactors.GetListOfScenariosInteractor;
import com.lansalor.app.settings.device.devicenotifications.mappers.ResultToRankedResultNotificationScenarioMapper;
import com.lansalor.app.settings.device.devicenotifications.ranking.DefaultRankProvider;
import com.lansalor.app.settings.device.devicenotifications.ranking.ScenariosRanker;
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
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.stream.CombinedZoomVideoView;
import com.lansalor.app.widget.player.stream.FloodlightBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.logger.ArloLog;
import com.lansalor.logger.common.ArloContext;
import java.util.List;

public class VideoViewLayoutUX4 extends VideoViewLayout implements
        NotificationActionCallback {
    private final int playerBottomBarHeight;
    private BasePlayerSession mPlayerSession;
    private ZoomController mZoomController;
    private IjkPlayerController controller;
    private HideBarTimer mHideBarTimer;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    CombinedZoomVideoView mCombinedZoomVideoView;
    LinearLayout bufferingIndicator;
    FrameLayout mFrameLayout;
    private DeviceWidgetLightController lightController;
    private View mLightSlider;
    private VerticalSeekBar mLightSeekBar;
    private FrameLayout lightSliderContainer;
    private int mLightMinIntensity;
    FloodlightBar mFloodlightBar;
    private int mVideoHeight;
    private int mVideoWidth;
    private VideoViewLayout.OnCVRButtonClickListener mCVRButtonClickListener;
    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    private VideoViewLayout.OnLightSeekbarListener mOnLightSeekbarListener;
    private VideoViewLayout.OnShutterButtonClickListener mShutterButtonClickListener;
    private VideoViewLayout.OnShowKbArticleListener showKbArticleListener;
    private NotificationScenarioListsFactory factory;
    private double aspectRatio;
    private CameraInfo camera;
    private boolean isTablet;
    private InflationType inflationType;
    public boolean bShowTimeline;
    private boolean isFullscreen;
    AppCompatImageView imagePlay;
    private boolean isPlayPauseButtonVisible;
    private VideoViewLayout.PLAYBACK_MODE mPlaybackMode;
    private AudioLevelMetaDataController mAudioLevelMetaDataController;
    private DeviceCapabilities mDeviceCapabilities;
    private Handler updateEventsHandler;
    private StreamMode streamMode;

    public enum InflationType {
        DASHBOARD,
        DEVICES,
        DETAILS
    }

    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(VideoViewLayout view, ModalNotificationControllerUX4.Action action);
    }

    @Override
    public void onResize() {
        // The branches are checked in priority order: fullscreen first, then the tablet landscape
        // timeline, then the square-camera cases, and otherwise the base sizing. updateBackground
        // runs after every branch.
        if (isFullscreen) {
            if (getLayoutParams() != null && getVisibility() != GONE) {
                final ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);
                onOrientationChanged(getContext().getResources().getConfiguration().orientation);
            }
        } else if (bShowTimeline && getLayoutParams() != null && getVisibility() != GONE
                && isTablet && getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            handleSizeForTablet();
        } else if (camera.getAspectRatio() == 1 && inflationType == InflationType.DASHBOARD) {
            if (getLayoutParams() != null && getVisibility() != GONE) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                // This copies the current height value into width so the dashboard card for a
                // square camera becomes square.
                lp.width = lp.height;
                setLayoutParams(lp);
                onOrientationChanged(getContext().getResources().getConfiguration().orientation);
            }
        } else if (camera.getAspectRatio() == 1 && isTablet && inflationType == InflationType.DETAILS) {
            handleSizeForTablet();
        } else {
            super.onResize();
        }
        updateBackground();
    }

    /**
     * Get width required to maintain the aspect ratio
     */
    @Override
    protected int getWidthForHeight(final int containerHeight) {
        if (isFullscreen) {
            // In fullscreen both size methods skip the aspect-ratio math and return the same fixed
            // value, so the two stay consistent with each other.
            return -20;
        }
        // For square cameras the width equals the usable height. The lower bars are subtracted
        // only in interactive live stream without a timeline. For example, 600 height with 100 of
        // bars gives 500.
        if (camera.getAspectRatio() == 1) {
            return (containerHeight - ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0));
        } else {
            // The usable height is scaled by aspectRatio and truncated toward zero. For example,
            // (460 - 100) * 1.778 gives 640.
            return new Double((containerHeight - ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0)) * aspectRatio).intValue();
        }
    }

    /**
     * Get height required to maintain the aspect ratio
     */
    @Override
    protected int getHeightForWidth(final int width) {
        if (isFullscreen) {
            return -20;
        }
        if (camera.getAspectRatio() == 1) {
            // This is the inverse of getWidthForHeight, so the bars are added back after the video
            // height. A square 500 width gives 600.
            return width + ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0);
        } else {
            // For example, 640 / 1.778 gives 360, plus 100 of bars gives 460. Truncation can make
            // a round trip through both methods differ by a pixel.
            return new Double(width / aspectRatio).intValue() + ((!bShowTimeline && streamMode == StreamMode.INTERACTIVE_LIVE_STREAM) ? getLowerBarsHeightPixelSize() : 0);
        }
    }

    private void showLightSlider() {
        if (camera == null) {
            return;
        }

        // The slider is inflated and attached only once. Later calls only refresh its padding and
        // progress.
        if (mLightSlider == null) {
            mLightSlider = LayoutInflater.from(getContext()).inflate(R.layout.spotlight_slider, this, false);
            mLightSeekBar = mLightSlider.findViewById(R.id.spotlight_seekbar);
            mLightSeekBar.setOnVerticalSeekBarProgressChangedListener(new VerticalSeekBar.OnVerticalSeekBarProgressChangedListener() {
                @Override
                public void onProgressChanged(final int progress) {
                }

                @Override
                public void onStartTrackingTouch(final int progress) {
                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX4.this, true);
                    }
                }

                @Override
                public void onStopTrackingTouch(final int progress) {
                    // A new transaction id is created per release, so each drag is logged as its
                    // own operation.
                    ArloContext arloContext = ArloContext.withNewTransId();

                    // The minimum is added back so the controller receives an absolute brightness,
                    // not a seek bar offset.
                    onLightChanged((progress + mLightMinIntensity), arloContext);

                    if (mOnLightSeekbarListener != null) {
                        mOnLightSeekbarListener.onLightSeekbarTouch(VideoViewLayoutUX4.this, false);
                    }
                }
            });

            // The seek bar runs from 0 to (max - min). mLightMinIntensity is captured here and
            // added back on release. For example, min 10 and max 100 gives setMax(90), and a
            // progress of 45 sends brightness 55. Because the minimum is read only on first
            // inflation, later min changes are not picked up.
            mLightSeekBar.setMax(lightController.getMaxBrightness() - (mLightMinIntensity = lightController.getMinBrightness()));

            lightSliderContainer = new FrameLayout(getContext());
            // This raises the container above mFrameLayout so the slider draws over the video.
            lightSliderContainer.setZ(mFrameLayout.getZ() + 1);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            addViewToCard(lightSliderContainer, params);

            FrameLayout.LayoutParams sliderParams =
                    new FrameLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.video_view_light_slider_popup_width),
                            getResources().getDimensionPixelSize(R.dimen.video_view_light_slider_popup_height));
            lightSliderContainer.addView(mLightSlider, sliderParams);
        }

        // The bottom padding keeps the slider above the player bottom bar. Outside fullscreen it
        // also clears the lower bars.
        lightSliderContainer.setPadding(
                lightSliderContainer.getPaddingLeft(),
                lightSliderContainer.getPaddingTop(),
                getResources().getDimensionPixelSize(R.dimen.video_view_light_slider_popup_x_offset_additional),
                (isFullscreen ? 0 : getLowerBarsHeightPixelSize()) + playerBottomBarHeight
        );

        // The progress is resynced from the controller on every show, because the light can change
        // while the slider is hidden.
        mLightSeekBar.setProgress(lightController.getBrightness() - mLightMinIntensity);
        mLightSlider.setVisibility(View.VISIBLE);
    }

    private void hideLightSlider() {
        if (mLightSlider != null) {
            mLightSlider.setVisibility(View.GONE);
        }
    }

    private void updateLightStreamingControls(final boolean isRunning) {
        // All UI changes are posted to updateEventsHandler, so callers may invoke this from any
        // thread.
        updateEventsHandler.post(new Runnable() {
            @Override
            public void run() {
                mPlayerBottomBar.setLightRunning(isRunning);

                if (isRunning) {
                    // The slider is shown only when the device has no floodlight capability, or
                    // when in fullscreen. Otherwise it is hidden.
                    if (mDeviceCapabilities.getFloodlight() == null || isFullscreen) showLightSlider();
                    else hideLightSlider();
                    // Only the turn-on transition is logged. Turning off just hides the slider.
                    logLiveStreamInteraction(EventProperties.EventPropertyValue.Spotlight_On);
                } else {
                    hideLightSlider();
                }
            }
        });
    }

    private void logLiveStreamInteraction(EventProperties.EventPropertyValue interactionType) {
        EventProperties eventProperties = new EventProperties();
        if (camera != null) {
            eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, this.camera.getModelId());
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.User_Role, EventProperties.getAnalyticsUserRoleProperty(this.camera.getUserRole()));
        }
        eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Interaction_Type, interactionType);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Live_Stream_Interaction, eventProperties);
        ArloLog.i(AnyKt.getTAG(this), "Live stream interaction: " + interactionType.name(), false, ArloContext.withNewTransId());
    }

    private void setLightIntensity(final int lightIntensity) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                // The same offset by mLightMinIntensity applies here as in showLightSlider. This
                // does nothing until the slider has been inflated.
                mLightSeekBar.setProgress(lightIntensity - mLightMinIntensity);
            }
        });
    }

    private void setLightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> {
            if (mLightSeekBar != null) {
                mLightSeekBar.setEnabled(isEnabled);
                // A disabled seek bar is dimmed to 0.45 alpha as well as made non-interactive.
                mLightSeekBar.setAlpha(isEnabled ? 1.0f : 0.45f);
            }
        });
    }


    private void setFloodlightBrightness(final int brightness) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightBrightnessControl(brightness));
    }

    private void setFloodlightIsOn(final boolean floodlightIsOn) {
        updateEventsHandler.post(() -> mFloodlightBar.updateFloodlightToggleControl(floodlightIsOn));
    }

    private void setFloodlightSeekBarEnabled(final boolean isEnabled) {
        updateEventsHandler.post(() -> mFloodlightBar.setEnabled(isEnabled));
    }

    @Override
    public void setPlaybackMode(PLAYBACK_MODE mode) {
        mPlaybackMode = mode;
        refresh();
    }

    @Override
    public void bindPlayerSession(BasePlayerSession playerSession) {
        // Switching to a different session first detaches every listener from the old one.
        // playerSession must be non-null, since it is dereferenced right below.
        if (mPlayerSession != null && !mPlayerSession.equals(playerSession)) {
            unbindPlayerSession();
        }
        mPlayerSession = playerSession;
        // The video surface is bound before the listeners are added.
        mPlayerSession.bindVideoView(mCombinedZoomVideoView.getVideoView());
        mPlayerSession.addListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(this.mZoomController);
        mPlayerSession.setShouldPublishAudioMetaData(shouldPublishAudioMetaData());
        // The audio-level callback is set before the controller is registered for metadata, so no
        // update arrives with an unset listener.
        mAudioLevelMetaDataController.setAudioLevelChangedListener(this);
        mPlayerSession.addOnMetadataUpdatedListener(mAudioLevelMetaDataController);
        onPlayerSessionBound();
    }

    private boolean shouldPublishAudioMetaData() {
        // Audio metadata is published only during the privacy shutter test.
        return streamMode == StreamMode.PRIVACY_SHUTTER_TEST;
    }

    private void onPlayerSessionBound() {
        if (mPlayerSession == null) {
            return;
        }
        // The zoom streaming type is applied immediately. Only the header bar updates are deferred
        // to the handler.
        mZoomController.setCurrentStreamingType(mPlayerSession.getVideoStreamingType());

        updateEventsHandler.post(() -> {
            // This is checked again inside the runnable because the session may be unbound before
            // it runs.
            if (mPlayerSession != null) {
                mPlayerHeaderBar.setIsLocalMode(mPlayerSession.isLocalStreaming());
                if (FeatureAvailability.isConfigurableStreamingIndicatorEnabled()) {
                    mPlayerHeaderBar.setUseLegacyStreamingIndicator(mPlayerSession.getVideoStreamingType() ==
                            DeviceCapabilities.VideoStreamingType.CloudStreaming);
                }
            }
        });
        refresh();
    }

    @Override
    public void unbindPlayerSession() {
        if (mPlayerSession != null) {
            // This removes exactly what bindPlayerSession added, in the same sense.
            mPlayerSession.bindVideoView(null);
            mPlayerSession.removeListener(this);
            mPlayerSession.removeOnMetadataUpdatedListener(mZoomController);
            mPlayerSession.removeOnMetadataUpdatedListener(mAudioLevelMetaDataController);
            // The field is cleared before onPlayerSessionUnbound so refresh sees no session.
            mPlayerSession = null;
            ArloLog.d(TAG, "mPlayerSession object set to null unbindPlayerSession()", true);
            onPlayerSessionUnbound();
        }
    }

    private void onPlayerSessionUnbound() {
        this.refresh();
        mZoomController.reset();
        this.updateEventsHandler.post(() -> {
            this.mCombinedZoomVideoView.resetZoom();
            this.mPlayerHeaderBar.setDisplayResolution(false, null);
            this.mPlayerHeaderBar.setResolutionDimmed(false);
            this.onPTTChange(false);
        });
        // Zeroing the stored video size lets the next session report its own dimensions.
        this.mVideoHeight = 0;
        this.mVideoWidth = 0;
        // The light is switched off on unbind only when it is on and automatic management is
        // allowed. A light the user controls is left as is.
        if (lightController != null && lightController.isLightOn() && lightController.isAutoManagingAllowed()) {
            ArloContext arloContext = ArloContext.withNewTransId();
            lightController.setEnable(false, arloContext, null, null);
        }
    }

    @Override
    public IjkPlayerController getController() {
        return controller;
    }

    public void setOnVideoViewActionButtonClickListener(OnVideoViewActionButtonClickListener mActionButtonClickListener) {
        this.mActionButtonClickListener = mActionButtonClickListener;
    }

    @Override
    public void setOnCVRButtonClickListener(OnCVRButtonClickListener mCVRButtonClickListener) {
        this.mCVRButtonClickListener = mCVRButtonClickListener;
    }

    @Override
    public void setOnLightSeekbarListener(OnLightSeekbarListener onSpotlightSeekbarListener) {
        this.mOnLightSeekbarListener = onSpotlightSeekbarListener;
    }

    @Override
    public void setOnShutterButtonClickListener(OnShutterButtonClickListener shutterButtonClickListener) {
        this.mShutterButtonClickListener = shutterButtonClickListener;
    }

    @Override
    public void setShowKbArticleListener(OnShowKbArticleListener listener) {
        this.showKbArticleListener = listener;
    }

    @Override
    public void onShowKbArticle(String kbURL) {
        if (showKbArticleListener != null) {
            showKbArticleListener.onShowKbArticle(kbURL);
        }
    }

    /**
     * A new filtering and ranking pipeline is built on every call. camera must be non-null because
     * it is dereferenced directly.
     */
    private List<RankedResultNotificationScenarios> getCriticalNotifications() {
        return new GetListOfScenariosInteractor(
                factory,
                new NotSuitableScenariosFilter(),
                new ConflictingScenariosFilter(new DefaultConflictingScenariosProvider()),
                new ScenariosRanker(new ResultToRankedResultNotificationScenarioMapper(new DefaultRankProvider()))
        ).invoke(
                new CameraWidgetDeviceCriticalNotificationScenarioInputData(
                        camera,
                        streamMode == StreamMode.PRIVACY_SHUTTER_TEST,
                        camera.isPositionMode()
                )
        );
    }

    /**
     * This is the same pipeline as getCriticalNotifications, but with non-critical input that also
     * depends on bShowTimeline.
     */
    private List<RankedResultNotificationScenarios> getCameraNotifications() {
        return new GetListOfScenariosInteractor(
                factory,
                new NotSuitableScenariosFilter(),
                new ConflictingScenariosFilter(new DefaultConflictingScenariosProvider()),
                new ScenariosRanker(new ResultToRankedResultNotificationScenarioMapper(new DefaultRankProvider()))
        ).invoke(
                new CameraWidgetDeviceNonCriticalNotificationScenarioInputData(
                        camera,
                        bShowTimeline,
                        streamMode == StreamMode.PRIVACY_SHUTTER_TEST,
                        camera.isPositionMode()
                )
        );
    }

    private boolean isDoorbell() {
        return this.camera != null && this.camera.getDeviceType() != null && this.camera.getDeviceType() == DEVICE_TYPE.doorbell;
    }

    private class HidePlayButtonTimer extends CountDownTimer {

        public HidePlayButtonTimer(final long millisInFuture, final long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(final long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (imagePlay != null) {
                imagePlay.setVisibility(View.GONE);
            }
            // The flag is cleared even if imagePlay was never created.
            isPlayPauseButtonVisible = false;
        }
    }

    private class HideBarTimer extends CountDownTimer {

        public HideBarTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            try {
                // The bars are hidden only while playback is running, so a paused or stopped
                // player keeps its controls.
                if (canHideMediaControl()) {
                    setMediaControlsVisible(false);
                }
            } catch (Exception e) {
                ArloLog.e(TAG, "Exception when hiding bars: ", e);
            }
        }
    }

    private void initHideBarTimer() {
        // Only onFinish matters, after 2000 ms. The interval equals the duration, so there are no
        // meaningful intermediate ticks.
        mHideBarTimer = new HideBarTimer(2000, 2000);
    }

    private boolean canHideMediaControl() {
        return controller != null && controller.isPlaying();
    }

    @Override
    public void onSoundPlayerPreviousClicked() {
    }

    @Override
    public void onSoundPlayerNextClicked() {
    }

    @Override
    public void onSoundPlayerMaximized() {
    }

    @Override
    public void onSoundPlayerMinimized() {
    }

    @Override
    public void onSoundPlayerPlayClicked(boolean isPaused) {
    }

    @Override
    public void onSoundPlayerProgressChanged(int timeValueSec, Runnable callback) {
    }

    @Override
    public void onSoundPlayerVolumeChanged(int volume) {
    }

    @Override
    public void onSoundPlayerShuffleClicked(boolean isEnabled) {
    }

    @Override
    public void onSoundPlayerRepeatClicked(boolean isEnabled) {
    }

    @Override
    public void requestLayout() {
        // A call from a non-main thread is only logged. The layout request still proceeds.
        if (!ThreadUtils.isOnMainThread()) {
            ArloLog.e(TAG, "requestLayout() called from non-main thread");
        }
        super.requestLayout();
    }

    @Override
    public int getBufferingIndicatorHeight() {
        // This returns 0 until the buffering indicator exists.
        return bufferingIndicator != null ? bufferingIndicator.getHeight() : 0;
    }

    @Override
    public int getStreamingStatusBarHeight() {
        return mPlayerHeaderBar != null ? mPlayerHeaderBar.getStreamingStatusBarHeight() : 0;
    }
}
