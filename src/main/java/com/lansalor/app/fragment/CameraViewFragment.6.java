package com.lansalor.app.fragment;
import android.util.DisplayMetrics;
import android.view.View;
import com.annimon.stream.Stream;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.LibFilterFactory;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.communication.SseUtils;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.network.NetworkUtils;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.smartanalytics.SmartActionsLayout;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.ConnectionChangeReceiver;
import com.lansalor.app.utils.ConnectionStatus;
import com.lansalor.app.utils.DataModelEventClass;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.PixelUtil;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

/**
 * Devices tab screen that hosts the video view for each camera along with the light, siren and
 * other device widgets. It subscribes to SSE, data model, connection, trim memory and stream
 * replacement events only while its tab is selected, and unsubscribes when the tab is unselected.
 */
public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener ,
        INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener ,
        DataModelEventClassListener ,
        IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener,
        IEducationalLayerClickListener ,
        SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener, BabycamControlsListener, VideoViewLayout.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener ,
        IjkPlayerSession.OnPlayerSessionChangeListener ,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnSpotlightSeekbarListener, VideoViewLayout.OnShowKbArticleListener {

    @Override
    public void onBtnNumRecordingsClicked(CameraInfo cameraInfo) {
        openLibraryPageForCamera(cameraInfo, true);
    }

    @Override
    public void onBtnLocalStorageClicked(CameraInfo cameraInfo) {
        openLibraryPageForCamera(cameraInfo, false);
    }

    /**
     * Opens the library filtered to this camera. When cloud is true the source is the cloud
     * library, otherwise it is the camera's local storage.
     */
    private void openLibraryPageForCamera(CameraInfo cameraInfo, boolean cloud) {
        LibFilterFactory libFilterFactory = new LibFilterFactory();
        LibFilter libFilter = libFilterFactory.create(cameraInfo);
        LibrarySourceFactory sourceFactory = new LibrarySourceFactory();
        Source source = cloud
                ? sourceFactory.createCloud()
                : sourceFactory.createLocal(cameraInfo);

        ((MainScreenActivity) requireActivity()).openLibraryPage(source, libFilter);
    }

    /**
     * This field is static, so its value is shared by every instance of the fragment.
     * onTabSelected clears it, and while it is set, data model events do not start auto streaming.
     */
    private static boolean bWasPaused = false;
    private BlockableScrollView mScrollView;
    private SmartActionsLayout mSmartActionsLayout;

    /**
     * Maps a camera device id to its video view. The auto streaming checks treat a camera with no
     * entry here as not eligible.
     */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();

    private boolean shouldRearrangeSirenWidgets = true;

    /**
     * A value of -1 means no scroll position is waiting to be restored. onTabUnselected saves the
     * current scrollY, and the restore in onTabSelected resets it to -1 after one use.
     */
    private int mLastScrollViewTop = 0;
    private SirenActiveToggleController sirenActiveToggleController;

    private boolean isOnCurrentTab = false;

    /**
     * Model events are ignored unless the fragment is attached and resumed. Every branch except
     * the device lists ends by re-checking auto streaming and deep link actions, so any change can
     * trigger new streams.
     */
    @Override
    public void handleDataModelChange(final EventObject evt)
    {
        if (getActivity() == null || !isResumed())
            return;
        DataModelEventClass dataModelEvent = (DataModelEventClass) evt;

        if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE)
        {
            // With a base station id, only the cameras under that base station and its sirens are
            // refreshed. A null id means a full refresh of every camera and siren.
            if (dataModelEvent.getDeviceID() != null){
                for (CameraInfo cameraInfo: DeviceUtils.getInstance().getDevicesByParentId(dataModelEvent.getDeviceID(), CameraInfo.class)) {
                    updateCamerasOnUIThread(this, false, cameraInfo.getDeviceId());
                }

                updateSirensOnUIThread(false, dataModelEvent.getDeviceID());
            }
            else {
                updateCamerasOnUIThread(this, true, null);
                updateSirensOnUIThread(true, null);
            }

            sirenActiveToggleController.refresh();

            // Posting the update to the view queue runs it on the UI thread after the pending
            // layout pass.
            mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.CAMERA_CHANGE)
        {
            updateCamerasOnUIThread(this, dataModelEvent.getDeviceID() == null, dataModelEvent.getDeviceID());
            sirenActiveToggleController.refresh();
            mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.SIREN_CHANGE)
        {
            if (dataModelEvent.getDeviceID() != null) {
                updateSirensOnUIThread(false, dataModelEvent.getDeviceID());

                // A siren change also refreshes the camera it is linked to. For a siren on an LTE
                // camera parent, it refreshes every camera under that parent instead.
                SirenModule sirenModule = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(dataModelEvent.getDeviceID(), SirenModule.class);
                if (sirenModule != null) {
                    CameraInfo linkedCamera = sirenModule.getTriggeredByCamera();
                    if (linkedCamera != null) {
                        updateCamerasOnUIThread(this, false, linkedCamera.getDeviceId());
                    } else if (sirenModule.getParentBasestation() != null
                            && sirenModule.getParentBasestation().getDeviceType() != null
                            && sirenModule.getParentBasestation().getDeviceType() == ArloSmartDevice.DEVICE_TYPE.lteCamera) {
                        List<CameraInfo> cameras = DeviceUtils.getInstance().getDevicesByParentId(sirenModule.getParentId(), CameraInfo.class);
                        for (CameraInfo camera : cameras) {
                            updateCamerasOnUIThread(this, false, camera.getDeviceId());
                        }
                    }
                }
            }
            else {
                updateSirensOnUIThread(true, null);
                updateCamerasOnUIThread(this, true, null);
            }

            sirenActiveToggleController.refresh();

            mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_ADDED)
        {
            // The view rebuild only happens when the singleton reports that the device set
            // changed. Otherwise this event is a no-op apart from the auto streaming and deep link
            // checks below.
            if (getActivity() == null || !isAdded())
                return;

            if (AppSingleton.getInstance().isDevicesChanged()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setCamerasViews();
                        checkAndShowTutorials();
                        updateSmartActionsLayout(false);
                    }
                });
            }
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_REFRESHED)
        {
            updateCamerasOnUIThread(this, true, null);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkAndShowTutorials();
                }
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE)
        {
            getActivity().runOnUiThread(() -> {
                setCamerasViews();
                updateSmartActionsLayout(false);
                updateOptionsMenu();
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.E911_LOCATION_CHANGED) {
            getActivity().runOnUiThread(() -> {
                updateSmartActionsLayout(false);
                updateOptionsMenu();
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.E911_CALL_STATE_CHANGED) {
            getActivity().runOnUiThread(() -> {
                updateSmartActionsLayout(false);
                updateE911StatusLayout();
            });
        }
        else if (dataModelEvent.getEventType() == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
            updateCamerasOnUIThread(this, true, null);
            checkAndShowArloSmartDialogs();
        }

        // This is skipped while the static paused flag is set, so background model updates do not
        // start streams until the tab is selected again.
        if(!bWasPaused)
            startAutoStreaming();

        checkAndRunDeepLinkActions();
    }



    @Override
    public void onConnectionChanged(ConnectionStatus status) {
        updateCamerasOnUIThread(this, true, null);
        updateSirensOnUIThread(true, null);
    }

    /**
     * The order matters here. The views are rebuilt or refreshed first, then auto streaming is
     * started, then the background sessions are reattached. The reattach step only fills views
     * that still have no session, so it does not replace streams that auto streaming just started.
     */
    @Override
    public void onTabSelected() {
        super.onTabSelected();
        isOnCurrentTab = true;
        bWasPaused = false;

        AppSingleton appSingleton = AppSingleton.getInstance();
        // When the device set changed, all camera views are rebuilt. Otherwise the existing
        // cameras, sirens, lights and widgets are only refreshed in place.
        if (appSingleton.isDevicesChanged()) {
            setCamerasViews();
        } else {
            updateCameras(true, null);
            updateSirens(true, null);
            Stream.of(mapLightWidgets.keySet()).forEach(this::updateLight);

            refreshDeviceWidgets(null);
            refreshBasestationBridgeWidget();
        }

        updateSmartActionsLayout(false);
        updateE911StatusLayout();

        sirenActiveToggleController.refresh();
        mSmartActionsLayout.post(() -> updateSmartActionsLayout(false));

        AudioStreamManager.getInstance().setBackground(false);

        startAutoStreaming();

        for (BaseDeviceWidget deviceWidget : mapWidgets.values()) {
            deviceWidget.setVisible(true);
        }

        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.setOnBtnNumRecordingsClickListener(this);

            // This reattaches a stream that was kept running in the background for
            // always-listening cameras. If video is disabled, the view only shows a loading state
            // for the audio and listens for session changes.
            if (videoViewLayout.getController().getSession() == null && shouldKeepBackgroundStream(videoViewLayout.getCameraInfo())) {
                BasePlayerSession session = StreamUtils.getInstance().getSession(videoViewLayout.getCameraId());
                if (session != null) {
                    if (StreamUtils.getInstance().isVideoEnabled(videoViewLayout.getCameraId())) {
                        videoViewLayout.getController().setSession(session);
                    }
                    else{
                        session.addListener(this);
                        videoViewLayout.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
                    }
                }
                else{
                    // No session exists any more, so the video-enabled flag is cleared to keep it
                    // in line with the stream state.
                    StreamUtils.getInstance().setVideoEnabled(videoViewLayout.getCameraId(), false);
                }
            }
        }

        // The guard avoids registering the same SSE listener twice when the tab is selected again.
        if (!SseUtils.isSSEListenerAdded(this)) {
            SseUtils.addSSEListener(this);
        }
        VuezoneModel.addDataModelListener(this);
        ConnectionChangeReceiver.addConnectionChangeListener(this);
        VuezoneModel.addOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().addStreamSessionReplacedListener(this);

        if (getActivity() instanceof IPermissionChecker) {
            StreamUtils.getInstance().setPermissionChecker((IPermissionChecker)getActivity());
        }

        onConfigurationChanged(getResources().getConfiguration());

        // The saved scroll position is restored only when no tutorial is shown, because the baby
        // tour does its own scrolling. The value is checked again inside the posted runnable,
        // since a tutorial or another restore may already have used it.
        if (!checkAndShowTutorials() && mScrollView != null && mLastScrollViewTop != -1) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (mLastScrollViewTop != -1) {
                        mScrollView.smoothScrollTo(0, mLastScrollViewTop);
                        mLastScrollViewTop = -1;
                    }
                }
            });
        }

        appSingleton.sendViewGA("Devices");

        checkAndRunDeepLinkActions();
        checkAndShowArloSmartDialogs();
    }

    /**
     * Starts video streaming for every camera that qualifies for auto streaming.
     */
    private void startAutoStreaming() {
        DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .filter(this::shouldStartAutoStreaming)
                .forEach(cameraInfo -> startVideoStream(cameraInfo.getDeviceId()));
    }

    /**
     * A camera qualifies when it has a video view without a session, is provisioned and not restricted, and
     * either is the focused camera in a streamable state or has quick stream enabled and no running session.
     */
    private boolean shouldStartAutoStreaming(CameraInfo cameraInfo) {
        BasePlayerSession session = StreamUtils.getInstance().getSession(cameraInfo.getDeviceId());
        DeviceCapabilities deviceCapabilities = cameraInfo.getDeviceCapabilities();

        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());

        // This cast assumes the host activity is a MainScreenActivity.
        String focusCameraUniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();

        return videoViewLayout != null
                && videoViewLayout.getController().getSession() == null
                && cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.provisioned
                && !cameraInfo.isRestricted()
                && ((focusCameraUniqueId != null && focusCameraUniqueId.equals(cameraInfo.getUniqueId())
                        && !cameraInfo.isNonStreamableState())
                    || (!cameraInfo.wasStreamStopped()
                        && deviceCapabilities != null
                        && deviceCapabilities.hasAutoStream()
                        && (cameraInfo.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.on
                            || (cameraInfo.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.wifi && NetworkUtils.getInstance().isWiFiAvailable()))
                        && cameraInfo.isReadyForQuickStream()
                        && (session == null
                            || session.getState() == BasePlayerSession.State.PAUSED
                            || session.getState() == BasePlayerSession.State.FAILED)));
    }

    /**
     * Starts or reuses the session in StreamUtils and marks video as enabled before attaching it
     * to the view, if that view exists.
     */
    private void startVideoStream(String deviceId) {
        BasePlayerSession session = StreamUtils.getInstance().start(deviceId);
        StreamUtils.getInstance().setVideoEnabled(deviceId, true);
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(deviceId);
        if (videoViewLayout != null) {
            videoViewLayout.getController().setSession(session);
        }
    }

    /**
     * The first delay of 800 ms lets the layout settle. After that the view scrolls to the first
     * provisioned babycam and the tour is anchored to its settings icon. All conditions are
     * checked again inside each runnable because the tab may have changed in between.
     */
    private void checkAndShowArloBabyTour() {
        if (mScrollView != null) {
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isVisible() && shouldShowArloBabyTour() && !isArloBabyTourVisible()) {
                        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(getFirstProvisionedBabycam().getDeviceId());

                        if (videoViewLayout != null) {
                            scrollToChildOffset(videoViewLayout);

                            final View anchorView = videoViewLayout.getHeaderBar().getSettingsImageView();
                            if (anchorView != null) {
                                final long startedTs = System.currentTimeMillis();
                                // Retries every second for up to five seconds until the anchor has a position on screen
                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (isVisible() && shouldShowArloBabyTour() && !isArloBabyTourVisible()) {
                                                int[] loc = new int[2];
                                                anchorView.getLocationOnScreen(loc);
                                                int anchorY = loc[1];
                                                // A Y of 0 or less means the anchor has not been
                                                // placed on screen yet, so the check retries.
                                                if (anchorY > 0) {
                                                    DisplayMetrics displayMetrics = new DisplayMetrics();
                                                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                                                    int screenHeight = displayMetrics.heightPixels;
                                                    int remainingSpace = screenHeight - anchorY;

                                                    // The tour hint needs 300 dp below the anchor. If
                                                    // there is less room, the scroll view is shifted up
                                                    // by the difference. For example, with a 1920 px
                                                    // screen, an anchor at 1500 px and 300 dp equal to
                                                    // 900 px, the view is translated by -480 px.
                                                    int hint_arrow_height_px = PixelUtil.dpToPx(getContext(), 300);
                                                    if (remainingSpace < hint_arrow_height_px) {
                                                        mScrollView.setTranslationY(remainingSpace - hint_arrow_height_px);
                                                    }
                                                    showArloBabyTour();
                                                } else {
                                                    if (System.currentTimeMillis() - startedTs < 5000L) {
                                                        ArloLog.d("CameraViewFragment", "BabyTourDebug RETRY to get anchorY");
                                                        mScrollView.postDelayed(this, 1000L);
                                                    } else {
                                                        ArloLog.d("CameraViewFragment", "BabyTourDebug FAIL to get anchorY");
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                mScrollView.postDelayed(runnable, 1000L);
                            }
                            else {
                                ArloLog.d("CameraViewFragment", "BabyTourDebug anchorView is NULL");
                            }
                        }
                        else {
                            ArloLog.d("CameraViewFragment", "BabyTourDebug videoViewLayout is NULL");
                        }
                    }
                }
            }, 800L);
        }
    }

    /**
     * Returns true when the baby tour is scheduled, which tells onTabSelected to skip restoring
     * the scroll position.
     */
    private boolean checkAndShowTutorials() {
        if (!isAdded())
            return false;

        boolean needsTutorial = false;
        if (shouldShowArloBabyTour() && !isArloBabyTourVisible()) {
            checkAndShowArloBabyTour();
            needsTutorial = true;
        }
        return needsTutorial;
    }

    /**
     * Scrolls by the on-screen vertical distance between the scroll view and the video view, which
     * brings the video view to the top of the scroll view.
     */
    private void scrollToChildOffset(VideoViewLayout videoViewLayout) {
        int[] offset1 = new int[]{0, 0};
        mScrollView.getLocationOnScreen(offset1);
        int[] offset = new int[]{0, 0};
        videoViewLayout.getLocationOnScreen(offset);
        int scrollOffset = offset[1] - offset1[1];
        ArloLog.d("CameraViewFragment", "BabyTourDebug scrolling to offsetY: " + scrollOffset + " scrollHeight: " + mScrollView.getChildAt(0).getHeight() + " videoView: " + videoViewLayout.toString());
        mScrollView.scrollBy(0, scrollOffset);
    }

    /**
     * Tears down everything onTabSelected set up. Each view's session is detached, and streams are
     * stopped unless the camera is always listening or is the timeline's camera. In both of those
     * cases the stream keeps running in the background.
     */
    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        isOnCurrentTab = false;

        for (BaseDeviceWidget deviceWidget : mapWidgets.values()) {
            deviceWidget.setVisible(false);
        }

        for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
            videoViewLayout.release();

            videoViewLayout.clearOnBtnNumRecordingsClickListener();

            // Recording is stopped for always-listening cameras because their stream stays alive.
            // For the other cameras the flag is just cleared, because their stream is about to
            // stop.
            if (shouldKeepBackgroundStream(videoViewLayout.getCameraInfo())) {
                videoViewLayout.getController().stopRecording();
            } else {
                videoViewLayout.getController().setRecordingInProgress(false);
            }

            videoViewLayout.getController().setSession(null);

            if (videoViewLayout.isFullscreen()) {
                videoViewLayout.getController().onFullscreenRequest(false);
            }

            videoViewLayout.stopPTT();

            if (!shouldKeepBackgroundStream(videoViewLayout.getCameraInfo())) {
                // Continues timeline stream
                if (!videoViewLayout.getCameraId().equals(StreamUtils.getInstance().getTimelineId())) {
                    StreamUtils.getInstance().stop(videoViewLayout.getCameraId());
                }
            }
        }

        SseUtils.removeSSEListener(this);
        VuezoneModel.getEventSource().removeEventListener(this);
        ConnectionChangeReceiver.removeConnectionChangeListener(this);
        VuezoneModel.removeOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().removeStreamSessionReplacedListener(this);
        StreamUtils.getInstance().setPermissionChecker(null);

        shouldRearrangeSirenWidgets = true;

        // Saves the scroll position so onTabSelected can restore it. This assumes mScrollView is
        // non-null when the tab is unselected.
        mLastScrollViewTop = mScrollView.getScrollY();

        AudioStreamManager.getInstance().setBackground(true);

        // The focus request is used up here, so the camera does not auto stream again the next
        // time the tab is selected.
        if (getActivity() != null) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
        }

        updateSmartActionsLayout(true);
        resetDeepLinkActions();
    }

    // Use when we want to keep video stream in the background. Ex: audio monitoring enabled
    private boolean shouldKeepBackgroundStream(CameraInfo cameraInfo) {
        return StreamUtils.getInstance().isAlwaysListening(cameraInfo.getDeviceId());
    }
}
