package com.lansalor.app.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.fragment.app.FragmentActivity;
import com.lansalor.app.R;
import com.lansalor.app.activity.MainScreenActivity;
import com.lansalor.app.babycam.BabycamControlsListener;
import com.lansalor.app.camera.ArloFragment;
import com.lansalor.app.camera.CameraInfo;
import com.lansalor.app.capabilities.DeviceCapabilities;
import com.lansalor.app.capabilities.OnDeviceCapabilitiesReadyListener;
import com.lansalor.app.communication.INotificationListener;
import com.lansalor.app.devices.ArloSmartDevice;
import com.lansalor.app.devices.DeviceUtils;
import com.lansalor.app.devices.siren.SirenModule;
import com.lansalor.app.educational.IEducationalLayerClickListener;
import com.lansalor.app.geo.OnGeoLocationStateChangedListener;
import com.lansalor.app.geo.OnGeoNotificationDismissListener;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.smartanalytics.SmartActionsLayoutListener;
import com.lansalor.app.stream.StreamUtils;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.DataModelEventClassListener;
import com.lansalor.app.utils.IConnectionChangeListener;
import com.lansalor.app.utils.OnTrimMemoryEventListener;
import com.lansalor.app.utils.SoundPlayer;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.preferences.PreferencesManagerProvider;
import com.lansalor.app.widget.BaseDeviceWidget;
import com.lansalor.app.widget.BaseStationBridgeWidget;
import com.lansalor.app.widget.ChimeWidget;
import com.lansalor.app.widget.DeviceSectionView;
import com.lansalor.app.widget.DoorbellWidget;
import com.lansalor.app.widget.OnDeviceWidgetSettingsButtonClickListener;
import com.lansalor.app.widget.SirenCameraContainer;
import com.lansalor.app.widget.SirenWidget;
import com.lansalor.app.widget.light.LightWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import tv.danmaku.ijk.media.player.IjkPlayerSession;
import tv.danmaku.ijk.media.widget.IjkPlayerController;
import tv.danmaku.ijk.media.widget.VideoViewLayout;

/**
 * CameraViewFragment
 * <p>
 * Live feeds fragment
 */
