package com.lansalor.app.main;
import android.util.DisplayMetrics;
import android.view.View;
import com.annimon.stream.Stream;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.LibFilterFactory;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.library.data.compose.LibrarySourceFactory;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.audio.AudioStreamManager;
import com.lansalor.app.stream.base.BasePlayerSession;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.app.widget.siren.SirenActiveToggleController;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.PixelUtil;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;

/**
 * Home Screen Fragment where all devices are shown in a scrollable screen, one
 * below the other.
 *
 */
public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener, DataModelEventClassListener,
        IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener, OnTrimMemoryEventListener,
        IEducationalLayerClickListener,SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener,VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,IjkPlayerSession.OnPlayerSessionChangeListener, LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener,
        VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener, LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener, VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView,
        SecondarySettingsClickListener, OnLocationsMuteNotificationTimeLeftListener,
        EmergencyActionClickListener, ConfigButton.OnConfigButtonListener, SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener {

    // Shared by every instance of this fragment. Selecting the tab clears it, and while it is set,
    // data-model events do not start auto-streaming.
    private static boolean bWasPaused = false;

    // Keyed by camera device id. Auto-streaming only considers cameras that have an entry here.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<String, VideoViewLayout>(2);
    private SirenActiveToggleController sirenActiveToggleController;
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();

    private NestedBlockableScrollView mScrollView;
    private boolean shouldRearrangeSirenWidgets = true;
    private int mLastScrollViewTop = 0;
    private boolean isOnCurrentTab = false;

    // Device ids in this list keep their stream running when the tab is unselected. Every other
    // layout is released and stopped.
    private List<String> nonStopStreamingCameraDeviceIds = new ArrayList<>();

    @Override
    public void onBtnNumRecordingsClicked(CameraInfo cameraInfo) {
        // With UX4 the recordings button opens device details rather than the cloud library.
        if (new IsUx4EnabledInteractor().invoke()) {
            openDeviceDetails(cameraInfo);
        } else {
            openLibraryPageForCamera(cameraInfo, true);
        }
    }

    @Override
    public void onBtnLocalStorageClicked(CameraInfo cameraInfo) {
        openLibraryPageForCamera(cameraInfo, false);
    }

    // The filter is always scoped to this camera. Only the local source is camera-specific, and
    // the cloud source is shared.
    private void openLibraryPageForCamera(CameraInfo cameraInfo, boolean isCloud) {
        LibFilter filter = new LibFilterFactory().create(cameraInfo);
        LibrarySourceFactory factory = new LibrarySourceFactory();
        Source source = isCloud ? factory.createCloud() : factory.createLocal(cameraInfo);
        ((MainScreenActivity) requireActivity()).openLibraryPage(source, filter);
    }

    @Override
    public void handleDataModelChange(EventObject theEvent) {
        // Events can arrive after the fragment is detached or paused. They are dropped so no view
        // is touched without an activity.
        if (this.getActivity() == null) {
            return;
        }

        if (!this.isResumed()) {
            return;
        }

        DataModelEventClass devEvent = (DataModelEventClass) theEvent;
        if(devEvent.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE) {
            // UPDATE ALL CAMERAS UNDER THE BASESTATION
            // UPDATE ALL SIRENS UNDER THE BASESTATION
            if(devEvent.getDeviceID() != null) {
                // Each camera under the base station is refreshed by its own id. Sirens are
                // refreshed by the base station id itself.
                for (CameraInfo camera : DeviceUtils.getInstance().getDevicesByParentId(devEvent.getDeviceID(), CameraInfo.class)) {
                    updateCamerasOnUIThread(this,false,camera.getDeviceId());
                }
                updateSirensOnUIThread(false,devEvent.getDeviceID());
            } else {
                updateCamerasOnUIThread(this,true,null);
                updateSirensOnUIThread(true,null);
            }
            sirenActiveToggleController.refresh();
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.CAMERA_CHANGE) {
            // A null device id means the event names no camera, so every camera view is refreshed.
            updateCamerasOnUIThread(this, (devEvent.getDeviceID() == null) ? true : false, devEvent.getDeviceID());
            sirenActiveToggleController.refresh();
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.SIREN_CHANGE) {
            if(devEvent.getDeviceID() != null) {
                updateSirensOnUIThread(false,devEvent.getDeviceID());
                SirenModule siren = DeviceUtils.getInstance().getProvisionedModuleByDeviceId(devEvent.getDeviceID(), SirenModule.class);
                if(siren != null) {
                    CameraInfo camera = siren.getTriggeredByCamera();
                    if (camera != null) {
                        updateCamerasOnUIThread(this,false, camera.getDeviceId());
                    } else {
                        // Without a triggering camera, refresh all cameras under an LTE parent basestation
                        if(siren.getParentBasestation() != null &&
                                siren.getParentBasestation().getDeviceType() != null &&
                                siren.getParentBasestation().getDeviceType() == DEVICE_TYPE.lteCamera) {
                            for (CameraInfo camera2 : DeviceUtils.getInstance().getDevicesByParentId(siren.getParentId(), CameraInfo.class)) {
                                updateCamerasOnUIThread(this, false, camera2.getDeviceId());
                            }
                        }
                    }
                }
            } else {
                updateSirensOnUIThread(true,null);
                updateCamerasOnUIThread(this, true, null);
            }
            sirenActiveToggleController.refresh();
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_ADDED) {
            // Checked again before posting a full rebuild to the UI thread.
            if(getActivity() == null || !isAdded()) {
                return;
            }
            // The screen is rebuilt only when the singleton reports that the device list actually
            // changed.
            if (AppSingleton.getInstance().isDevicesChanged()) {
                // Refresh everything
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        setCamerasViews();
                        checkAndShowTutorials();
                    }
                });
            }
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.DEVICES_REFRESHED) {
            updateCamerasOnUIThread(this, true, null);
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    checkAndShowTutorials();
                }
            });
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE) {
            getActivity().runOnUiThread(() -> {
                setCamerasViews();
                updateOptionsMenuAsync();
            });
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.E911_LOCATION_CHANGED) {
            getActivity().runOnUiThread(() -> updateOptionsMenuAsync());
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.E911_CALL_STATE_CHANGED) {
            getActivity().runOnUiThread(() -> updateE911StatusLayout());
        } else if (devEvent.getEventType() == DataModelEventClass.ChangeType.ARLO_SMART_FEATURES_CHANGED) {
            updateCamerasOnUIThread(this, true, null);
            checkAndShowArloSmartDialogs();
            createAddNewDeviceWidget(false);
        }

        // Every handled event may leave a camera eligible for auto-streaming, so eligibility is
        // re-checked on the UI thread.
        if (!bWasPaused) {
            getActivity().runOnUiThread(this::startAutoStreaming);
        }

        // Pending deep-link actions are retried after each data change in case the needed device
        // has just become available.
        checkAndRunDeepLinkActions();
    }

    @Override
    public void onConnectionAvailable(boolean isConnected) {
        onConnectionChanged();
    }

    public void onConnectionChanged() {
        updateCamerasOnUIThread(this, true, null);
        updateSirensOnUIThread(true, null);
    }

    @Override
    public void onTabSelected() {
        super.onTabSelected();

        isOnCurrentTab = true;

        bWasPaused = false;
        AppSingleton appSingleton = AppSingleton.getInstance();

        // Should we refresh our entire screen or just update statuses?
        if (appSingleton.isDevicesChanged()) {
            // Pull new devices in and build the screen views based on new devices
            setCamerasViews();
        } else {
            // The device list is unchanged, so existing widgets only refresh their status instead
            // of being rebuilt.
            Stream.of(mapLightWidgets.keySet()).forEach(this::updateLight);
            refreshDeviceWidgets(null);
            refreshBasestationBridgeWidget();
        }

        updateE911StatusLayout();

        sirenActiveToggleController.refresh();

        // Marks audio as foreground again. Unselecting the tab sets it back to background.
        AudioStreamManager.getInstance().setBackground(false);

        // Runs before the loop below. Cameras that start auto-streaming here get a session, so the
        // loop only sees layouts still without one.
        startAutoStreaming();

        for (BaseDeviceWidget widget : mapWidgets.values()) {
            widget.setVisible(true);
        }

        // Refresh any videos or streams from the iview list
        for (VideoViewLayout fragmentVideoView : mapVideoViewLayouts.values()) {
            fragmentVideoView.setOnBtnNumRecordingsClickListener(this);
            // Only always-listening cameras whose layout lost its session are reattached. Their
            // session is found through StreamUtils by camera id.
            if (fragmentVideoView.getController().getSession() == null &&
                    shouldKeepBackgroundStream(fragmentVideoView.getCameraInfo())) {
                // re-use existing audio session
                BasePlayerSession session = StreamUtils.getInstance().getSession(fragmentVideoView.getCameraId());
                if(session != null) {
                    // If the video is enabled, attach the session to the player
                    if(StreamUtils.getInstance().isVideoEnabled(fragmentVideoView.getCameraId())) {
                        fragmentVideoView.getController().setSession(session);
                    } else {
                        // Listen to the audio session and show its loading state on the layout
                        session.addListener(this);
                        // The audio layout shows loading while the session is preparing or
                        // buffering.
                        fragmentVideoView.setAudioStreamLoading(session.getState() == BasePlayerSession.State.PREPARING || session.isBuffering());
                    }
                } else {
                    // No session survived, so the video flag is cleared to match.
                    StreamUtils.getInstance().setVideoEnabled(fragmentVideoView.getCameraId(), false);
                }
            }
        }

        // Re-add listeners whenever our fragment has been paused & re-resumed
        if (!SseUtils.isSSEListenerAdded(this)) {
            // Guarded so the SSE listener is not registered twice. onTabUnselected removes each
            // listener added here.
            SseUtils.addSSEListener(this);
        }
        VuezoneModel.addDataModelListener(this);
        AppSingleton.getInstance().getConnectivityMonitor().addListener(this);
        VuezoneModel.addOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().addStreamSessionReplacedListener(this);

        // Call this manually to get this done...
        this.onConfigurationChanged(getResources().getConfiguration());

        appSingleton.sendViewGA("Devices");

        checkAndRunDeepLinkActions();

        checkAndShowArloSmartDialogs();
    }

    private void startAutoStreaming() {
        // Requires the fragment to be attached to a MainScreenActivity.
        String uniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();

        DeviceUtils.getInstance()
                .getDeviceStream()
                .select(CameraInfo.class)
                .filter(this::shouldStartAutoStreaming)
                .forEach(camera -> {
                    // The focus camera goes through focusAndStreamCamera. Other eligible cameras
                    // just start streaming.
                    if (uniqueId != null && uniqueId.equals(camera.getUniqueId())) {
                        focusAndStreamCamera(uniqueId);
                    } else {
                        startVideoStream(camera.getDeviceId());
                    }
                });
    }

    // Eligible only if the camera has a layout, that layout has no session attached, and the
    // camera is provisioned and not restricted. The focus camera then only needs a streamable
    // state, bypassing the auto-stream settings and any earlier stop. Any other camera needs: no
    // earlier stop, the auto-stream capability, and mode "on" (or "wifi" with Wi-Fi up). It must
    // also be ready for quick stream and have no session, or one that is paused or failed, so a
    // live or preparing stream is never restarted.
    private boolean shouldStartAutoStreaming(CameraInfo camera) {
        BasePlayerSession session = StreamUtils.getInstance().getSession(camera.getDeviceId());
        DeviceCapabilities capabilities = camera.getDeviceCapabilities();
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(camera.getDeviceId());
        String uniqueId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();
        return videoViewLayout != null
                && videoViewLayout.getController().getSession() == null
                && camera.getState() == DEVICE_STATE.provisioned
    			&& !camera.isRestricted()
                && ((uniqueId != null && uniqueId.equals(camera.getUniqueId()) && !camera.isNonStreamableState())
                    || (!camera.wasStreamStopped()
	                    && capabilities != null && capabilities.hasAutoStream()
	                    && (camera.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.on ||
	                        (camera.getQuickStreamMode() == DeviceCapabilities.AutoStreamOption.wifi && NetworkUtils.getInstance().isWiFiAvailable()))
	                    && camera.isReadyForQuickStream()
	                    && (session == null || session.getState() == BasePlayerSession.State.PAUSED || session.getState() == BasePlayerSession.State.FAILED)));
    }

    private void startVideoStream(String deviceId) {
        // The stream is started and flagged as video even when the camera has no layout here. The
        // session is attached only if one exists.
        BasePlayerSession session = StreamUtils.getInstance().start( deviceId);
        StreamUtils.getInstance().setVideoEnabled(deviceId, true);
        VideoViewLayout fragmentVideoView = mapVideoViewLayouts.get(deviceId);
        if (fragmentVideoView != null) {
            fragmentVideoView.getController().setSession(session);
        }
    }

    private void stopVideoStream(String deviceId) {
        // Mirrors startVideoStream. The layout is detached last, once the stream is stopped and
        // the video flag cleared.
        StreamUtils.getInstance().stop(deviceId);
        StreamUtils.getInstance().setVideoEnabled(deviceId, false);
        VideoViewLayout fragmentVideoView = mapVideoViewLayouts.get(deviceId);
        if (fragmentVideoView != null) {
            fragmentVideoView.getController().setSession(null);
        }
    }

    private void checkAndShowArloBabyTour() {
        // Post a check to show the tour with a delay
        if(mScrollView!= null) {
            // First check runs 800 ms after posting, giving the views time to be laid out.
            mScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callback runs later, so visibility and the tour state are checked again
                    // at run time.
                    if(!isVisible()) {
                        return;
                    }

                    if(!shouldShowArloBabyTour()) { return; }
                    if(!isArloBabyTourVisible()){

                        CameraInfo bCam = getFirstProvisionedBabycam();

                        final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get( bCam.getDeviceId() );
                        if( videoViewLayout == null ){
                            ArloLog.d("CameraViewFragment",  "BabyTourDebug videoViewLayout is NULL" );
                            return;
                        }
                        // Scrolls the babycam to the top first, so its settings icon can anchor
                        // the tour.
                        scrollToChildOffset( videoViewLayout );
                        final View anchorView = videoViewLayout.getHeaderBar().getSettingsImageView();

                        if( anchorView == null ){
                            ArloLog.d("CameraViewFragment",  "BabyTourDebug anchorView is NULL" );
                            return;
                        }
                        // Read the anchor position after the scroll has been applied, retrying for up to 5 seconds
                        final long startingTime = System.currentTimeMillis();
                        // Reads the anchor position one second after the scroll and retries each
                        // second. The start time is taken before the first delay, so there are
                        // about five attempts in total.
                        final Runnable callBack = new Runnable() {
                            @Override
                            public void run() {

                                // Exceptions are caught so a failure in this delayed callback does
                                // not reach the main looper.
                                try {
                                    if(!isVisible()) {
                                        return;
                                    }

                                    if (shouldShowArloBabyTour()) {
                                        if (!isArloBabyTourVisible()) {

                                            int anchorY = 0;
                                            final int[] location = new int[2];
                                            anchorView.getLocationOnScreen(location);
                                            anchorY = location[1];
                                            // A Y of zero or less is treated as not yet placed on
                                            // screen, and the read is retried.
                                            if (anchorY > 0) {
                                                final DisplayMetrics displaymetrics = new DisplayMetrics();
                                                getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                                                // Moves the scroll view up by the shortfall so the
                                                // tour fits below the anchor. Example: screen 1920
                                                // px, anchorY 1800, leaving 120 px. If 300 dp is 900
                                                // px, the translation is 120 - 900 = -780 px.
                                                int spaceLeftBelow = displaymetrics.heightPixels - anchorY;
                                                int dialogHeightWithMargin = PixelUtil.dpToPx(getContext(), 300);
                                                if (spaceLeftBelow < dialogHeightWithMargin) {
                                                    mScrollView.setTranslationY(spaceLeftBelow - dialogHeightWithMargin);
                                                }
                                                showArloBabyTour();
                                            } else {
                                                // Stops retrying once 5000 ms have passed since the
                                                // start time.
                                                if  ((System.currentTimeMillis() - startingTime) < 5000 ){
                                                    ArloLog.d("CameraViewFragment",  "BabyTourDebug RETRY to get anchorY" );
                                                    mScrollView.postDelayed(this, 1000);
                                                } else {
                                                    ArloLog.d("CameraViewFragment",  "BabyTourDebug FAIL to get anchorY" );
                                                }

                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }
                        };
                        mScrollView.postDelayed(callBack, 1000);

                    }

                }
            },800);
        }
    }

    /**
     * returns true if we just scheduled a tutorial to be shown
     */
    private boolean checkAndShowTutorials() {

        // Returns true only when a tour check was just scheduled. It returns false when detached,
        // when no tour is due, or when the tour is already showing.
        if(!isAdded()) {
            return false;
        }

        if(shouldShowArloBabyTour()) {
            if(!isArloBabyTourVisible()) {
                checkAndShowArloBabyTour();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * scroll mScrollView to show childView
     * note: the childView must be a view nested in the mScrollView's hierarchy
     *
     * @param videoViewLayout the view that we are scrolling to
     */
    private void scrollToChildOffset(final VideoViewLayout videoViewLayout)
    {
        int[] scrollViewXY = {0, 0}, childViewXY = {0, 0};
        mScrollView.getLocationOnScreen(scrollViewXY);
        videoViewLayout.getLocationOnScreen(childViewXY);
        // Distance from the scroll view's top to the child's top, both in screen coordinates.
        // Example: scroll view at y=200 and child at y=1400 gives a scroll of 1200 px, bringing
        // the child to the top.
        final int offsetY = childViewXY[1] - scrollViewXY[1];




        ArloLog.d("CameraViewFragment",  "BabyTourDebug scrolling to offsetY: " + offsetY + " scrollHeight: " + mScrollView.getChildAt(0).getHeight() + " videoView: " + videoViewLayout.toString());

        mScrollView.scrollBy(0, offsetY);

    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();

        isOnCurrentTab = false;

        // Widgets hidden here are shown again in onTabSelected.
        for (BaseDeviceWidget widget : mapWidgets.values()) {
            widget.setVisible(false);
        }

        for (VideoViewLayout fragmentVideoView : mapVideoViewLayouts.values()) {
            // The flag tells the layout whether to stop the stream. It is false only for ids in
            // nonStopStreamingCameraDeviceIds.
            fragmentVideoView.releaseAndStopVideoStreaming(!nonStopStreamingCameraDeviceIds.contains(fragmentVideoView.getCameraId()));
        }

        // Removes the listeners that onTabSelected adds, so the fragment gets no events while
        // off-tab.
        SseUtils.removeSSEListener(this);
        VuezoneModel.getEventSource().removeEventListener(this);
        AppSingleton.getInstance().getConnectivityMonitor().removeListener(this);
        VuezoneModel.removeOnTrimMemoryEventListener(this);
        StreamUtils.getInstance().removeStreamSessionReplacedListener(this);

        // Siren widgets are rearranged again on the next build.
        shouldRearrangeSirenWidgets = true;

        // Store the last scroll position
        if (mScrollView != null) {
            // Saved so the scroll position can be restored. It falls back to 0 when there is no
            // scroll view.
            mLastScrollViewTop = mScrollView.getScrollY();
        } else {
            mLastScrollViewTop = 0;
        }

        // Audio keeps running in the background while another tab is shown.
        AudioStreamManager.getInstance().setBackground(true);

        if(getActivity() != null) {
            ((MainScreenActivity) getActivity()).setFocusCameraUniqueId(null);
        }

        resetDeepLinkActions();
    }

    private boolean shouldKeepBackgroundStream(CameraInfo camera) {
        // Always-listening cameras keep their session while off-tab, and onTabSelected reattaches
        // it.
        return StreamUtils.getInstance().isAlwaysListening(camera.getDeviceId());
    }

}
