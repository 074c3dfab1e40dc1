package com.lansalor.app.widget.player.record;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import androidx.annotation.NonNull;
import com.lansalor.app.R;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.app.widget.camera.light.DeviceWidgetLightController;
import com.lansalor.app.widget.camera.talk.TalkController;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationActionCallback;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationController;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.stream.HeaderBar;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.player.stream.PlayerBottomBar;
import com.lansalor.app.widget.player.stream.PlayerHeaderBar;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.VIDEO_COMMAND;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.ui.view.ArloTextView;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Player layout that routes player session, video view, bottom bar, header bar and modal
 * notification callbacks to one camera's stream. Session callbacks are posted to
 * updateEventsHandler so that all view changes run on that handler's thread.
 */
public class VideoViewLayoutUX3 extends VideoViewLayout implements ModalNotificationActionCallback {
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    ArloTextView mTextZoomValue;
    private int displayedErrorLevel;
    private TalkController pushToTalkController;

    private Context mContext;
    private boolean mIsLightUpdating;

    private DeviceCapabilities mDeviceCapabilities;

    private IjkPlayerController controller;

    private boolean canBeActivated;
    private boolean isFullscreen;

    private BabycamWidgetControls mBabycamControls;

    private Handler updateEventsHandler;

    private BasePlayerSession mPlayerSession;

    public interface OnVideoViewActionButtonClickListener {
        void onVideoViewActionButtonClicked(@NonNull VideoViewLayout videoViewLayout, @NonNull ModalNotificationController.Action action);
    }

    private OnVideoViewActionButtonClickListener mActionButtonClickListener;
    private CameraInfo camera;

    private String cameraId;

    private SmartActionsLayoutListener smartActionsLayoutListener;

    private OnShutterButtonClickListener mShutterButtonClickListener;
    private final List<VideoViewLayoutMenuOption> menuOptions;
    private DeviceWidgetLightController lightController;


