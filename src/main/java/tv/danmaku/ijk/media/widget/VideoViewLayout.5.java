package tv.danmaku.ijk.media.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.common.predicate.DeviceWithSmartEntitlementsRequiredPredicateKt;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.IBSNotification;
import com.lansalor.app.devices.enums.StorageStatus;
import com.lansalor.app.devices.enums.TriggerState;
import com.lansalor.app.soundplayer.SoundPlayerActionListener;
import com.lansalor.app.soundplayer.SoundPlayerPlaylistSettingsActivity;
import com.lansalor.app.soundplayer.SoundPlayerTimerSettingsActivity;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.storage.StorageInfo;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.camera.CameraWidgetErrorAdapter;
import com.lansalor.app.widget.camera.talk.PushToTalkController;
import com.lansalor.app.widget.camera.talk.TalkViewContainer;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.popupmenu.OnPopupMenuCheckChangeListener;

/**
 * Camera widget that hosts the player, its header and bottom bars, floodlight bar and
 * storage/notification buttons; most state changes end in updateBars(), which recomputes every
 * control from the camera, the player session and the device capabilities.
 */
public class VideoViewLayout extends BaseDeviceWidget
        implements OnDeviceCapabilitiesReadyListener, SoundPlayerActionListener,
                   HeaderBar.OnHeaderBarButtonClickedListener,
                   OnPopupMenuCheckChangeListener,
                   IjkPlayerSession.OnPlayerSessionChangeListener,
                   VideoView.PinchToZoomActionListener,
                   VideoView.OnVideoViewSurfaceChangedListener,
                   PlayerBottomBar.ActionListener,
                   PlayerBottomBar.OnInterceptTouchEventListener,
                   PlayerHeaderBar.ActionListener,
                   PlayerHeaderBar.OnInterceptTouchEventListener,
                   SessionSurfaceView, TalkViewContainer,
                   CoachMarkCloseHandler.CoachMarkClosedListener,
                   FloodlightBar.OnFloodlightInteractionListener
                   {

    public enum PLAYBACK_MODE {
        live,
        cvr
    }

    private IjkPlayerController controller = null;
    private boolean isPositionMode = false;
    private final int playerBottomBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bottom_bar_height);
    private boolean isMediaControlsVisible = true;
    private PLAYBACK_MODE mPlaybackMode = PLAYBACK_MODE.live; // live for default
    private PushToTalkController pushToTalkController;
    private boolean mIsSpotlightUpdating;

    /**
     * Bound to the main looper so player-session callbacks, which may arrive on other threads,
     * touch views only on the UI thread.
     */
    private Handler updateEventsHandler = new Handler(getContext().getMainLooper());

    @Override
    public void onPlayerSessionStateChanged(final BasePlayerSession session, BasePlayerSession.State state) {
        // Posted rather than run inline because this callback can come from a non-UI thread;
        // refresh() updates views.
        updateEventsHandler.post(() -> refresh());
    }

    @Override
    public void onPlayerSessionBufferingUpdate(final BasePlayerSession session, boolean buffering) {
        // Same reason as above: buffering updates are marshalled onto the main looper before
        // touching the indicator.
        updateEventsHandler.post(() -> updateBufferingIndicator());
    }

    @Override
    public void onPlayerSessionError(BasePlayerSession session, com.lansalor.app.stream.error.Error error) {
        // Both the notification and the refresh run on the UI thread; refresh() runs even when the
        // error is not shown, so controls still reflect the new session state.
        updateEventsHandler.post(() -> {
            // Display the notification if the error level is at least
            // the currently displayed error level
            if (shouldDisplayError(error)) {
                showDismissibleNotification(
                        new CameraWidgetErrorAdapter(getContext()).getMessage(error));
            }

            refresh();
        });
    }

    /**
     * Recomputes visibility, enablement and layout of all bars. Returns early without a camera
     * because nearly every rule below reads camera properties or permissions.
     */
    private void updateBars() {
        if (camera == null) {
            return;
        }

        // Fullscreen draws the header over the video, so it is made translucent; in practice it is
        // then hidden just below.
        mHeaderBar.setAlpha(isFullscreen ? 0.8f : 1);

        // The timeline and fullscreen take the header's space, so both the header and floodlight
        // bar are removed. The floodlight bar is only made visible, never hidden, in the else
        // branch, so it keeps its last visibility when the camera has no video floodlight.
        if (isFullscreen || bShowTimeline) {
            mHeaderBar.setVisibility(View.GONE);
            mFloodlightBar.setVisibility(GONE);
        } else {
            mHeaderBar.setVisibility(View.VISIBLE);
            if (camera.getFloodlight() != null && camera.isVideoFloodlight()) {
                mFloodlightBar.setAlpha(!isFullscreen ? 1 : 0.8f);
                mFloodlightBar.setVisibility(VISIBLE);
                setFloodlightSeekBarEnabled(camera.getFloodlight().isLightOn());
                setFloodlightBrightness(camera.getFloodlight().getBrightness());
                setFloodlightIsOn(camera.getFloodlight().isLightOn());
                mFloodlightBar.refresh();
            }
        }

        // Media controls appear only while the stream is PLAYING or PREPARING, when the user
        // toggled them on or hiding is currently disallowed (brightness control open or
        // push-to-talk active), and when no modal notification covers the player.
        boolean _bIsMediaControlVisible = mPlayerSession != null
                && mPlayerSession.getState() != null
                && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                || mPlayerSession.getState() == BasePlayerSession.State.PREPARING)
                && (isMediaControlsVisible || !isBottomBarHidingAllowed())
                && !shouldDisplayModalNotification();

        // Uses the same rule as the media controls, so header and bottom bar always appear and
        // disappear together.
        boolean _bIsHeaderControlVisible = mPlayerSession != null
                && mPlayerSession.getState() != null
                && (mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                || mPlayerSession.getState() == BasePlayerSession.State.PREPARING)
                && (isMediaControlsVisible || !isBottomBarHidingAllowed())
                && !shouldDisplayModalNotification();

        boolean _bIsCameraTriggered = camera.getMotionState() == TriggerState.triggered ||
                camera.getAudioState() == TriggerState.triggered;

        boolean _bIsCameraInWatchAlong = camera.getPropertiesData()
                .getActivityState() == IBSNotification.ActivityState.alertStreamActiveWatchAlong;

        boolean _bIsCameraInAlertStream = camera.getPropertiesData()
                .getActivityState() == IBSNotification.ActivityState.alertStreamActive;

        // Record and snapshot need a PLAYING stream, record permission and no active alert or
        // watch-along stream. They are also blocked while a base-station-integrated camera is
        // already triggered and set to capture on trigger events.
        boolean _bIsRecordButtonVisible = mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                !_bIsCameraInWatchAlong &&
                !_bIsCameraInAlertStream &&
                camera.getPermissions().canRecord() &&
                !(camera.isCameraBuiltInBasestation() &&
                        _bIsCameraTriggered &&
                        camera.shouldCaptureVideoOnTriggerEvent());

        // True when the device needs no smart entitlement and is not a video floodlight, or when
        // cloud recording is available and the stream is not local. The non-short-circuit &
        // evaluates both sides, which is harmless here because the right side is null-guarded.
        boolean isCloudRecordingVisible = !DeviceWithSmartEntitlementsRequiredPredicateKt.isSmartEntitlementsRequiredForDevice(camera) && !camera.isVideoFloodlight()
                || (ArloSmartUtils.isCloudRecordingAvailable(camera) & (mPlayerSession != null && !mPlayerSession.isLocalStreaming()));

        // Disabled while a record command is in flight so a second tap cannot send a duplicate.
        // controller is dereferenced without a null check here and in later lines, so it must be
        // set before updateBars() runs.
        mPlayerBottomBar.setRecordEnabled(_bIsRecordButtonVisible
                && !controller.isSendingRecordCommand());
        mPlayerBottomBar.setRecordVisible(mPlaybackMode == PLAYBACK_MODE.live
                && isCloudRecordingVisible
                && _bIsMediaControlVisible);
        mPlayerBottomBar.setRecording(controller.isRecordingInProgress());

        mPlayerBottomBar.setSnapshotEnabled(_bIsRecordButtonVisible &&
                !controller.isSendingSnapshotCommand());
        mPlayerBottomBar.setSnapshotVisible(mPlaybackMode == PLAYBACK_MODE.live
                && isCloudRecordingVisible
                && _bIsMediaControlVisible);

        mPlayerBottomBar.setMuteEnabled(mPlayerSession != null);

        boolean isAudioEnabled = mDeviceCapabilities != null && mDeviceCapabilities.hasAudio();
        mPlayerBottomBar.setMuteVisible(isAudioEnabled && _bIsMediaControlVisible);

        mPlayerBottomBar.setMuted(controller != null && controller.isMuted());

        // Brightness and spotlight are live-only. Outside PLAYING they are disabled and the
        // spotlight is shown as off, whatever the camera reports.
        if (mPlaybackMode == PLAYBACK_MODE.live) {
            if (mPlayerSession != null && mPlayerSession.getState() == BasePlayerSession.State.PLAYING) {
                mPlayerBottomBar.setBrightnessEnabled(true);
                mPlayerBottomBar.setSpotlightEnabled(true);
                setSpotlightRunning(camera.getPropertiesData().isSpotlightRunning());
            } else {
                mPlayerBottomBar.setBrightnessEnabled(false);
                mPlayerBottomBar.setSpotlightEnabled(false);
                setSpotlightRunning(false);
            }

            if (camera.getPropertiesData().getBrightness() != null) {
                mPlayerBottomBar.setBrightness(camera.getPropertiesData().getBrightness());
            }
            // Skips the camera's intensity while the user is changing it, so a stale server value
            // does not make the slider jump.
            if (!mIsSpotlightUpdating) {
                setSpotlightIntensity(camera.getPropertiesData().getSpotlightIntensity());
            }
        } else {
            setSpotlightRunning(false);
        }

        mPlayerBottomBar.setPTTActive(isPushToTalkActive());

        mPlayerBottomBar.setPTTEnabled(camera.getPermissions().canTalk() &&
                mPlayerSession != null &&
                mPlayerSession.getState() == BasePlayerSession.State.PLAYING &&
                camera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available);

        // PTT shows only in live mode when the device supports it, and only when the device is
        // itself a gateway or its parent base station can proxy PTT.
        mPlayerBottomBar.setPTTVisible(mPlaybackMode == PLAYBACK_MODE.live && mDeviceCapabilities != null && mDeviceCapabilities.hasPushToTalk() &&
                (mDeviceCapabilities.hasResourceType(DeviceCapabilities.ResourceType.Gateway) ||
                        (mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasPTTProxy())) &&
                _bIsMediaControlVisible);

        mPlayerBottomBar.setSpotlightVisible(mDeviceCapabilities != null && mDeviceCapabilities.hasSpotlight()
                && _bIsMediaControlVisible && mPlaybackMode == PLAYBACK_MODE.live);

        mPlayerHeaderBar.setFullscreen(controller.isFullscreen());
        RelativeLayout.LayoutParams _bottomBarLayoutParams = (RelativeLayout.LayoutParams) mPlayerBottomBar.getLayoutParams();
        // Outside fullscreen the bottom bar is lifted above the lower bars; in fullscreen it sits
        // on the bottom edge.
        _bottomBarLayoutParams.bottomMargin = isFullscreen ? 0 : getLowerBarsHeightPixelSize();
        mPlayerBottomBar.setLayoutParams(_bottomBarLayoutParams);

        mPlayerHeaderBar.setRecordViewVisible(controller != null && controller.isRecordingInProgress());
        mPlayerHeaderBar.setStreamingStatusVisible(mPlayerSession != null
                && mPlayerSession.getState() == BasePlayerSession.State.PLAYING
                && mPlaybackMode == PLAYBACK_MODE.live);

        mHeaderBarController.refresh();
        mHeaderBar.updateHeaderBar();
        mPlayerHeaderBar.setVisibility(_bIsHeaderControlVisible ? View.VISIBLE : View.GONE);
        // Runs last, after the header visibility, so the bottom bar and left container are updated
        // from the same visibility flag.
        updateBottomContainers(_bIsMediaControlVisible);
    }

    private boolean isPushToTalkActive() {
        return pushToTalkController != null && pushToTalkController.isPushToTalkActive();
    }

    /**
     * Updates the player bottom bar visibility and the bottom margin of the left container together.
     */
    private void updateBottomContainers(boolean isMediaControlsVisible) {
        // Posted so the bottom bar visibility and the left container margin are changed together
        // in one UI pass; the margin is computed from the bar's visibility, so it must follow it.
        updateEventsHandler.post(() -> {
            mPlayerBottomBar.setVisibility(isMediaControlsVisible ? View.VISIBLE : View.GONE);
            updateBottomLeftContainerLayoutParams();
        });
    }

    /**
     * According to the player bottom bar visibility and its height we should adjust bottom margin for the left container!
     */
    private void updateBottomLeftContainerLayoutParams() {
        if (mLeftBottomContainer == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLeftBottomContainer.getLayoutParams();
        if (mPlayerBottomBar.getVisibility() == View.VISIBLE) {
            // Keeps the container's bottom inset equal to its left inset, plus the bar height when
            // the bar is shown, e.g. left 16 px and bar 48 px give a bottom margin of 64 px.
            layoutParams.bottomMargin = layoutParams.leftMargin + playerBottomBarHeight;
        } else {
            layoutParams.bottomMargin = layoutParams.leftMargin;
        }
        mLeftBottomContainer.setLayoutParams(layoutParams);
    }

    private void updateActionButtons() {
        // Read before posting, so the buttons reflect the state at call time, not at run time.
        boolean shouldShowActionButtons = shouldDisplayPlayButton();
        updateEventsHandler.post(() -> {

            // Checked inside the posted block because the camera may be cleared before it runs.
            if (camera == null) {
                return;
            }

            if (btnUSBStorageAction1 != null) {
                if (shouldShowActionButtons) {
                    if (shouldDisplayUSBStorageActionButton(1)) {
                        btnUSBStorageAction1.setVisibility(View.VISIBLE);
                    } else {
                        btnUSBStorageAction1.setVisibility(GONE);
                    }
                } else {
                    btnUSBStorageAction1.setVisibility(GONE);
                }
            }

            if (btnUSBStorageAction2 != null) {
                if (shouldShowActionButtons) {
                    if (shouldDisplayUSBStorageActionButton(2)) {
                        btnUSBStorageAction2.setVisibility(View.VISIBLE);
                    } else {
                        btnUSBStorageAction2.setVisibility(GONE);
                    }
                } else {
                    btnUSBStorageAction2.setVisibility(GONE);
                }
            }

            if (btnSDCardStorageAction != null) {
                if (shouldShowActionButtons) {
                    if (shouldDisplaySDCardStorageActionButton()) {
                        btnSDCardStorageAction.setVisibility(View.VISIBLE);
                    } else {
                        btnSDCardStorageAction.setVisibility(GONE);
                    }
                } else {
                    btnSDCardStorageAction.setVisibility(GONE);
                }
            }

            mButtonChargeNotification.setVisibility(shouldDisplayActivityZonesCVRChargerActionButton() ? View.VISIBLE : View.GONE);
            mButtonActivityZonesNotSetUp.setVisibility(shouldDisplayActivityZonesNotSetUpActionButton() ? View.VISIBLE : View.GONE);

            updateUSBStorageButtonImages();

            updateSDStorageButtonImages();
        });
    }

    private void updateUSBStorageButtonImages() {
        // USB icons are only updated when the parent base station reports USB storage. An IOError
        // status on drive 1 or 2 switches that button to the red icon.
        if (camera.getParentBasestation() != null && mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()) {
            if (btnUSBStorageAction1 != null) {
                StorageInfo storageDeviceUSB1 = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
                if (storageDeviceUSB1 != null && storageDeviceUSB1.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction1.setImageResource(R.drawable.ic_usb_action);
                }
            }

            if (btnUSBStorageAction2 != null) {
                StorageInfo storageDeviceUSB2 = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());
                if (storageDeviceUSB2 != null && storageDeviceUSB2.getDeviceStatus() == StorageStatus.IOError) {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action_red);
                } else {
                    btnUSBStorageAction2.setImageResource(R.drawable.ic_usb_action);
                }
            }
        }
    }

    private void updateSDStorageButtonImages() {
        if (btnSDCardStorageAction == null) {
            return;
        }

        if (mDeviceCapabilities != null && mDeviceCapabilities.hasSDCardStorage()) {

            // The SD card status is read from the parent base station even though the capability
            // is checked on the device itself.
            if (camera.getParentBasestation() != null && camera.getParentBasestation().getSDCardStatus() == StorageStatus.IOError) {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action_red);
            } else {
                btnSDCardStorageAction.setImageResource(R.drawable.ic_sd_card_action);
            }
        }
    }

    private boolean isBottomBarHidingAllowed() {
        // Bars must stay visible while the brightness control is open or push-to-talk is active,
        // otherwise the user would lose the control in use.
        return !mPlayerBottomBar.isBrightnessControlVisible() && !isPushToTalkActive();
    }

    private boolean shouldDisplayNeverStreamedState() {
        // The never-streamed state applies only when there is no session at all.
        return mPlayerSession == null && controller != null && controller.getDisplayNeverStreamedState();
    }

    public boolean isPositionMode() {
        return isPositionMode;
    }

    public void setPositionMode(boolean value) {
        isPositionMode = value;
    }

    @Override
    public void onDeviceCapabilitiesReady(String deviceId, String path, DeviceCapabilities capabilities) {
        // Capabilities may arrive off the UI thread, so refresh() is pushed to the hosting
        // activity's UI thread. This requires the context to be an Activity.
        if (camera != null) {
            ((Activity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    HeaderBarController mHeaderBarController;
    private boolean isFullscreen;
    HeaderBar mHeaderBar;
    private CameraInfo camera;
    private BasePlayerSession mPlayerSession;
    PlayerHeaderBar mPlayerHeaderBar;
    PlayerBottomBar mPlayerBottomBar;
    FloodlightBar mFloodlightBar;
    private DeviceCapabilities mDeviceCapabilities;
    private DeviceCapabilities mParentDeviceCapabilities;
    private LinearLayout mLeftBottomContainer;
    private ImageView btnUSBStorageAction1;
    private ImageView btnUSBStorageAction2;
    private ImageView btnSDCardStorageAction;
    private ImageView mButtonChargeNotification;
    private ImageView mButtonActivityZonesNotSetUp;
    private int displayedErrorLevel = 0;
    private SoundPlayerWidget mSoundPlayerWidget;
    private Context mContext;
    public boolean bShowTimeline;

    public void setSoundPlayerVisible(boolean isVisible) {
        if (mSoundPlayerWidget != null) {
            if (isVisible && mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.maximize(true);
            } else if (!isVisible && !mSoundPlayerWidget.isMinimized()) {
                mSoundPlayerWidget.minimize(true);
            }
        }
    }

    @Override
    public void onSoundPlayerPlaylistClicked() {
        if (camera != null && camera.getParentBasestation() != null) {
            Intent intent = new Intent(mContext, SoundPlayerPlaylistSettingsActivity.class);
            // The settings screen is keyed by the parent base station id; without a base station
            // nothing is opened.
            intent.putExtra("com.lansalor.app.BASESTATION", camera.getParentBasestation().getDeviceId());
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onSoundPlayerTimerClicked() {
        Intent intent = new Intent(mContext, SoundPlayerTimerSettingsActivity.class);
        // Unlike the playlist handler, this assumes camera and its parent base station are
        // non-null.
        intent.putExtra("com.lansalor.app.BASESTATION", camera.getParentBasestation().getDeviceId());
        mContext.startActivity(intent);
    }

    private boolean shouldDisplayError(com.lansalor.app.stream.error.Error error) {
        // Ties and higher levels replace the current notification; lower-level errors are
        // suppressed. With the initial level of 0, any error of level 0 or higher is shown.
        return error.getLevel() >= displayedErrorLevel;
    }
}