public class CameraViewFragment extends ArloFragment implements IjkPlayerController.IjkPlayerControllerActionListener, INotificationListener, VideoViewLayout.OnBtnNumRecordingsClickListener,
        DataModelEventClassListener, IConnectionChangeListener, IjkPlayerController.OnSnapshotRequestedListener,
        OnGeoLocationStateChangedListener, OnGeoNotificationDismissListener, OnTrimMemoryEventListener,
        IEducationalLayerClickListener, SirenWidget.OnSirenWidgetClickedListener, OnDeviceCapabilitiesReadyListener, BabycamControlsListener,
        VideoViewLayout.OnVideoViewActionButtonClickListener, IjkPlayerController.OnVideoPlayerControlClickListener, IjkPlayerSession.OnPlayerSessionChangeListener, LightWidget.OnLightWidgetSwitchedListener,
        OnDeviceWidgetSettingsButtonClickListener, VideoViewLayout.OnCVRButtonClickListener, StreamUtils.OnStreamSessionReplacedListener, LightWidget.OnLightWidgetAlertClickListener,
        LightWidget.OnLightWidgetUpdatingClickListener, DoorbellWidget.OnDoorbellAlertClickListener, ChimeWidget.OnChimeAlertClickListener, SmartActionsLayoutListener, BaseStationBridgeWidget.OnBaseStationBridgeWidgetClickedListener, VideoViewLayout.OnSpotlightSeekbarListener, VideoViewLayout.OnShowKbArticleListener {

    private ArrayList<View> mViews = new ArrayList<>();

    /*
     * Video view layouts, Map = {key = camera device id, value = VideoViewLayout}
     */
    private HashMap<String, VideoViewLayout> mapVideoViewLayouts = new HashMap<>(2);
    // Set of views containing both camera and/or siren
    private Set<SirenCameraContainer> setSirenContainers = new HashSet<>();

    /*
     * Siren widgets
     * Map = {key = sirenId, value = SirenWidget}
     */
    private HashMap<String, SirenWidget> mapSirenWidgets = new HashMap<>();

    /*
     * Currently created {key = lightId, value = LightWidget} widgets
     */
    private HashMap<String, LightWidget> mapLightWidgets = new HashMap<>();

    /*
     * Currently created chimes {key = chimeId, value = ChimeWidget} widgets
     */
    private HashMap<String, ChimeWidget> mapChimeWidgets = new HashMap<>();

    /*
     * Currently created doorbells {key = doorbellId, value = DoorbellWidget} widgets
     */
    private HashMap<String, DoorbellWidget> mapDoorbellWidgets = new HashMap<>();

    /*
     * All device widgets
     * Map = {key = device unique id, value = WidgetLayout}
     */
    private HashMap<String, BaseDeviceWidget> mapWidgets = new HashMap<String, BaseDeviceWidget>();

    private GridLayout mGridLayout;
    private RelativeLayout mGridLayoutContainer;
    private BlockableScrollView mScrollView;

    private String idFullScreen = null;
    private int mLastScrollViewTop = 0;
    private int mLastOrientation = -1;
    private String mVideoViewIdActivePTT = null;

    private boolean isFullscreen, isTablet, isSplitView = false, isOnCurrentTab = false, isSingleView = false;

    private SoundPlayer mSoundPlayer;

    private static boolean bWasPaused;

    /**
     * Create a new Video player view layout object.
     *
     * @param cameraInfo  Camera database object for which the video view is setup
     * @param orientation mode
     * @return the new video view
     */
    private VideoViewLayout createVideoView(CameraInfo cameraInfo, int videoViewIndex, int orientation, boolean canBeActivated) {
        VideoViewLayout videoViewLayout;
        // Reuse the existing layout for this device id so that a camera keeps a single player,
        // even when its container is rebuilt.
        if (mapVideoViewLayouts.get(cameraInfo.getDeviceId()) != null) {
            videoViewLayout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
        } else {
            // A new layout is registered in both maps below: by device id for player callbacks and
            // by unique id among all widgets.
            videoViewLayout = new VideoViewLayout(getActivity(), cameraInfo, false, false, canBeActivated, true);
            videoViewLayout.onOrientationChanged(orientation);
            // Set implementing listener for babycam settings buttons actions
            videoViewLayout.setBabycamControlsListener(this);
            // Set implementing listener for video view actions
            videoViewLayout.setOnVideoViewActionButtonClickListener(this);
            // Set implementing listener for CVR button clicks
            videoViewLayout.setOnCVRButtonClickListener(this);
            // Set implementing listener for spotlight seekbar changes
            videoViewLayout.setOnSpotlightSeekbarListener(this);
            // Set implementing listener for cvr timeline button click on video view
            videoViewLayout.setOnBtnNumRecordingsClickListener(this);
            // listen for video view clicks on link that opens KB articles
            videoViewLayout.setShowKbArticleListener(this);

            // Set the error level to notify for error messages in video view
            videoViewLayout.setDisplayedErrorLevel(1);
            // Init Video Player
            IjkPlayerController videoPlayerController = new IjkPlayerController(videoViewLayout, false, false);

            videoPlayerController.setCameraInfo(cameraInfo);
            videoPlayerController.setOnInvalidateVideoViewListener(this);
            videoPlayerController.setOnSnapshotRequestedListener(this);
            // Listen for video player control clicks
            videoPlayerController.setOnVideoPlayerControlClickListener(this);
            videoViewLayout.setController(videoPlayerController);
            // Set the device Id on the video view layout
            videoViewLayout.setId(cameraInfo.getDeviceId());
            videoViewLayout.setIndex(videoViewIndex);

            // The context must be a MainScreenActivity, otherwise this cast throws.
            videoViewLayout.setSmartActionsLayoutListener(((MainScreenActivity) getContext()).getSmartActionsLayoutListener());
            videoViewLayout.setBlockableScrollView(mScrollView);
            videoViewLayout.setOnGeoNotificationDismissListener(this);
            mapVideoViewLayouts.put(cameraInfo.getDeviceId(), videoViewLayout);
            mapWidgets.put(cameraInfo.getUniqueId(), videoViewLayout);
        }

        // Single-view mode is only ever switched on here, never off, for both new and reused
        // layouts.
        if (isSingleView) {
            videoViewLayout.setSingleView(true);
        }

        return videoViewLayout;
    }

    private void addCameraWidgetWithContainer(CameraInfo cameraInfo, int orientation, boolean sirenStubNeeded, boolean activateCamera) {
        addSirenCameraContainer(null, cameraInfo, orientation, null, sirenStubNeeded, activateCamera);
    }

    /**
     * create a view containing a siren widget and/or a VideoViewLayout.
     * See @{@link SirenCameraContainer}
     */
    private SirenCameraContainer addSirenCameraContainer(SirenModule sirenModule, CameraInfo cameraInfo, int orientation, List<SirenCameraContainer> listSirenContainers, boolean sirenStubNeeded, boolean canBeActivated) {
        // Nothing is created when there is neither a siren nor a camera.
        if (sirenModule == null && cameraInfo == null)
            return null;

        SirenCameraContainer container = new SirenCameraContainer(getActivity());
        container.setBigSirenWidgetAllowed(orientation == Configuration.ORIENTATION_LANDSCAPE);
        container.onOrientationChanged(orientation);

        if (sirenModule != null) {
            boolean sirenActivated = sirenModule.isOn();
            // The siren widget's last flag is true only when the siren is off and there is no
            // camera in the same container.
            SirenWidget sirenWidget = new SirenWidget(getActivity(), sirenModule, sirenActivated || cameraInfo != null ? false : true);
            sirenWidget.onOrientationChanged(orientation);
            sirenWidget.setOnSirenClickListener(this);
            container.setSirenWidget(sirenWidget);
            mapSirenWidgets.put(sirenModule.getDeviceId(), sirenWidget);
        }

        if (cameraInfo != null) {
            // A reused layout is detached from its old parent first, because a view can have only
            // one parent.
            if (mapVideoViewLayouts.containsKey(cameraInfo.getDeviceId())) {
                VideoViewLayout layout = mapVideoViewLayouts.get(cameraInfo.getDeviceId());
                layout.setCanBeActivated(canBeActivated);
                ViewGroup p = (ViewGroup) layout.getParent();
                if (p != null)
                    p.removeView(layout);
                container.setVideoViewLayout(layout);
            } else if (cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.provisioned || cameraInfo.getState() == ArloSmartDevice.DEVICE_STATE.synced) {
                VideoViewLayout vvl = createVideoView(cameraInfo, 0, orientation, canBeActivated);
                container.setVideoViewLayout(vvl);
            }

            container.setSirenStubNeeded(sirenStubNeeded);
        } else if (listSirenContainers != null && sirenModule.isOn())
            listSirenContainers.add(container);

        mViews.add(container);
        setSirenContainers.add(container);
        return container;
    }

    @Override
    public void onPause() {
        bWasPaused = true;

        AppSingleton.getInstance().getGeoLocationManager().removeGeoLocationStateChangedListener(this);

        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();

        mSoundPlayer = new SoundPlayer();
        mSoundPlayer.prepare(getActivity(), R.raw.camera_shutter);

        DeviceCapabilities.addOnDeviceCapabilitiesReadyListener(this);
        startMonitoringRatlsInitializedBasestations();
    }

    private boolean shouldShowArloBabyTour() {
        return PreferencesManagerProvider.getPreferencesManager().getShouldShowArloBabyTourEducational() &&
                DeviceUtils.getInstance().getDeviceStream()
                        .select(CameraInfo.class)
                        .anyMatch(x -> x.getModelId().equals("ABC1000") &&
                                x.getState() == ArloSmartDevice.DEVICE_STATE.provisioned);
    }

    private CameraInfo getFirstProvisionedBabycam() {
        // Babycams are matched by model id and provisioned state; the result is sorted by
        // CameraInfo's natural order so that the "first" one is the same each time. Returns null
        // when there is none.
        return DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class)
                .filter(x -> x != null
                        && x.getModelId().equals("ABC1000")
                        && x.getState() == ArloSmartDevice.DEVICE_STATE.provisioned)
                .sorted()
                .findFirst()
                .orElse(null);
    }
    @Override
    public void onResume() {
        super.onResume();

        AppSingleton.getInstance().getGeoLocationManager().addGeoLocationStateChangedListener(this);

        // When the data model check fails, the widget refresh and tab selection below are skipped;
        // the geo listener is still registered.
        if (!VuezoneModel.CheckDataModelIntegrity(null)) return;

        // Refresh light, chime and doorbell widgets
        for (LightWidget l : mapLightWidgets.values()) {
            l.refresh();
        }

        for (ChimeWidget l : mapChimeWidgets.values()) {
            l.refresh();
        }

        for (DoorbellWidget l : mapDoorbellWidgets.values()) {
            l.refresh();
        }

        checkForUrgentBridgeFW();
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            if (fragmentActivity instanceof MainScreenActivity) {
                MainScreenActivity mainScreenActivity = (MainScreenActivity) fragmentActivity;
                // Tab selection is repeated on resume only when the camera tab is the current one.
                if (mainScreenActivity.getCurrentTabType() == MainScreenActivity.TabType.CAMERA) {
                    onTabSelected();
                }
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSoundPlayer != null) {
            mSoundPlayer.release();
            mSoundPlayer = null;
        }

        DeviceCapabilities.removeOnDeviceCapabilitiesReadyListener(this);

        stopMonitoringRatlsInitializedBasestations();
    // Every stop unselects the tab, which matches the onTabSelected() call made in onResume.
    onTabUnselected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainScreenActivity) getActivity()).setSmartActionsLayoutListener(null);
        if(mapVideoViewLayouts != null){
            for(VideoViewLayout vvl : mapVideoViewLayouts.values()){
                if(vvl != null)
                    vvl.releaseFull();
            }

            // Layouts are fully released and the map cleared, so no stale player remains
            // reachable.
            mapVideoViewLayouts.clear();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are ignored while this tab is not shown.
        if (!isOnCurrentTab) {
            return;
        }

        boolean orientationChanged = false;
        // A new orientation resets the saved scroll offset; the grid is rebuilt at the end only in
        // that case, not on other configuration changes.
        if (newConfig.orientation != mLastOrientation) {
            mLastOrientation = newConfig.orientation;
            mLastScrollViewTop = 0;
            orientationChanged = true;
        }
        int orientation = newConfig.orientation;

        for (View view : mViews) {
            if (view instanceof SirenCameraContainer) {
                ((SirenCameraContainer) view).setBigSirenWidgetAllowed(orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            if (view instanceof BaseDeviceWidget) {
                BaseDeviceWidget currentWidget = (BaseDeviceWidget) view;
                currentWidget.onOrientationChanged(orientation);
            }
        }

        if (mVideoViewIdActivePTT != null) {
            focusOnView(mScrollView, mapVideoViewLayouts.get(mVideoViewIdActivePTT));
        }

        // Apply the new orientation to every video view and toggle the visibility of the ones playing or without controller
        mGridLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Iterator<VideoViewLayout> it = mapVideoViewLayouts.values().iterator();

                    while (it.hasNext()) {
                        VideoViewLayout currentVideoViewLayout = it.next();

                        currentVideoViewLayout.onOrientationChanged(orientation);

                        // The second null check is redundant but keeps isPlaying() from being
                        // called on a null controller.
                        if (currentVideoViewLayout.getController() == null || (currentVideoViewLayout.getController() != null && currentVideoViewLayout.getController().isPlaying())) {
                            currentVideoViewLayout.getVideoView().setVisibility(View.GONE);
                            currentVideoViewLayout.getVideoView().setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    ArloLog.e("CameraViewFragment", "Exception in runnable from onConfigurationChanged: " + e.getMessage());
                }
            }
        }, 50);

        if (orientationChanged) {
            refreshLayout();
        }

    }


    private void refreshLayout() {
        // All children are removed first and re-added in mViews order below, so each widget's
        // layout params are rebuilt from scratch on every call.
        mGridLayout.removeAllViews();
        int orientation = getResources().getConfiguration().orientation;

        int margins = 0;
        // Portrait, fullscreen and single view always use a single column. Margins are only
        // applied in the multi-column, non-split layout.
        if (orientation == Configuration.ORIENTATION_PORTRAIT || isFullscreen || isSingleView) {
            // We are in one column
            mGridLayout.setColumnCount(1);
        } else {
            // multiple columns
            mGridLayout.setColumnCount(VuezoneModel.MAX_CAMERAS_IN_LINE_LANDSCAPE);
            if (!isSplitView)
                margins = getResources().getDimensionPixelSize(R.dimen.device_widget_margin);
        }

        ArrayList<View> listVisibleWidgets = new ArrayList<>();

        for (View view : mViews) {
            if (view instanceof DeviceSectionView) {
                DeviceSectionView currentWidget = (DeviceSectionView) view;
                // Hide section headers in fullscreen, splitscreen or single view
                if (isFullscreen || isSplitView || isSingleView)
                    currentWidget.setVisibility(View.GONE);
                else
                    currentWidget.setVisibility(View.VISIBLE);
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                    currentWidget.setBackgroundResource(R.color.arlo_light_gray_section);
                else
                    currentWidget.setBackgroundResource(android.R.color.white);
            } else if (view instanceof BaseStationBridgeWidget) {
                // Hide BS / bridge widget in fullscreen / splitscreen
                BaseStationBridgeWidget currentWidget = (BaseStationBridgeWidget) view;
                if (isFullscreen || isSplitView)
                    currentWidget.setVisibility(View.GONE);
                else
                    currentWidget.setVisibility(View.VISIBLE);
            } else if (view instanceof SirenCameraContainer) {
                SirenCameraContainer currentWidget = (SirenCameraContainer) view;
                if (isFullscreen) {
                    // Hide all but fullscreen video view's parent
                    if (currentWidget.getVideoViewLayout() != null && currentWidget.getVideoViewLayout().isFullscreen()) {
                        if(currentWidget.getSirenWidget() != null)
                            currentWidget.getSirenWidget().setVisibility(View.GONE);
                        currentWidget.resetWidth();
                        currentWidget.setVisibility(View.VISIBLE);
                    } else
                        currentWidget.setVisibility(View.GONE);
                } else if (isSplitView) {
                    // Only show cameras in splitscreen
                    if (currentWidget.getVideoViewLayout() != null) {
                        if(currentWidget.getSirenWidget() != null)
                            currentWidget.getSirenWidget().setVisibility(View.GONE);
                        currentWidget.resetWidth();
                        currentWidget.setVisibility(View.VISIBLE);
                    } else
                        currentWidget.setVisibility(View.GONE);
                } else {
                    // restore visibilty
                    currentWidget.setVisibility(View.VISIBLE);
                    if(currentWidget.getSirenWidget() != null)
                        currentWidget.getSirenWidget().setVisibility(View.VISIBLE);
                }
            } else {
                if (isFullscreen || isSplitView || isSingleView)
                    view.setVisibility(View.GONE);
                else
                    view.setVisibility(View.VISIBLE);
            }

            // Visibility set by the branches above decides which views take a grid cell; hidden
            // views are never added back to the grid.
            if (view.getVisibility() == View.VISIBLE) {
                listVisibleWidgets.add(view);
            }
        }

        int row = 0;
        int col = 0;

        Iterator<View> it = listVisibleWidgets.iterator();

        // get the default display
        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();

        // get the display size
        display.getSize(size);

        // get the max width of the item to be shown
        int singleWidgetMaxWidth = (size.x - (mGridLayout.getColumnCount() + 1) * margins) / mGridLayout.getColumnCount();

        while (it.hasNext()) {
            View view = it.next();

            int columnSpan = 1;

            GridLayout.Alignment alignment = GridLayout.TOP;
            // A row-starting item that is also the last visible item spans every column, so a lone
            // trailing widget is centred instead of leaving empty cells beside it; split view is
            // excluded so its cameras keep equal cells.
            if ((col == 0 && !it.hasNext() && !isSplitView) || view instanceof DeviceSectionView) {
                columnSpan = mGridLayout.getColumnCount();
                alignment = GridLayout.CENTER;
            }

            if (view instanceof DeviceSectionView) {
                alignment = GridLayout.LEFT;
                // A section header always starts a fresh row: if the previous row is partly
                // filled, move to the next row before placing it. Because it spans all columns,
                // the following item then moves to a new row too.
                if (col != 0) {
                    row++;
                    col = 0;
                }
            }

            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
            param.rowSpec = GridLayout.spec(row, GridLayout.TOP);
            param.columnSpec = GridLayout.spec(col, columnSpan, alignment);
            param.rightMargin = margins;
            param.bottomMargin = margins;

            if (col == 0) {
                param.leftMargin = margins;
            } else {
                param.leftMargin = 0;
            }
            if (row == 0)
                param.topMargin = margins;
            else
                param.topMargin = 0;


            view.setLayoutParams(param);

            // Row and column only advance when another item follows, so after the loop "row" is
            // the index of the last used row and row + 1 is the row count. Example: five
            // single-span items in 2 columns take rows 0, 0, 1, 1, 2, and the row count is 3.
            if (it.hasNext()) {
                col += columnSpan;
                if (col >= mGridLayout.getColumnCount()) {
                    col = 0;
                    row++;
                }
            }
        }

        // Row count is set before the views are added so that the row specs assigned above fit
        // inside the grid.
        mGridLayout.setRowCount(row + 1);
        for (View view : listVisibleWidgets) {
            mGridLayout.addView(view);
            if(view instanceof BaseDeviceWidget){
                BaseDeviceWidget t = (BaseDeviceWidget) view;
                t.setMaxWidth(singleWidgetMaxWidth);
                t.onResize();
            }
        }
        mGridLayoutContainer.setBackgroundResource((isFullscreen) ? R.color.arlo_black : 0);
        ((RequestPermissionsCompatActivity) getActivity()).setFullscreen(isFullscreen || isSplitView);

        RelativeLayout.LayoutParams param;
        if (isSplitView && !isFullscreen) {
            param = (RelativeLayout.LayoutParams) mGridLayout.getLayoutParams();
            param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mGridLayout.setLayoutParams(param);
            mScrollView.setBackgroundResource(R.color.arlo_black);
        } else if (isSingleView) {
            param = (RelativeLayout.LayoutParams) mGridLayout.getLayoutParams();
            param.width = size.x;
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mGridLayout.setLayoutParams(param);
            mScrollView.setBackgroundResource(android.R.color.white);
        } else {
            param = (RelativeLayout.LayoutParams) mGridLayout.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mGridLayout.setLayoutParams(param);
            mScrollView.setBackgroundResource(android.R.color.white);
        }

        // Fullscreen and split view lock the activity to landscape. Otherwise tablets follow the
        // user's setting and phones stay in portrait.
        if (isFullscreen || isSplitView) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            if (isTablet) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        for (View view : listVisibleWidgets) {
            if (view instanceof SirenCameraContainer) {
                SirenCameraContainer currentWidget = (SirenCameraContainer) view;
                if (currentWidget.getVideoViewLayout() != null) {
                    // The focus id is compared with the camera's unique id, not its device id.
                    String activeCameraDeviceId = ((MainScreenActivity) getActivity()).getFocusCameraUniqueId();
                    if (activeCameraDeviceId != null && activeCameraDeviceId.equals(currentWidget.getVideoViewLayout().getCameraInfo().getUniqueId())) {
                        final SirenCameraContainer finCurrentWidget = currentWidget;

                        // Scrolling is delayed so it runs after the re-added views have been laid
                        // out and getTop() returns the new position.
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo(0, finCurrentWidget.getTop());
                            }
                        }, 100);
                    }
                    currentWidget.getVideoViewLayout().refresh();
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(String cameraId, int width, int height) {
        VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(cameraId);
        if (videoViewLayout != null)
            videoViewLayout.onVideoSizeChanged(width, height);
    }


    @Override
    public void onFullscreenRequest(final boolean requestFullscreen, final String idVideoViewLayout) {
        try {
            final VideoViewLayout videoViewLayout = mapVideoViewLayouts.get(idVideoViewLayout);
            if (videoViewLayout == null)
                return;

            // Fullscreen state is changed before refreshLayout() at the end, which hides every
            // container except the fullscreen one.
            if (requestFullscreen) {
                isFullscreen = true;
                idFullScreen = idVideoViewLayout;
                videoViewLayout.toggleFullscreen(true);

            } else {
                isFullscreen = false;
                idFullScreen = null;
                videoViewLayout.toggleFullscreen(false);

                if(getActivity() != null && getActivity() instanceof MainScreenActivity) {
                        // When leaving fullscreen, the layout is rebuilt a second time after a
                        // delay, and then the grid scrolls back to the camera that was fullscreen.
                        mScrollView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    refreshLayout();
                                    focusOnView(mScrollView, mapVideoViewLayouts.get(idVideoViewLayout));
                                }
                            }
                        }, 50);
                }

            }

        } catch (Throwable e) {
            ArloLog.e("CameraViewFragment", "Error onFullscreenRequest:" + e.getMessage());
        }

        // This runs even when the try block threw, but not when the layout id was unknown, because
        // that case returns early.
        refreshLayout();
    }

    private int getTopInScrollView(ScrollView scrollView, View view) {
        int top = view.getTop();
        ViewParent parent = view.getParent();
        // Adds up the tops of the view's parents until the scroll view is reached, because
        // getTop() is relative to the direct parent only.
        if (parent != null && parent != scrollView && (parent instanceof View)) {
            top += getTopInScrollView(scrollView, (View) parent);
        }
        return top;
    }

    /**
     * Scrolls the scroll view so that the given view is at its top.
     *
     * @param scrollView: Scroll view instance
     * @param view:       Camera view instance
     */
    private final void focusOnView(final ScrollView scrollView, final View view) {
        // Posted so the offset is measured after the pending layout pass.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    int top = getTopInScrollView(scrollView, view);
                    scrollView.scrollTo(0, top);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
