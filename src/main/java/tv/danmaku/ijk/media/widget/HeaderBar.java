/*
 * A RelativeLayout bar for one camera: name, media count or local-storage icon, device status
 * panel, settings or overflow button, and, for video floodlights, a countdown of the light's
 * remaining on-time. The constructor and setCameraInfo supply the CameraInfo and capabilities, and
 * setup inflates the layout once, binds the views, wires the click listeners and ends by calling
 * onChangeCameraStatus. updateHeaderBar is the common refresh that the setters, the online change
 * and setCameraInfo call. The floodlight countdown is a Runnable on a Handler that reposts itself
 * while the light is on. Button clicks are handed to listeners the host registers, or open device
 * settings directly.
 */
package tv.danmaku.ijk.media.widget;

import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.SirenInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.app.widget.ArloTextView;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;

import java.util.ArrayList;

public class HeaderBar extends RelativeLayout {

    public interface OnLTESirenClickListener {
        void onLTESirenClick(View v, SirenInfo siren, boolean wasOn);
    }

    public static final String TAG = HeaderBar.class.getName();

    public static final int UPDATE_ICON_INTERVAL = 1000;
    private final int IMAGE_LEVEL_CAMERA_OFFLINE = 101;

    /**
     * The camera used to populate the bar
     */
    private CameraInfo camera;

    /**
     * The context the bar was created with
     */
    private Context mContext;

    /**
     * Indicates if the HeaderBar is fully visible
     */
    private boolean isHeaderBarFullyVisible = false;

    /**
     * Controller used in the bar buttons
     */
    private IjkPlayerController controller;

    /**
     * Indicates if the camera is in microphone mode or not
     */
    private boolean isMic = false;

    /**
     * Indicates if the camera is recording or not
     */
    private boolean isRecording = false;
    /**
     * Starts true, so the onChangeCameraStatus call at the end of setup refreshes the bar at once
     * unless setOnline(false) has been called first.
     */
    private boolean isOnline = true;

    /** Indicates if the header bar is in position mode */
    private boolean isPositionMode = false;

    /**
     * Receives gear clicks only when shouldDisplaySettingsPopup is true; while null, such clicks
     * do nothing.
     */
    private OnHeaderBarButtonClickedListener mHeaderBarButtonListener;

    /**
     * Index used on the list view
     */
    private int index;

    private boolean isRecordingBar;

    /**
     * Kept up to date by the constructor, setCameraInfo and the two capability setters, each
     * setter also triggering updateHeaderBar.
     */
    private DeviceCapabilities mDeviceCapabilities;
    /**
     * setCameraInfo overwrites this only when the new camera has a parent base station, so
     * otherwise the previous value stays.
     */
    private DeviceCapabilities mParentDeviceCapabilities;

    /**
     * The layout with the camera name.
     */
    public LinearLayout layoutNameTime;

    /**
     * The layout with the action buttons.
     */
    public LinearLayout layoutActions;

    /**
     * The action buttons.
     */
    private ImageView imageViewSettingsGear;
    /**
     * Shown instead of tvNumRecordings while isLocalStorageAvailable is true.
     */
    private ImageView imageViewLocalStorage;

    /**
     * Shows the camera name
     */
    private ArloTextView textViewCameraName;

    private ArloTextView tvMessage;

    private PopupWindow mPopupMessage;

    private ArloTextView tvNumRecordings;
    /**
     * Holds the floodlight countdown text; hidden and emptied whenever the countdown stops.
     */
    private ArloTextView tvFloodlightTimeRemaning;

    private TextView textGoToTimelineHistory;
    private View viewForAnimation;
    private VideoViewLayout.OnBtnNumRecordingsClickListener onBtnNumRecordingsClickListener;
    private DeviceWidgetStatusPanel statusPanel;
    private DeviceStatusPanelController statusPanelController;
    /**
     * Starts false, so the recording count is shown until setLocalStorageAvailable(true) is
     * called.
     */
    private boolean isLocalStorageAvailable;

    public CameraInfo getCameraInfo() { return camera; }

