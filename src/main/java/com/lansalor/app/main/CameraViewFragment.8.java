package com.lansalor.app.main;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import com.lansalor.app.arlosmart.mute.OnLocationsMuteNotificationTimeLeftListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.devices.DevicesFragmentHost;
import com.lansalor.app.devices.security.hub.SecurityHubUtilsKt;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.stream.player.IjkPlayerSession;
import com.lansalor.app.utils.NestedBlockableScrollView;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.activity.OrientationUtils;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidget;
import com.lansalor.app.widget.card.small.SmallDeviceCardWidgetTapAreaClickListener;
import com.lansalor.app.widget.light.LightWidget;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX3;
import com.lansalor.app.widget.player.record.VideoViewLayoutUX4;
import com.lansalor.app.widget.player.size.WidgetSize;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.devices.babycam.BabycamControlsListener;
import com.lansalor.devices.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.security.keypad.KeypadInfo;
import com.lansalor.devices.security.siren.SecuritySirenInfo;
import com.lansalor.devices.sensors.SensorInfo;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.menu.ConfigButton;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraViewFragment extends ArloFragment implements
        IjkPlayerController.IjkPlayerControllerActionListener,
        INotificationListener,
        VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener,
        IConnectionChangeListener,
        IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener,
        OnGeoNotificationDismissListener,
        OnTrimMemoryEventListener,
        IEducationalLayerClickListener,
        SirenWidget.OnSirenWidgetClickedListener,
        OnDeviceCapabilitiesReadyListener,
        BabycamControlsListener,
        VideoViewLayoutUX3.OnVideoViewActionButtonClickListener,
        VideoViewLayoutUX4.OnVideoViewActionButtonClickListener,
        IjkPlayerController.OnVideoPlayerControlClickListener,
        IjkPlayerSession.OnPlayerSessionChangeListener,
        LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener,
        VideoViewLayout.OnCVRButtonClickListener,
        VideoViewLayout.OnShutterButtonClickListener,
        StreamUtils.OnStreamSessionReplacedListener,
        LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener,
        DoorbellWidget.OnDoorbellAlertClickListener,
        ChimeWidget.OnChimeAlertClickListener,
        SmartActionsLayoutListener,
        BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener,
        VideoViewLayout.OnLightSeekbarListener,
        VideoViewLayout.OnShowKbArticleListener,
        VideoViewLayout.OnFloodlightInteractionListener,
        AuthenticationCallerView,
        SecondarySettingsClickListener,
        OnLocationsMuteNotificationTimeLeftListener,
        EmergencyActionClickListener,
        ConfigButton.OnConfigButtonListener,
        SmallDeviceCardWidgetTapAreaClickListener,
        DevicesFragmentHost.OnDevicesActionListener {

    // While set, UI updates of cameras, sirens and PTT views are skipped.
    private static boolean bWasPaused = false;
    private ArrayList<BaseDeviceWidget> mViews = new ArrayList<>();
    private RecyclerView cameraWidgetContainer;
    private RecyclerView.LayoutManager layoutManager;
    private FullScreenWidgetDialog mFullScreenDialog;
    private NestedBlockableScrollView mScrollView;
    // Keyed by the video view id that player callbacks pass in as fromVideoViewId.
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<>();
    private FullScreenWidgetListener fullScreenWidgetListener;
    private BaseStationBridgeWidget mBaseStationBridgeWidget;
    private String idFullScreen = null;
    // Reset to 0 whenever the orientation changes.
    private int mLastScrollViewTop = 0;
    private int mLastOrientation = -1;
    private String mVideoViewIdActivePTT = null;
    private boolean isOnCurrentTab = false;
    private boolean isFullscreen;
    private boolean isTablet;
    private List<String> nonStopStreamingCameraDeviceIds = new ArrayList<>();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // super.onDestroy() runs first. Every video layout is then released fully and the map is
        // emptied, so later callbacks for these ids find nothing.
        nonStopStreamingCameraDeviceIds.clear();
        MainScreenActivity mainScreenActivity = (MainScreenActivity) getActivity();
        mainScreenActivity.setSmartActionsLayoutListener(null);

        if (mapVideoViewLayouts != null) {
            for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                if (videoViewLayout != null) {
                    videoViewLayout.releaseFull();
                }
            }
            mapVideoViewLayouts.clear();
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration config) {
        super.onConfigurationChanged(config);

        ArloLog.d("CameraViewFragment", "onConfigurationChanged()", true);
        // Off the current tab nothing is recorded, so the next call on this tab compares against
        // the last orientation seen while the tab was current.
        if (!isOnCurrentTab) {
            return;
        }
        boolean bShouldRefreshLayout = false;
        final int iOrientation = config.orientation;

        // mLastOrientation starts at -1, which never equals an orientation constant, so the first
        // call on this tab always resets the scroll position and refreshes the layout.
        if (iOrientation != mLastOrientation) {
            mLastOrientation = iOrientation;
            mLastScrollViewTop = 0;
            bShouldRefreshLayout = true;
        }

        for (View view : mViews) {

            // The big siren widget is only allowed in landscape.
            if (view instanceof SirenCameraContainer) {
                ((SirenCameraContainer) view).setBigSirenWidgetAllowed(iOrientation == Configuration.ORIENTATION_LANDSCAPE);
            }

            if (view instanceof BaseDeviceWidget) {
                ((BaseDeviceWidget) view).onOrientationChanged(iOrientation);
            }
        }

        // After rotation, the layout with active push-to-talk is scrolled back into view.
        if (mVideoViewIdActivePTT != null) {
            focusOnView(mScrollView, mapVideoViewLayouts.get(mVideoViewIdActivePTT));
        }

        // Posted 50 ms later so the video layouts see the new orientation after the container has
        // been laid out again. Only layouts with no controller, or whose controller is playing,
        // get the surface toggle; paused streams are left as they are. Any exception is logged and
        // dropped, so one failing layout stops the loop for the rest.
        cameraWidgetContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                        videoViewLayout.onOrientationChanged(iOrientation);

                        if (videoViewLayout.getController() == null || videoViewLayout.getController().isPlaying()) {

                            // toggle visibility to reattach the video surface
                            videoViewLayout.getVideoView().setVisibility(View.GONE);
                            videoViewLayout.getVideoView().setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception ex) {
                    ArloLog.w("CameraViewFragment", "Exception in runnable from onConfigurationChanged: " + ex.getMessage());
                }
            }
        }, 50);

        if (bShouldRefreshLayout) {
            refreshLayout();
        }

        // For example, a large widget span of 2 with 3 camera columns gives a grid of 6 spans,
        // while the staggered grid uses the column count directly.
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).setSpanCount(WidgetSize.LARGE.getSpanCount() * getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count));
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager) layoutManager).setSpanCount(getResources().getInteger(com.lansalor.app.R.integer.camera_columns_count));
        }
    }

    /**
     * Entry point for refreshing layout.
     */
    private void refreshLayout() {
        ArloLog.d("CameraViewFragment", "refreshLayout()");
        ((RequestPermissionsCompatActivity) getActivity()).setFullscreen(isFullscreen);
        int cameraContainerPadding = isFullscreen ? 0 : getResources().getDimensionPixelSize(com.lansalor.app.R.dimen.video_view_layout_container_padding);
        mScrollView.setPadding(cameraContainerPadding,
                cameraContainerPadding,
                cameraContainerPadding,
                cameraContainerPadding);
        View sirenCameraContainer;
        // -1 means no layout is fullscreen. In that case every widget is made visible and the
        // listener is cleared. Otherwise only the matching widget is made visible and passed to
        // the listener; the others keep their current visibility.
        int iFullscreenWidgetId = getFullscreenWidgetId();
        for (View view : mViews) {
            if (view.getId() == iFullscreenWidgetId) {
                sirenCameraContainer = view;
                sirenCameraContainer.setVisibility(View.VISIBLE);
                fullScreenWidgetListener.setWidget((BaseDeviceWidget) sirenCameraContainer);
            } else if (iFullscreenWidgetId == -1) {
                view.setVisibility(View.VISIBLE);
                fullScreenWidgetListener.setWidget(null);
            }
            if (view instanceof SirenCameraContainer) {
                ((SirenCameraContainer) view).getVideoViewLayout().refresh();
            }
        }
        refreshBanners();
    }

    // Returns the id of the first siren/camera container whose video layout is fullscreen, or -1
    // if there is none.
    private int getFullscreenWidgetId() {
        for (View view : mViews) {
            if (!(view instanceof SirenCameraContainer) || !((SirenCameraContainer) view).getVideoViewLayout().isFullscreen()) {
                continue;
            }
            return view.getId();
        }
        return -1;
    }

    @Override
    public void onVideoSizeChanged(final String fromVideoViewId, final int width, final int height) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(fromVideoViewId);

        if (videoViewLayout != null) {
            videoViewLayout.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onFullscreenRequest(final boolean isFullScreen, final String fromVideoViewId) {
        ArloLog.d("CameraViewFragment", "onFullscreenRequest(): isFullScreen = " + isFullScreen);
        try {
            VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(fromVideoViewId);
            if (videoViewLayout == null) {
                // Returning here also skips the refreshLayout() call at the end, so an unknown id
                // changes nothing.
                return;
            }

            // Any open dialog is dismissed on both entering and leaving fullscreen, so at most one
            // stays on screen.
            if (mFullScreenDialog != null) {
                mFullScreenDialog.dismiss();
            }

            if (isFullScreen) {
                isFullscreen = true;
                // The grid is hidden while the dialog shows this layout; idFullScreen stays set
                // until fullscreen is left.
                cameraWidgetContainer.setVisibility(View.GONE);
                idFullScreen = fromVideoViewId;

                mFullScreenDialog = new FullScreenWidgetDialog();
                mFullScreenDialog.setVideoViewLayout(videoViewLayout);
                mFullScreenDialog.show(requireActivity().getSupportFragmentManager(),
                        "FullScreenWidgetDialog");
            } else {
                isFullscreen = false;
                idFullScreen = null;
                cameraWidgetContainer.setVisibility(View.VISIBLE);
                // Leaving fullscreen refreshes twice: once right away at the end of this method,
                // and again after 50 ms, when it also scrolls back to the same camera.
                videoViewLayout.toggleFullscreen(false);

                if (getActivity() != null && getActivity() instanceof MainScreenActivity) {
                    mScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment can be detached during the 50 ms delay, so a missing
                            // activity skips the refresh.
                            if (getActivity() == null) {
                                return;
                            }
                            refreshLayout();
                            focusOnView(mScrollView, mapVideoViewLayouts.get(fromVideoViewId));
                        }
                    }, 50);
                }
            }

            // The requested orientation is applied after the fullscreen state has changed, for
            // both entering and leaving.
            int requiredMobileDeviceOrientation = OrientationUtils.getRequiredMobileDeviceOrientation(videoViewLayout, isFullScreen, isTablet);
            if (getActivity() != null) {
                getActivity().setRequestedOrientation(requiredMobileDeviceOrientation);
            }
        } catch (Throwable e) {
            // Errors are logged and then refreshLayout() still runs, because it sits outside the
            // try block.
            ArloLog.w("CameraViewFragment", "Error onFullscreenRequest:" + e.getMessage());
        }

        // Brings padding, widget visibility and banners in line with the isFullscreen flag set
        // above.
        refreshLayout();
    }

    /**
     * Returns the top offset of the view relative to the scroll view's content.
     */
    private int getTopInScrollView(final NestedScrollView sv, final View v) {
        if (sv.getChildAt(0).equals(v)) {
            return 0;
        } else {
            final int top = v.getTop();
            final ViewParent parent = v.getParent();
            if (parent != null && parent != sv && parent instanceof View) {
                return top + getTopInScrollView(sv, (View) parent);
            } else {
                return top;
            }
        }
    }

    // Posted so the offset is read after any pending layout pass. A null view or an empty scroll
    // view throws inside the runnable; that is caught, and no scroll happens.
    private final void focusOnView(final NestedScrollView sv, final View v) {
        sv.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int i = getTopInScrollView(sv, v);
                    sv.scrollTo(0, i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // Passing bAll or a null id refreshes every camera; an id not in the map is ignored.
    private void updateCameras(final boolean bAll, @Nullable final String sCameraID) {
        if (bAll || sCameraID == null) {
            /** UPDATE ALL Cameras **/
            for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                videoViewLayout.refresh();
            }
        } else {
            if (mapVideoViewLayouts.containsKey(sCameraID)) {
                mapVideoViewLayouts.get(sCameraID).refresh();
            }
        }
    }

    // Same rule as updateCameras: all sirens, or only the one with this id. Null entries are
    // skipped.
    private void updateSirens(final boolean bAll, @Nullable final String sirenId) {
        if (bAll || sirenId == null) {
            for (SirenWidget sirenWidget : mapSirenWidgets.values()) {
                if (sirenWidget != null) {
                    sirenWidget.refresh();
                }
            }
        } else {
            SirenWidget sirenWidget = mapSirenWidgets.get(sirenId);
            if (sirenWidget != null) {
                sirenWidget.refresh();
            }
        }
    }

    private void updatePTTs(final boolean bAll, @Nullable final String sCameraID) {
        if (bAll || sCameraID == null) {
            /** UPDATE ALL Cameras **/
            for (VideoViewLayout videoViewLayout : mapVideoViewLayouts.values()) {
                videoViewLayout.updatePTTView();
            }
        } else {
            if (mapVideoViewLayouts.containsKey(sCameraID)) {
                mapVideoViewLayouts.get(sCameraID).updatePTTView();
            }
        }
    }

    // A null id refreshes every device widget; an id not in the map does nothing.
    private void refreshDeviceWidgets(@Nullable final String id) {
        if (id != null) {
            BaseDeviceWidget widget = mapWidgets.get(id);
            if (widget != null) {
                widget.refresh();
            }
        } else {
            for (BaseDeviceWidget item : mapWidgets.values()) {
                item.refresh();
            }
        }
    }

    // Only small device cards take the state. A card whose id is missing from the given map gets
    // Disarmed.
    private void setDeviceWidgetEmergencyResponseStatus(Map<String, EmergencyResponseState> map) {
        for (Map.Entry<String, BaseDeviceWidget> item : mapWidgets.entrySet()) {
            if (item.getValue() instanceof SmallDeviceCardWidget) {
                item.getValue().setEmergencyResponseState(map.getOrDefault(item.getKey(), EmergencyResponseState.Disarmed));
            }
        }
    }

    private void refreshBasestationBridgeWidget() {
        if (mBaseStationBridgeWidget != null) {
            // Posted to the widget's own queue, so the refresh runs on the UI thread after pending
            // layout.
            mBaseStationBridgeWidget.post(() -> mBaseStationBridgeWidget.refresh());
        }
    }


    // Detaching and re-attaching in one transaction rebuilds the fragment's view. Any failure in
    // the commit is logged rather than thrown.
    private void updateFragment(final Fragment fragment) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
                } catch (Throwable e) {
                    ArloLog.d("CameraViewFragment", "updateFragment Failed in CameraViewFragment but Caught");
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateCamerasOnUIThread(final CameraViewFragment finalThis, final boolean bAll, final String sCameraID) {
        // With no activity attached, the update is dropped rather than queued.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // bWasPaused is checked when the runnable runs, not when it is posted.
                        // Because it is static, it is shared by every instance of this fragment.
                        if (!bWasPaused) {
                            updateCameras(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) {
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        }
                        ArloLog.d("CameraViewFragment", "Failed to Update Cameras on Camera View Fragment");
                    }

                }
            });
        }
    }

    private void updateSirensOnUIThread(final boolean allSirens, final String sirenId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updateSirens(allSirens, sirenId);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) {
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        }
                        ArloLog.d("CameraViewFragment", "Failed to Update Cameras on Camera View Fragment");
                    }
                }
            });
        }
    }

    private void updatePTTsOnUIThread(final CameraViewFragment finalThis, final boolean bAll, final String sCameraID) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        if (!bWasPaused) {
                            updatePTTs(bAll, sCameraID);
                        }
                    } catch (Throwable e) {
                        if (e.getLocalizedMessage() != null) {
                            ArloLog.d("CameraViewFragment", e.getLocalizedMessage());
                        }
                        ArloLog.d("CameraViewFragment", "Failed to Update PTT on Camera View Fragment");
                    }
                }
            });
        }
    }

    // Each of these helpers drops the update when the fragment has no activity.
    private void updateSecurityHubOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSecurityHub(uniqueId));
        }
    }

    private void updateSecurityKeypadOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSecurityKeypad(uniqueId));
        }
    }

    private void updateSecurityKeypad(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        // An id with no widget, for example a device that has not been added yet, is a no-op.
        if (widget == null) {
            return;
        }

        widget.refresh();
    }

    private void updateSecuritySirenOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSecuritySiren(uniqueId));
        }
    }

    private void updateSecuritySiren(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();
    }

    // The hub's card is refreshed first. Each provisioned child sensor, siren and keypad is then
    // posted as its own UI-thread task, so the children refresh after this call returns.
    private void updateSecurityHub(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();

        SecurityHub hub = (SecurityHub) widget.getSmallDeviceCardWidgetDevice();

        if (hub != null) {
            for (SensorInfo sensor : SecurityHubUtilsKt.getProvisionedChildMultiSensors(hub)) {
                updateSensorOnUiThread(sensor.getUniqueId());
            }

            for (SecuritySirenInfo siren : SecurityHubUtilsKt.getProvisionedChildSirens(hub)) {
                updateSecuritySirenOnUiThread(siren.getUniqueId());
            }

            for (KeypadInfo keypad : SecurityHubUtilsKt.getProvisionedChildKeypads(hub)) {
                updateSecurityKeypadOnUiThread(keypad.getUniqueId());
            }
        }
    }

    private void updateSensorOnUiThread(String uniqueId) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateSensor(uniqueId));
        }
    }

    private void updateSensor(String uniqueId) {
        SmallDeviceCardWidget widget = (SmallDeviceCardWidget) mapWidgets.get(uniqueId);

        if (widget == null) {
            return;
        }

        widget.refresh();
    }

    private void updateLightOnUiThread(String lightDeviceID) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> updateLight(lightDeviceID));
        }
    }
}