    @Override
    public void onSoundPlayerPlaylistClicked() {

        // A playlist click is ignored when there is no camera or parent base station.
        if (camera != null && camera.getParentBasestation() != null) {
            VideoViewNavigator.INSTANCE.navigateToSoundPlayerPlaylistSettings(
                    mContext,
                    Objects.requireNonNull(camera.getParentBasestation().getUniqueId())
            );
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        // Unlike the playlist path, this requires camera and its parent base station to be
        // non-null. The unique id must be non-null too, or requireNonNull throws.
        VideoViewNavigator.INSTANCE.navigateToSoundPlayerTimerSettings(
                mContext,
                Objects.requireNonNull(camera.getParentBasestation().getUniqueId())
        );
    }

    /**
     * player session listener methods
     */

    @Override
    public void onPlayerSessionStateChanged(BasePlayerSession session, BasePlayerSession.State state) {
        updateEventsHandler.post(this::refresh);
    }

    @Override
    public void onPlayerSessionBufferingUpdate(BasePlayerSession session, boolean isBuffering) {
        updateEventsHandler.post(this::updateBufferingIndicator);
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        updateEventsHandler.post(() -> {

            if (shouldDisplayError(error)) {
                showDismissibleNotification(new CameraWidgetErrorAdapter(getContext()).getMessage(error));
            }

            // A level 1 error leaves fullscreen even when its message is below displayedErrorLevel
            // and is not shown.
            if (error.getLevel() == 1) {
                controller.onFullscreenRequest(false);
            }
            refresh();
        });
    }

    private boolean shouldDisplayError(com.lansalor.app.stream.error.Error error) {
        // Errors at or above displayedErrorLevel are shown. Equal levels count as shown.
        return error.getLevel() >= displayedErrorLevel;
    }

    /**
     * video view listener methods
     */

    @Override
    public void onPinchToZoomStarted(VideoView videoView, boolean isPinchToZoomEvent){
        // Parent scrolling stays off for the whole gesture so that pinch and pan reach the video.
        // It is turned back on by the pinch-finish, move-finish and touch-cancel callbacks.
        setParentScrollable(false);
        if (isPinchToZoomEvent) {
            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            // The fade-in time scales with the alpha still to gain. At alpha 0 it takes 400 ms,
            // and at alpha 0.5 it takes 200 ms. A fade-in that interrupts a fade-out therefore
            // picks up from the current alpha instead of restarting.
            mTextZoomValue.animate().setStartDelay(0).alpha(1).setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha())));
        }
    }

    @Override
    public void onPinchToZoomScaleFactorChanged(VideoView videoView, float scaleFactor){
        setZoomLevelText(scaleFactor);
    }

    @Override
    public void onDoubleTap(VideoView videoView, float scaleFactor) {
        setZoomLevelText(scaleFactor);

        mTextZoomValue.clearAnimation();
        mTextZoomValue.setVisibility(View.VISIBLE);
        mTextZoomValue.animate()
                .alpha(1)
                .setStartDelay(0)
                .setDuration(Math.round(400 * (1 - mTextZoomValue.getAlpha()))/4)
                .withEndAction(() ->
                        mTextZoomValue.animate().alpha(0.01f).setDuration(200).setStartDelay(400).withEndAction(() -> {
                            // The fade stops at 0.01 rather than 0. The view is set to GONE at the
                            // end, so that leftover alpha is never shown.
                            mTextZoomValue.setVisibility(View.GONE);
                        }));
    }

    @Override
    public void onPinchToZoomFinished(VideoView videoView){

        // This is posted to the label's queue, so the fade-out and the scroll re-enable run after
        // the current touch dispatch instead of inside it.
        mTextZoomValue.post(() -> {
            setParentScrollable(true);

            mTextZoomValue.clearAnimation();
            mTextZoomValue.setVisibility(View.VISIBLE);
            mTextZoomValue.animate()
                    .setStartDelay(0)
                    .alpha(0.01f)
                    .setDuration(Math.round(400 * (mTextZoomValue.getAlpha() - 0.01f)))
                    .withEndAction(() -> {
                        mTextZoomValue.setVisibility(View.GONE);
                    });
        });
    }

    @Override
    public void onMoveFinished(VideoView videoView) {
        setParentScrollable(true);
    }

    @Override
    public void onTouchCanceled(){
        setParentScrollable(true);
    }

    @Override
    public void onVideoViewSurfaceChanged(VideoView videoView, Surface surface) {
        // The session is rebound whenever the surface changes. With no session, the new surface
        // stays unbound.
        if (mPlayerSession != null) {
            mPlayerSession.bindVideoView(videoView);
        }
    }

    /**
     * player bottom bar listener methods
     */

    @Override
    public void onRecordClicked(PlayerBottomBar playerBottomBar) {

        // The permission is checked before the controller. Without record permission the click is
        // ignored even when a controller exists.
        if (!camera.getPermissions().canRecord()) return;

        if (controller != null) {
            boolean recordReversedValue = controller.isRecordingInProgress();
            // The command follows the current state: stop while recording, start otherwise.
            // Analytics are sent only when a recording starts.
            final VIDEO_COMMAND commandRECORD = (recordReversedValue) ? VIDEO_COMMAND.stopRecord : VIDEO_COMMAND.startRecord;
            if (!recordReversedValue) {
                AppSingleton.getInstance().sendEventGA("Devices", "Record", "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Record);
            }

            controller.onRecordClicked(commandRECORD, new IAsyncResponseProcessor() {
                @Override
                public void onHttpFinished(final boolean success, int requestId, final String errMessage) {
                    updateBottomContainers(false);
                    // The state is read again from the controller rather than taken from success,
                    // so a failed stop still shows the real recording state.
                    mPlayerBottomBar.setRecording(controller.isRecordingInProgress());
                    mPlayerBottomBar.setRecordEnabled(true);
                    mPlayerHeaderBar.setRecording(controller.isRecordingInProgress());
                    mPlayerHeaderBar.setVisibility(View.GONE);

                    if (mBabycamControls != null) {
                        mBabycamControls.setVisibility(View.INVISIBLE);
                    }
                    if (!success) {
                        // A null error message falls back to the generic failure text.
                        String message = (errMessage == null) ? getResources().getString(R.string.wc2_cont_playpause_failure) : errMessage;
                        mPlayerBottomBar.showMessageWindow(message);
                    }
                }
            });

            // The button stays disabled until the response re-enables it, which blocks a second
            // command while one is pending.
            mPlayerBottomBar.setRecordEnabled(false);
        }
    }

    @Override
    public void onSnapshotClicked(PlayerBottomBar playerBottomBar) {
        if (!camera.getPermissions().canSnapshot() || controller == null) return;

        AppSingleton.getInstance().sendEventGA("Devices", "Snapshot", "camera<" + camera.getDisplayOrder() + ">");
        logLiveStreamInteraction(EventProperties.EventPropertyValue.Snapshot);

        VIDEO_COMMAND commandSNAPSHOT = VIDEO_COMMAND.takeSnapshot;

        // Snapshots go through the same command path as recording, using takeSnapshot.
        controller.onRecordClicked(commandSNAPSHOT, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(final boolean success, int requestId, final String errMessage) {
                mPlayerBottomBar.setSnapshotEnabled(true);
                if (!success) {
                    String message = (errMessage == null) ? getResources().getString(R.string.wc2_cont_playpause_failure) : errMessage;
                    mPlayerBottomBar.showMessageWindow(message);
                }
            }
        });

        // Disabled until the response arrives, for the same reason as the record button.
        mPlayerBottomBar.setSnapshotEnabled(false);
    }

    @Override
    public void onLightClicked(PlayerBottomBar playerBottomBar) {
        if (lightController == null) return;

        // mIsLightUpdating stays true from here until onLightChangedResponse runs. The target
        // state is the inverse of the light's current state.
        mIsLightUpdating = true;
        mPlayerBottomBar.setLightRunning(true);
        mPlayerBottomBar.setLightEnabled(false);
        setLightSeekBarEnabled(false);
        ArloContext context = ArloContext.withNewTransId();
        lightController.setEnable(!lightController.isLightOn(), context, () -> {
            // Success closes silently, while failure shows the failure text. The first argument is
            // showMessage, the second success.
            onLightChangedResponse(false, true);
            return Unit.INSTANCE;
        }, (error) -> {
            onLightChangedResponse(true, false);
            return Unit.INSTANCE;
        });
    }

    private void onLightChangedResponse(boolean showMessage, boolean success) {

        if (camera == null) {
            return;
        }

        // Controls are re-enabled on both success and failure. The light state and brightness are
        // only re-read on success.
        setLightSeekBarEnabled(true);
        mPlayerBottomBar.setLightEnabled(true);

        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }

        if (success) {
            updateLightStreamingControls(lightController.isLightOn());
            setLightIntensity(lightController.getBrightness());
        }

        String message = success
                ? getResources().getString(com.lansalor.commonresources.R.string.settings_nsp_caf_status_change_saved)
                : getResources().getString(R.string.wc2_cont_playpause_failure);

        if (showMessage) {
            mPlayerBottomBar.showMessageWindow(message);
        }
        mIsLightUpdating = false;
    }

    private void onLightChanged(int progress, ArloContext arloContext) {
        if (lightController == null) return;

        setLightSeekBarEnabled(false);
        mPlayerBottomBar.setLightEnabled(false);

        mIsLightUpdating = true;
        // Same pending-update flag and response handling as the on/off toggle.
        lightController.setBrightness(progress, arloContext, () -> {
            onLightChangedResponse(false, true);
            return Unit.INSTANCE;
        }, (error) -> {
            onLightChangedResponse(true, false);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onFullscreenClicked() {

        if (controller == null) return;
        // This local is the requested state, the inverse of the controller's current one. The
        // field of the same name is not changed here.
        boolean isFullscreen = !controller.isFullscreen();
        controller.onFullscreenRequest(isFullscreen);
        AppSingleton.getInstance().sendEventGA("Devices", isFullscreen ? "Fullscreen" : "FullscreenExit", "camera<" + camera.getDisplayOrder() + ">");

        mPlayerHeaderBar.setFullscreen(isFullscreen);
    }

    @Override
    public void onSmartActionsClicked() {
        if (smartActionsLayoutListener != null) {
            smartActionsLayoutListener.onDisplaySoundSirenPanel(true);
        }
    }
  
    @Override
    public void onPTTClicked(PlayerBottomBar playerBottomBar) {
        // Talk needs both the permission and an active player session. Otherwise the click does
        // nothing.
        if (camera.getPermissions().canTalk()) {

            if (mPlayerSession == null) return;

            if (pushToTalkController == null) {
                // The controller is created once and reused. getContext() must implement
                // IPermissionChecker, or this cast throws ClassCastException.
                pushToTalkController = new TalkController(
                        this,
                        camera,
                        mDeviceCapabilities,
                        (IPermissionChecker) getContext(),
                        controller,
                        getContext());
                // The fullscreen state is copied only when the controller is created.
                pushToTalkController.setFullscreen(isFullscreen);
            }

            if (!isPushToTalkActive()) {
                AppSingleton.getInstance().sendEventGA("Devices", "PTT_Init", "camera<" + camera.getDisplayOrder() + ">");
                logLiveStreamInteraction(EventProperties.EventPropertyValue.Push_To_Talk);
            }
            // Toggles talk. Analytics above are sent only when talk is being started.
            onPTTChange(!isPushToTalkActive());
        }
    }

    @Override
    public void onMuteClicked(PlayerBottomBar playerBottomBar) {
        if (controller == null || mPlayerSession == null) return;

        AppSingleton.getInstance().sendEventGA("Devices", "Mute", "camera<" + camera.getDisplayOrder() + ">");
        // The state is read before toggling, so a currently muted stream logs UnMute.
        if (controller.isMuted()) {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.UnMute);
        } else {
            logLiveStreamInteraction(EventProperties.EventPropertyValue.Mute);
        }
        controller.onMuteClicked();
        mPlayerBottomBar.setMuted(controller.isMuted());
    }

    /**
     * player bar motion listener methods
     */

    @Override
    public void onInterceptTouchEvent(PlayerBottomBar playerBottomBar, MotionEvent event) {
        // Any touch on a bar restarts the auto-hide timer while the controls are allowed to hide.
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    @Override
    public void onInterceptTouchEvent(PlayerHeaderBar playerBar, MotionEvent event) {
        if (canHideMediaControl()) {
            scheduleHideMediaControls();
        }
    }

    /**
     * header bar listener methods
     */

    @Override
    public void onHeaderBarOptionButtonClicked(HeaderBar headerBar) {
        // When the menu holds only the device settings entry, the popup is skipped and settings
        // open directly. This path requires mContext to be a MainScreenActivity.
        if ((menuOptions.size() == 1) && (menuOptions.get(0) instanceof VideoViewLayoutMenuOption.DeviceSettings)) {
            AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
            ((MainScreenActivity) mContext).clearModesBackStack();
            VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
        } else {
            setOptionsPopupVisible(true);
        }
    }
    /**
     * ModalNotificationActionCallback methods
     */

    @Override
    public void onFloodlightLightEnabled(boolean isOn, @NonNull Function0<Unit> onSuccess, @NonNull Function1<? super String, Unit> onFailure) {
        if (lightController != null) {
            ArloContext context = ArloContext.withNewTransId();
            // The target state is taken from the light's current state, and the result goes
            // straight to the caller's callbacks.
            lightController.setEnable(!lightController.isLightOn(), context, onSuccess, onFailure);
        }
    }

    @Override
    public void onAction(ModalNotificationController.Action type) {
        switch (type) {
            case RMA:
                // Only GoV2 devices open the restriction flow here.
                if (DeviceModelUtils.isGoV2(camera)) {
                    VideoViewNavigator.INSTANCE.navigateToRemoveDeviceRestrictionFlow(
                            getContext(),
                            Objects.requireNonNull(camera.getUniqueId())
                    );
                    break;
                }
                // other devices are handed to the action button listener
            case INACTIVE_CAMERA_ACTIVATE:
            case INACTIVE_CAMERA_UPGRADE_PLAN:
            case UPDATE_BASESTATION:
            case UPDATE_CAMERA:
            case FINISH_ONBOARDING_LATER:
                if (mActionButtonClickListener != null) {
                    mActionButtonClickListener.onVideoViewActionButtonClicked(this, type);
                }
                break;
            case DISMISSED_MOBILE_THRESHOLD:
                camera.setWasArloMobileThresholdNotificationDismissed(true);
                refresh();
                break;
            case KB_ARTICLE_DOORBELL_DISABLED:
                // The lookup waits until DeviceSupport is initialized. A missing description shows
                // nothing.
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
                        if (dd != null) {
                            onShowKbArticle(dd.getKbArticleUrl("doorbellDisabled"));
                        }
                    }
                });
                break;
            case KB_ARTICLE_DOORBELL_BATTERY_NEEDS_TO_BE_CHARGED:
                DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                    @Override
                    public void run() {
                        DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree);
                        if (dd != null) {
                            onShowKbArticle(dd.getKbArticleUrl("batteryCharging"));
                        }
                    }
                });
                break;
            case KB_ARTICLE_CAMERA_RESYNC_REQUIRED:
                onShowKbArticle(getContext().getString(R.string.camera_out_of_sync_kb_article));
                break;
            case REFRESH:
                // Only one failed state is cleared per refresh: the camera's first, otherwise the
                // base station's. The else branch requires a parent base station.
                if (camera.getDeviceUpdateFailedState() != null) {
                    camera.setDeviceUpdateFailedState(null);
                }
                else if (camera.getParentBasestation().getDeviceUpdateFailedState() != null) {
                    camera.getParentBasestation().setDeviceUpdateFailedState(null);
                }
                refresh();
                break;
            case DISMISSED_FAULT_CHARGER:
                camera.setWasFaultChargerMessageDismissed(true);
                refresh();
                break;
            case PRIVACY_SHUTTER_ENABLED:
                // Requires a shutter listener to be set before this action arrives.
                mShutterButtonClickListener.onShutterButtonClicked(camera);
                refresh();
                break;
            case DISMISSED_PRIVACY_SHUTTER_CVR:
                PreferencesManagerProvider.getPreferencesManager().setHasPrivacyShutterCVRExplanationBeenShown(true);
                refresh();
                break;
            case DISMISSED_ACTIVITY_ZONES_DISABLED_CVR:
                camera.setWasCVRZonesNotAvailableNotificationDismissed(true);
                refresh();
                break;
            case ACTIVITY_ZONE_SETUP:
                VideoViewNavigator.INSTANCE.navigateToActivityZoneSetup(getContext(), Objects.requireNonNull(camera.getUniqueId()));
                break;
            case FINISH_ONBOARDING_CONTINUE:
                // Uses the stored cameraId rather than camera's unique id.
                VideoViewNavigator.INSTANCE.navigateToFinishOnboarding(getContext(), cameraId);
                break;
            case KB_ARTICLE_LIGHT_DISABLED:
                // Unlike the other article cases, this lookup runs at once without waiting for
                // DeviceSupport initialization. A null description shows nothing.
                DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.VideoFloodlight);
                if (dd != null) {
                    onShowKbArticle(dd.getKbArticleUrl("videoFloodlightDisabled"));
                }
                break;
            case PLAY:
                onPlayButtonClicked();
                break;
            case KB_ARTICLE_CAMERAS_OFFLINE:
                // LTE cameras use the article from the go product description. All other cameras
                // use the generic cameras one.
                if (DeviceModelUtils.isLte(camera)) {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.go);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                } else {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.cameras);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                }
                break;
            case KB_ARTICLE_DOORBELL_OFFLINE:
                // Wire-free doorbells and wired doorbells each use their own product's offline
                // article.
                if (DeviceModelUtils.isVideoDoorbellWireFree(camera)) {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbellWireFree);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                } else {
                    DeviceSupport.getInstance().runAfterInitialized(new DeviceSupport.AfterInitializedRunnable() {
                        @Override
                        public void run() {
                            DeviceSupport.DeviceDescription dd = DeviceSupport.getInstance().getDeviceDescription(ProductType.videoDoorbell);
                            if (dd != null) {
                                onShowKbArticle(dd.getKbArticleUrl("offline"));
                            }
                        }

                    });
                }
                break;
            case DISMISSED_ACTIVITY_ZONES_NOT_SET_UP:
                camera.setShouldShowActivityZoneNotSetup(false);
                refresh();
                break;
            case MULTI_MODE_WIFI_SET_UP:
                VideoViewNavigator.INSTANCE.navigateToMultiModeWifi(getContext(), Objects.requireNonNull(camera.getUniqueId()));
                break;
            case MULTI_MODE_LTE_SET_UP:
                VideoViewNavigator.INSTANCE.navigateToMultiModeLte(getContext(), cameraId);
                break;

        }
    }

    @Override
    public boolean canBeActivated() {
        // Returns the stored flag. This method does not compute it.
        return canBeActivated;
    }
}