    public void setCameraInfo(CameraInfo cameraInfo) {
        // With no current camera the views are set up again through setup(), which inflates the
        // layout only once. Otherwise the existing views are only refreshed.
        if (camera == null) {
            camera = cameraInfo;

            setup();
        } else {
            camera = cameraInfo;
            // The status panel controller is built around one camera, so it is replaced rather
            // than reused for the new one.
            statusPanelController = new DeviceStatusPanelController(statusPanel, camera);
            mDeviceCapabilities = camera.getDeviceCapabilities();
            BaseStation basestation =
                    camera.getParentBasestation();
            if (basestation != null) {
                mParentDeviceCapabilities =
                        basestation.getDeviceCapabilities();
            }
            // post queues the refresh on the view's UI thread message queue instead of running it
            // inline in the caller.
            post(new Runnable() {
                @Override
                public void run() {
                    updateHeaderBar();
                }
            });
        }
    }

    /**
     * cameraInfo may be null; then both capabilities stay null, the gear and the count are hidden,
     * and updateHeaderBar does nothing until a camera is set.
     */
    public HeaderBar(CameraInfo cameraInfo, Context context, boolean inPositionMode) {
        super(context);
        camera = cameraInfo;
        mContext = context;
        isPositionMode = inPositionMode;
        if (camera != null) {
            mDeviceCapabilities =
                    camera.getDeviceCapabilities();

            BaseStation basestation =
                    camera.getParentBasestation();
            if (basestation != null) {
                mParentDeviceCapabilities =
                        basestation.getDeviceCapabilities();
            }
        }
        setup();
    }

    /**
     * Setup the widget
     */
    private void setup() {
        if(DeviceModelUtils.isVideoFloodlight(camera)) {
            this.setBackgroundResource(R.drawable.header_bar_background_for_floodlight);
        } else {
            this.setBackgroundResource(R.drawable.header_bar_background);
        }
        // layoutNameTime is null only before the first inflation, so a second setup (setCameraInfo
        // after releaseFull cleared the camera) reuses the existing views instead of adding a
        // second copy of the layout.
        if (layoutNameTime == null) {
            addView(inflate(mContext, R.layout.header_bar, null));
        }
        setGravity(Gravity.CENTER);

        layoutNameTime = (LinearLayout) findViewById(R.id.header_bar_layout_camera_info);
        textViewCameraName = (ArloTextView) layoutNameTime.findViewById(R.id.header_bar_textview_camera_name);

        textViewCameraName.setTypeface(AppTypeface.BOLD);

        if (camera != null) {
            textViewCameraName.setText(camera.getDeviceName());
        }

        statusPanel = (DeviceWidgetStatusPanel) findViewById(R.id.header_bar_status_panel);
        // The controller is created with the camera at setup time; a later setCameraInfo builds a
        // new one for the new camera.
        statusPanelController = new DeviceStatusPanelController(statusPanel, camera);

        layoutActions = (LinearLayout) findViewById(R.id.header_bar_layout_actions);

        imageViewSettingsGear = (ImageView) findViewById(R.id.header_bar_imageview_settings_gear);
        imageViewSettingsGear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // In popup mode the host listener shows the menu; otherwise the click goes
                // straight to the device settings screen.
                if (shouldDisplaySettingsPopup()) {
                    if (mHeaderBarButtonListener != null) {
                        mHeaderBarButtonListener.onHeaderBarOptionButtonClicked(HeaderBar.this);
                    }
                } else {
                    AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");

                    if (getCameraInfo() != null) {
                        ((MainScreenActivity) mContext).clearModesBackStack();

                        Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
                        // The settings activity gets a fast-forward target of the device settings
                        // page and the camera's device id to pick the device.
                        intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_DEVICE_SETTINGS);
                        intent.putExtra("com.lansalor.app.CAMERA_INFO", camera.getDeviceId());
                        getContext().startActivity(intent);
                    }
                }
            }
        });

        imageViewLocalStorage = (ImageView) findViewById(R.id.header_bar_imageview_local_storage);
        // Handing the camera to the listener lets the host open local storage for this bar's
        // device.
        imageViewLocalStorage.setOnClickListener(v -> {
            if (onBtnNumRecordingsClickListener != null) {
                onBtnNumRecordingsClickListener.onBtnLocalStorageClicked(camera);
            }
        });
        updateOptionsButton();

        tvFloodlightTimeRemaning = (ArloTextView) findViewById(R.id.header_bar_floodlight_remaining);
        tvNumRecordings = (ArloTextView) findViewById(R.id.header_bar_textview_num_recordings);
        tvNumRecordings.setTypeface(AppTypeface.BOLD);
        // With no camera the count stays hidden and gets no click listener.
        if (camera == null) {
            tvNumRecordings.setVisibility(GONE);
        } else {
            tvNumRecordings.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppSingleton.getInstance().sendEventGA("Devices", "Library", "camera<" + camera.getDisplayOrder() + ">");

                    if (onBtnNumRecordingsClickListener != null) {
                        onBtnNumRecordingsClickListener.onBtnNumRecordingsClicked(camera);

                        // After the host is told, the server-side library media count for this
                        // camera's unique id is reset, with a null second argument.
                        ArrayList<String> cameraIds = new ArrayList<>();
                        cameraIds.add(camera.getUniqueId());
                        HttpApi.getInstance().resetLibraryMediaCount(cameraIds, null);
                    } else {
                        // Without a listener, the click is only logged and the media count is not
                        // reset.
                        Log.e(TAG, "There is no interface implementation added for switching on library filter view.");
                    }
                }
            });
        }

        // Must come last: updateHeaderBar reads tvNumRecordings, tvFloodlightTimeRemaning and
        // statusPanel, which are bound above.
        onChangeCameraStatus();
        // Runs even when offline, so the panel shows the camera's state right after setup.
        statusPanelController.refreshView();
    }

    public void hideMessageWindow() {
        // Any exception from dismiss, including a NullPointerException when no popup has been
        // assigned, is logged and swallowed.
        try {
            mPopupMessage.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "Exception when hiding message window: " + e.getMessage());
        }
    }

    private void updateOptionsButton() {
        // A missing or removed camera hides the button entirely, so neither click path can run.
        if (camera != null && camera.getState() != DEVICE_STATE.removed) {
            if (shouldDisplaySettingsPopup()) {
                // alert settings or CVR are shown in a popup menu
                imageViewSettingsGear.setImageResource(R.drawable.overflow_green_selector);
            } else {
                // opens the device settings directly
                imageViewSettingsGear.setImageResource(R.drawable.settings_green_selector);
            }
            imageViewSettingsGear.setVisibility(View.VISIBLE);
        } else {
            imageViewSettingsGear.setVisibility(View.GONE);
        }
    }

    public void updateHeaderBar() {
        // With no camera (before one is set, or after releaseFull) nothing is refreshed.
        if (camera == null) {
            return;
        }

        updateOptionsButton();

        if(DeviceModelUtils.isVideoFloodlight(camera)) {
            updateFloodLightRemainingTime();
        }
        textViewCameraName.setText(camera.getDeviceName());
        refreshNumRecordingsAndLocalStorageIcon();

        // When the connection is reported unavailable the panel is hidden and not refreshed; it is
        // refreshed again once it becomes visible.
        if (camera.getPropertiesData().isConnectionNotAvailable()) {
            statusPanel.setVisibility(View.GONE);
        } else {
            statusPanel.setVisibility(View.VISIBLE);
            statusPanelController.refreshView();
        }
    }

    // Handler used to refresh the remaining floodlight time while the light is on.
    Handler floodLightRemainingTimeHandler = new Handler();
    /**
     * Guards against posting the countdown Runnable twice; it is cleared when the countdown stops.
     */
    boolean floodLightRemainingTimerIsRunning = false;
    Runnable updateFloodlightRemainingRunnable = new Runnable() {
        @Override
        public void run() {
            if(camera == null) {
                return;
            }
            long delay=0;
            if (camera.getFloodlight() != null && DeviceModelUtils.isVideoFloodlight(camera)) {
                if(camera.getFloodlight().isLightOn()) {
                    tvFloodlightTimeRemaning.setVisibility(View.VISIBLE);
                    long floodlightTimeEpochSeconds = camera.getFloodlight().getSleepTimeAbsolute();
                    long nowTimeEpochSeconds = System.currentTimeMillis() / 1000;
                    // Remaining time in whole seconds, one less than the gap to the absolute sleep
                    // time, treated as epoch seconds since the clock is divided by 1000.
                    long remainingSeconds = floodlightTimeEpochSeconds - nowTimeEpochSeconds - 1;
                    // if for some reason remaining seconds is negative, show 1 second
                    if(remainingSeconds <= 0) {
                        remainingSeconds = 1;
                    }
                    // Schedules the next run for when the remaining time reaches a multiple of 60.
                    // Example: sleep time at now + 125 gives remaining 124 and delay 124 % 60 = 4;
                    // four seconds later remaining is 120, delay becomes 0 and is set to 60, so
                    // later updates fall on whole minutes.
                    delay = remainingSeconds % 60;
                    if(delay == 0) {
                        delay = 60;
                    }
                    tvFloodlightTimeRemaning.setText(DateTimeUtils.formatSecondTimerToMinutes(getContext(), remainingSeconds));
                } else {
                    tvFloodlightTimeRemaning.setVisibility(View.GONE);
                    tvFloodlightTimeRemaning.setText("");
                    // Clearing the flag lets updateFloodLightRemainingTime start a new countdown
                    // the next time the light turns on.
                    floodLightRemainingTimerIsRunning = false;
                    return;
                }
                // Reposts itself while the floodlight is on. A light that is off, removeCallbacks
                // in updateFloodLightRemainingTime or a null camera stops the loop.
                floodLightRemainingTimeHandler.postDelayed(this, delay * 1000);
            }else{
                // No floodlight data: the text is hidden and the Runnable is not reposted.
                tvFloodlightTimeRemaning.setVisibility(View.GONE);
            }
        }
    };

    private void updateFloodLightRemainingTime() {
        // The countdown runs only while the bar is shown; a hidden bar always stops it, whatever
        // the light state.
        if(isShown()) {
            if (camera.getFloodlight() != null && camera.getFloodlight().isLightOn()) {
                if(!floodLightRemainingTimerIsRunning) {
                    floodLightRemainingTimerIsRunning = true;
                    tvFloodlightTimeRemaning.setVisibility(View.VISIBLE);
                    // A zero delay still goes through the message queue, so the first update runs
                    // after the current call returns.
                    floodLightRemainingTimeHandler.postDelayed(updateFloodlightRemainingRunnable, 0);
                }
            } else {
                if(floodLightRemainingTimerIsRunning) {
                    floodLightRemainingTimerIsRunning = false;
                    tvFloodlightTimeRemaning.setVisibility(View.GONE);
                    tvFloodlightTimeRemaning.setText("");
                    // removeCallbacks drops the pending repost, ending the loop even though the
                    // Runnable itself has not seen the light turn off.
                    floodLightRemainingTimeHandler.removeCallbacks(updateFloodlightRemainingRunnable);
                }
            }
        } else {
            floodLightRemainingTimerIsRunning = false;
            tvFloodlightTimeRemaning.setVisibility(View.GONE);
            tvFloodlightTimeRemaning.setText("");
            floodLightRemainingTimeHandler.removeCallbacks(updateFloodlightRemainingRunnable);
        }
    }

    public void refreshNumRecordingsAndLocalStorageIcon() {
        // Exactly one of the local-storage icon and the count is visible. The count branch reads
        // the camera, so it needs one to be set.
        if (isLocalStorageAvailable) {
            imageViewLocalStorage.setVisibility(View.VISIBLE);
            tvNumRecordings.setVisibility(View.GONE);

        } else {
            tvNumRecordings.setText(String.valueOf(camera.getMediaObjectCount()));
            tvNumRecordings.setVisibility(View.VISIBLE);
            imageViewLocalStorage.setVisibility(View.GONE);

            // Coachmarks are only considered while the count is visible, since that is their
            // anchor.
            updateCoachmarks();
        }
    }

    /**
     * Sets whether the HeaderBar is fully visible or not. This is used in order to show coachmarks.
     * @param visible Indicates if the HeaderBar is fully visible or not
     */
    public void setIsHeaderBarFullyVisible(boolean visible) {
        this.isHeaderBarFullyVisible = visible;
    }

    /**
     * Displays the library coachmark for video doorbells on the number of recordings icon if needed
     */
    public void updateCoachmarks() {
        // Called on every count refresh, so the coachmark is skipped until
        // setIsHeaderBarFullyVisible(true) has been called.
        if (!isHeaderBarFullyVisible) {
            return;
        }
        // Library video doorbell
        if (DeviceModelUtils.isVideoDoorbell(camera) && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL, camera)) {
            CoachMark libraryDoorbell = CoachMarkManager.generateCoachMark(this.getContext(), CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL);
            CoachMarkCloseHandler closeHandler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL);
            // Anchored on the count view, with a close handler for the same coachmark type and a
            // null third argument.
            CoachMarkManager.displayCoachMark(tvNumRecordings, libraryDoorbell, null, closeHandler);
        }
    }

    private void onChangeCameraStatus() {
        // The actions layout is made visible on every status change; when offline the rest of the
        // bar keeps its last contents.
        layoutActions.setVisibility(VISIBLE);
        if (isOnline) {
            updateHeaderBar();
        }
    }

    protected void changeWidth(int width) {
        // The cast requires the bar's parent to give it FrameLayout.LayoutParams; other parents
        // make it throw ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = width;
        setLayoutParams(params);
    }

    public void setController(IjkPlayerController controller) {
        this.controller = controller;
    }

    public boolean isRecordingBar() {
        return isRecordingBar;
    }

    public void setRecordingBar(boolean isRecordingBar) {
        this.isRecordingBar = isRecordingBar;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        // May be called from any thread; the view work is moved to the UI thread, which needs the
        // context to be an Activity.
        this.isOnline = online;
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onChangeCameraStatus();
            }
        });
    }

    public void setTextViewCameraName(String name) {
        // A null name is ignored and the current text stays.
        if (name != null) {
            textViewCameraName.setText(name);
        }
    }

    public View getSettingsImageView() { return imageViewSettingsGear; }

    public void setTextViewCameraNameSize(float size) {
        // The size is taken in density-independent pixels, not scaled pixels.
        textViewCameraName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    protected void releaseFull() {
        // Once the camera is null, updateHeaderBar and the floodlight Runnable return early, and
        // the next setCameraInfo goes through setup again.
        camera = null;
        controller = null;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Sets the listener for when the Library button is clicked
     *
     * @param onBtnNumRecordingsClickListener The listener for when the Library button is clicked
     */
    public void setOnBtnNumRecordingsClickListener(VideoViewLayout.OnBtnNumRecordingsClickListener onBtnNumRecordingsClickListener) {
        this.onBtnNumRecordingsClickListener = onBtnNumRecordingsClickListener;
    }

    /**
     * Unregisters the listener when the Library button is clicked
     */
    public void clearOnBtnNumRecordingsClickListener() {
        onBtnNumRecordingsClickListener = null;
    }

    public void setDeviceCapabilities(DeviceCapabilities deviceCaps) {
        mDeviceCapabilities = deviceCaps;
        updateHeaderBar();
    }

    public void setParentDeviceCapabilities(DeviceCapabilities deviceCaps) {
        mParentDeviceCapabilities = deviceCaps;
        updateHeaderBar();
    }

    private boolean shouldDisplaySettingsPopup() {
        // True when the camera offers alert settings or CVR; then the gear shows an overflow icon
        // and the click goes to the host listener.
        return (camera != null) && (camera.shouldDisplayAlertSettings()|| camera.shouldDisplayCVR());
    }

    public void setOnHeaderBarButtonClickedListener(OnHeaderBarButtonClickedListener listener) {
        this.mHeaderBarButtonListener = listener;
    }

    public View getOptionsPopupAnchor() {
        return imageViewSettingsGear;
    }

    public void setLocalStorageAvailable(boolean isLocalStorageAvailable) {
        // The icon or count is switched at once.
        this.isLocalStorageAvailable = isLocalStorageAvailable;
        refreshNumRecordingsAndLocalStorageIcon();
    }

    public interface OnHeaderBarButtonClickedListener {

        /**
         * Callback for the contextual menu button
         *
         * @param headerBar The header bar that pressed the button
         */
        void onHeaderBarOptionButtonClicked(final HeaderBar headerBar);
    }
}
