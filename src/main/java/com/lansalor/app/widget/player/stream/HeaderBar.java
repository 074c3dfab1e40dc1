/*
 * A camera header bar view that shows the device name, a settings or options button, either a
 * recordings count or a local-storage icon, a connection status panel and, for video floodlights,
 * a countdown of the light's remaining on time. The constructor stores its arguments and calls
 * setup, which finds the child views, wires clicks to the optional listeners and ends in
 * onChangeCameraStatus, which calls updateHeaderBar while online. updateHeaderBar is the central
 * refresh and does nothing until a camera is set. The floodlight countdown is a Runnable that
 * reposts itself on a Handler, with a flag that keeps a second loop from being queued. The UX4
 * flag switches the recordings count from the layout's own text view to the injected binding, so
 * that binding must be non-null when the flag is true.
 */
package com.lansalor.app.widget.player.stream;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.lansalor.app.R;
import com.lansalor.app.databinding.NumRecordingsIconBinding;
import com.lansalor.app.timeline.IsCvrEnabledInteractor;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;
import com.lansalor.app.widget.player.record.VideoViewLayout;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.device.DeviceModelUtils;
import com.lansalor.devices.widget.coachmarks.CoachMarkType;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;

import java.util.Objects;

/**
 * Built in code with a camera that may be null; a later setCameraInfo supplies or replaces it.
 */
public class HeaderBar extends FrameLayout
{


    public static final String TAG = "com.lansalor.app.widget.player.stream.HeaderBar";
    private final int IMAGE_LEVEL_CAMERA_OFFLINE = 101;
    public static final int UPDATE_ICON_INTERVAL = 1000;

    /**
     * Used only when isUX4Available is true; the three-argument constructor passes null here
     * together with false.
     */
    private final NumRecordingsIconBinding numRecordings;
    /**
     * Gates updateCoachmarks, so no coach mark is requested until the owner reports the bar as
     * fully visible.
     */
    private boolean isHeaderBarFullyVisible = false;
    /**
     * Starts true so that the onChangeCameraStatus call at the end of setup refreshes the bar
     * immediately.
     */
    private boolean isOnline = true;
    /**
     * When true, updateHeaderBar skips the status panel, so the panel and its controller are never
     * created.
     */
    private boolean isPositionMode = false;
    /**
     * False forces the local-storage icon in place of the count, whatever isLocalStorageAvailable
     * says.
     */
    private boolean showRecordNumbers = true;

    public interface OnHeaderBarButtonClickedListener
    {
        void onHeaderBarOptionButtonClicked(HeaderBar headerBar);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the view, and
     * countdown ticks run on that thread.
     */
    Handler floodLightRemainingTimeHandler = new Handler();
    /**
     * True while a countdown tick is queued or running; checked so a second copy of the Runnable
     * is not posted.
     */
    boolean floodLightRemainingTimerIsRunning = false;

    /**
     * Without a binding and with UX4 off, the layout's own text view shows the recordings count.
     */
    public HeaderBar(CameraInfo camera, Context context, boolean isPositionMode) {
        this(camera, context, isPositionMode, null, false, true);
    }

    /**
     * All fields are stored before setup because setup reads camera, isUX4Available, numRecordings
     * and showRecordNumbers; camera may be null here.
     */
    public HeaderBar(CameraInfo camera, Context context, boolean isPositionMode, NumRecordingsIconBinding binding, boolean isUX4Available, boolean showNumRecodrdings) {
        super(context);
        this.camera = camera;
        mContext = context;
        this.isPositionMode = isPositionMode;
        this.numRecordings = binding;
        this.isUX4Available = isUX4Available;
        this.showRecordNumbers = showNumRecodrdings;
        setup();
    }

    /**
     * When true, the numRecordings binding's root stands in for tvNumRecordings, and the
     * requireNonNull calls throw if the binding is missing.
     */
    final boolean isUX4Available;

    private CameraInfo camera;
    private Context mContext;
    private OnHeaderBarButtonClickedListener mHeaderBarButtonListener;

    public LinearLayout layoutActions;
    public LinearLayout layoutNameTime;

    private TextView textViewCameraName;
    private ImageView imageViewSettingsGear;
    private ImageView imageViewLocalStorage;
    private TextView tvFloodlightTimeRemaning;

    private DeviceWidgetStatusPanel statusPanel;
    private DeviceStatusPanelController statusPanelController;
    private TextView tvNumRecordings;
    private View breadcrumb;

    private boolean isLocalStorageAvailable;
    /**
     * Chooses the horizontal options icon over the settings gear in updateOptionsButton.
     */
    private boolean hasMultipleActionsUnderSettingsButton = false;

    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private int index;

    public CameraInfo getCameraInfo()
    {
        return camera;
    }

    /**
     * Swapping one camera for another keeps the existing views and click listeners, which read the
     * camera field at click time. The refresh is posted to the view's message queue rather than
     * run inline.
     */
    public void setCameraInfo(CameraInfo camera)
    {
        // First camera assignment builds the view, later ones only refresh it
        if (this.camera == null)
        {
            this.camera = camera;
            setup();
            return;
        }
        this.camera = camera;
        // The status panel controller is rebuilt for the new camera on the next refresh.
        statusPanelController = null;
        post(new Runnable()
        {
            @Override
            public void run()
            {
                updateHeaderBar();
            }
        });
    }


    /**
     * Safe to call again: inflation is skipped when the views already exist, and the lookups and
     * listeners are simply redone.
     */
    private void setup()
    {
        if (DeviceModelUtils.isVideoFloodlight(camera))
        {
            setBackgroundResource(R.drawable.header_bar_background_for_floodlight);
        }
        else
        {
            setBackgroundResource(R.drawable.header_bar_background);
        }
        // A second setup (from setCameraInfo after a null camera) reuses the inflated children
        // instead of adding a second copy of the layout.
        if (layoutNameTime == null)
        {
            inflate(mContext, R.layout.header_bar, this);
        }

        layoutNameTime      = (LinearLayout) findViewById(R.id.header_bar_layout_camera_info);
        textViewCameraName  = (TextView) layoutNameTime.findViewById(R.id.header_bar_textview_camera_name);
        textViewCameraName.setTypeface(AppTypeface.BOLD);
        if (camera != null)
        {
            textViewCameraName.setText(camera.getDeviceName());
        }

        layoutActions           = (LinearLayout) findViewById(R.id.header_bar_layout_actions);
        imageViewSettingsGear   = (ImageView) findViewById(R.id.header_bar_imageview_settings_gear);
        breadcrumb   = findViewById(R.id.header_bar_breadcrumb);
        // Taps are dropped when no header bar listener is set.
        imageViewSettingsGear.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mHeaderBarButtonListener != null)
                {
                    mHeaderBarButtonListener.onHeaderBarOptionButtonClicked(HeaderBar.this);
                }

            }
        });

        imageViewLocalStorage   = (ImageView) findViewById(R.id.header_bar_imageview_local_storage);
        // The camera is read when the tap happens, so it reflects the latest setCameraInfo or a
        // null after releaseFull.
        imageViewLocalStorage.setOnClickListener(view -> {
            if(onBtnNumRecordingsClickListener!=null){
                onBtnNumRecordingsClickListener.onBtnLocalStorageClicked(camera);
            }
        });
        // Must follow the gear lookup, since updateOptionsButton sets the gear's image and
        // visibility.
        updateOptionsButton();
        tvFloodlightTimeRemaning = (TextView)findViewById(R.id.header_bar_floodlight_remaining);
        tvNumRecordings = (TextView)findViewById(R.id.header_bar_textview_num_recordings);
        tvNumRecordings.setTypeface(AppTypeface.BOLD);

        // With no camera the count is hidden and gets no click listener; the listener is attached
        // when setCameraInfo later calls setup again.
        if (this.camera == null) {
            if(isUX4Available){
                Objects.requireNonNull(numRecordings).getRoot().setVisibility(GONE);
            }else{
                tvNumRecordings.setVisibility(GONE);
            }
        } else {
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends an analytics event that carries the camera's display order before
                    // forwarding the tap.
                    AppSingleton.getInstance().sendEventGA("Devices", "Library", "camera<" + camera.getDisplayOrder() + ">");
                    if(onBtnNumRecordingsClickListener!=null){
                        onBtnNumRecordingsClickListener.onBtnNumRecordingsClicked(camera);
                    }else{
                        ArloLog.e(TAG, "There is no interface implementation added for switching on library filter view.");
                    }
                }
            };
            if(isUX4Available){
                Objects.requireNonNull(numRecordings).getRoot().setOnClickListener(onClickListener);
            }else{
                tvNumRecordings.setOnClickListener(onClickListener);
            }

        }
        // Runs last because updateHeaderBar uses the floodlight and count views looked up above.
        onChangeCameraStatus();
    }

    public View getFloodlightTimeRemaning()
    {
        return tvFloodlightTimeRemaning;
    }

    /**
     * Created lazily and added once to the name layout with a top margin; later calls return the
     * same panel.
     */
    private DeviceWidgetStatusPanel getOrCreateStatusPanel(){
        if(statusPanel==null){
            statusPanel = new DeviceWidgetStatusPanel(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin =  getContext().getResources().getDimensionPixelSize(R.dimen.device_widget_sensors_margin);

            layoutNameTime.addView(statusPanel, params);
        }
        return statusPanel;
    }

    private DeviceStatusPanelController getOrCreateStatusPanelController(){
        if(statusPanelController==null){
            // The controller keeps the camera it was created with; setCameraInfo clears it so a
            // new camera gets a new controller.
            statusPanelController = new DeviceStatusPanelController(getOrCreateStatusPanel(), this.camera);
        }
        return statusPanelController;
    }

    /**
     * Hidden when there is no camera or it is in the removed state; otherwise the icon depends on
     * hasMultipleActionsUnderSettingsButton.
     */
    private void updateOptionsButton() {
        if (camera == null || camera.getState() == DEVICE_STATE.removed)
        {
            imageViewSettingsGear.setVisibility(GONE);
        }
        else
        {
            if (hasMultipleActionsUnderSettingsButton)
            {
                imageViewSettingsGear.setImageResource(R.drawable.ic_options_ui_color_icon_horizontal);
            }
            else
            {
                imageViewSettingsGear.setImageResource(R.drawable.ic_settings_ui_color_icon);
            }
            imageViewSettingsGear.setVisibility(VISIBLE);
        }
    }


    /**
     * Called from setCameraInfo, onChangeCameraStatus and the capability setters; returns early
     * when no camera is set.
     */
    public void updateHeaderBar()
    {
        if(camera==null){
            return;
        }
        updateOptionsButton();

        //handle floodlight timer
        if (DeviceModelUtils.isVideoFloodlight(camera))
        {
            updateFloodLightRemainingTime();
        }

        textViewCameraName.setText(camera.getDeviceName());
        refreshNumRecordingsAndLocalStorageIcon();
        if(!isPositionMode){
            refreshStatusPanel();
        }
    }

    private void refreshStatusPanel() {
        // A missing camera counts as disconnected.
        boolean isConnected = camera != null && !camera.getPropertiesData().isConnectionNotAvailable();
        getOrCreateStatusPanelController().setActive(isConnected);
    }

    /**
     * Starts the loop only while the bar is shown, the light is on and no loop runs; the zero
     * delay makes the first tick run on the next pass of the queue. A hidden bar or a light that
     * is off stops the loop and clears the text.
     */
    private void updateFloodLightRemainingTime() {
        if(isShown()){
            if(camera!=null && camera.getFloodlight()!=null && camera.getFloodlight().isLightOn()){
                if(!floodLightRemainingTimerIsRunning){
                    floodLightRemainingTimerIsRunning = true;
                    tvFloodlightTimeRemaning.setVisibility(View.VISIBLE);
                    floodLightRemainingTimeHandler.postDelayed(updateFloodlightRemainingRunnable,0);
                }
            }else{
                if(floodLightRemainingTimerIsRunning){
                    floodLightRemainingTimerIsRunning = false;
                    tvFloodlightTimeRemaning.setVisibility(View.GONE);
                    tvFloodlightTimeRemaning.setText("");
                    floodLightRemainingTimeHandler.removeCallbacks(updateFloodlightRemainingRunnable);
                }
            }
        }else{
            floodLightRemainingTimerIsRunning = false;
            tvFloodlightTimeRemaning.setVisibility(View.GONE);
            tvFloodlightTimeRemaning.setText("");
            floodLightRemainingTimeHandler.removeCallbacks(updateFloodlightRemainingRunnable);
        }


    }

    /**
     * One countdown tick: it shows the remaining time and reposts itself, or hides the text and
     * stops without reposting.
     */
    Runnable updateFloodlightRemainingRunnable = new Runnable() {
        @Override
        public void run() {
            if(camera==null){
                return;
            }
            // Without floodlight data the text is hidden and the tick does not repost.
            if(camera.getFloodlight()==null){
                tvFloodlightTimeRemaning.setVisibility(GONE);
                return;
            }
            // Set only while the light is on and manual; otherwise the loop ends below.
            long delay = 0;

            if(camera.getFloodlight().isLightOn()&&camera.getFloodlight().isManual()){
                tvFloodlightTimeRemaning.setVisibility(View.VISIBLE);
                // Sleep time and clock are both compared in seconds. Example: sleep time 1000, now
                // 850, gives sec 149; 149 % 60 is 29, so the next tick comes in 29 s, when sec is
                // 120 and the following delay is 60 s.
                long sec = camera.getFloodlight().getSleepTimeAbsolute() - System.currentTimeMillis() / 1000 - 1;

                // Once the sleep time has passed, sec is clamped to 1, so the delay is 1 s and the
                // text keeps refreshing every second while the light is still reported on and
                // manual.
                if(sec<=0){
                    sec = 1;
                }
                long remainingSeconds = sec % 60;

                // Next refresh when the displayed minute changes
                delay = remainingSeconds == 0 ? 60 : remainingSeconds;

                tvFloodlightTimeRemaning.setText(DateTimeUtils.formatSecondTimerToMinutes(HeaderBar.this.getContext(), sec));
            }else {
                tvFloodlightTimeRemaning.setVisibility(GONE);
                tvFloodlightTimeRemaning.setText("");
                floodLightRemainingTimerIsRunning = false;
                return;
            }
            // The delay is in seconds and is converted to milliseconds here.
            floodLightRemainingTimeHandler.postDelayed(this,delay*1000);
        }
    };

    /**
     * Local storage or a disabled count shows the icon and hides the count. Otherwise the count
     * shows the camera's media object count, the icon is hidden and coach marks are considered;
     * only this branch reaches updateCoachmarks.
     */
    public void refreshNumRecordingsAndLocalStorageIcon(){
        if( isLocalStorageAvailable || !showRecordNumbers){
            imageViewLocalStorage.setVisibility(VISIBLE);
            showRecordNumbersView(false);
        }
        else
        {
            if( showRecordNumbers){
                showRecordNumbersView(true);
                // Shows 0 when no camera is set.
                setRecordingsQuantity(camera != null ? camera.getMediaObjectCount() : 0);
                imageViewLocalStorage.setVisibility(GONE);
                updateCoachmarks();
            }
        }

    }

    /**
     * ViewKt.setVisible switches between VISIBLE and GONE, so a hidden count takes no layout
     * space.
     */
    private void showRecordNumbersView(boolean visible) {
        if(isUX4Available){
            // For UX4 the visibility is set on the binding's root view
            ViewKt.setVisible(numRecordings.getRoot(), visible);
        }else{
            ViewKt.setVisible(tvNumRecordings, visible);
        }
    }

    /**
     * Writes the count as a plain decimal string into the binding's text child or the layout's
     * text view.
     */
    private void setRecordingsQuantity(int quantity) {
        if(isUX4Available){
            numRecordings.text.setText(String.valueOf(quantity));
        }else{
            tvNumRecordings.setText(String.valueOf(quantity));
        }

    }

    /**
     * Receives taps on both the recordings count and the local-storage icon.
     */
    private VideoViewLayout.OnBtnNumRecordingsClickListener onBtnNumRecordingsClickListener;


    public void setIsHeaderBarFullyVisible(boolean isFullyVisible)
    {
        isHeaderBarFullyVisible = isFullyVisible;
    }

    /**
     * A doorbell coach mark, anchored to the count, ends the call. Otherwise the CVR timeline mark
     * and then the GoV2 LTE setup mark are each checked, and both anchor to the gear, so one call
     * can request both.
     */
    public void updateCoachmarks() {
        // Coach marks are only shown while the header bar is fully visible
        if(!isHeaderBarFullyVisible){
            return;
        }
        if(DeviceModelUtils.isVideoDoorbell(camera)){
            if(CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL, camera)){
                CoachMark mark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL);
                CoachMarkCloseHandler handler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_LIBRARY_VIDEO_DOORBELL);
                CoachMarkManager.displayCoachMark(isUX4Available
                        ?
                        Objects.requireNonNull(numRecordings).getRoot()
                        :
                        tvNumRecordings, mark, null, handler);
                return;
            }
        }

        // Conditions short-circuit left to right; the privacy-shutter clause allows the mark only
        // when the camera has no shutter or the shutter CVR explanation has already been shown.
        if(new IsCvrEnabledInteractor(camera, VuezoneModel.getArloSmart()).invoke()
        && camera.isOnlineForStreaming()
        && CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_CVR_TIMELINE, camera)
                && (!camera.hasPrivacyShutter() || PreferencesManagerProvider.getPreferencesManager().getHasPrivacyShutterCVRExplanationBeenShown())  )
        {
            showCVRTimelineCoachMark();
        }

        if(DeviceModelUtils.isGoV2(camera)){
            if(CoachMarkManager.coachMarkDisplayIsNeeded(CoachMarkType.EXPLAIN_GOV2_SETUP_LTE, camera)
                    && (!CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_WIFI))
                    && (!CoachMarkManager.isDisplaying(CoachMarkType.EXPLAIN_GOV2_CONNECT_TO_LTE)) ){
                CoachMark mark = CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_GOV2_SETUP_LTE);
                CoachMarkCloseHandler handler = new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_GOV2_SETUP_LTE);
                CoachMarkManager.displayCoachMark(imageViewSettingsGear, mark, null, handler);
            }

        }

    }

    /**
     * Builds the CVR timeline mark and a close handler for the same type, then anchors the mark to
     * the settings gear.
     */
    private void showCVRTimelineCoachMark() {
        CoachMark mark =
                CoachMarkManager.generateCoachMark(getContext(), CoachMarkType.EXPLAIN_CVR_TIMELINE);
        CoachMarkCloseHandler handler =
                new CoachMarkCloseHandler(CoachMarkType.EXPLAIN_CVR_TIMELINE);

        CoachMarkManager.displayCoachMark(imageViewSettingsGear, mark, null, handler);

    }




    // *************************************************************************************************************************************************
    //
    // SETTERS
    //
    // *************************************************************************************************************************************************

    private void onChangeCameraStatus()
    {
        // The actions layout is shown in either case; while offline, the refresh is skipped and
        // the bar keeps its last content.
        layoutActions.setVisibility(VISIBLE);
        if (isOnline)
        {
            updateHeaderBar();
        }
    }

    /**
     * The flag changes at once, but the refresh goes through runOnUiThread, which runs immediately
     * when already on the UI thread. The cast requires the view's context to be an Activity.
     */
    public void setOnline(boolean isOnline)
    {
        this.isOnline = isOnline;
        ((Activity) getContext()).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                onChangeCameraStatus();
            }
        });
    }
    public boolean isOnline()
    {
        return isOnline;
    }

    // *************************************************************************************************************************************************
    //
    // GETTERS
    //
    // *************************************************************************************************************************************************

    public View getSettingsImageView()
    {
        return imageViewSettingsGear;
    }

    // *************************************************************************************************************************************************
    //
    // MANAGE VIEW
    //
    // *************************************************************************************************************************************************

    public void setTextViewCameraNameSize(float fSize)
    {
        // The size is read in dp, not sp.
        textViewCameraName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fSize);
    }

    // *************************************************************************************************************************************************
    //
    // OTHERS
    //
    // *************************************************************************************************************************************************

    public void releaseFull()
    {
        // Only the camera is cleared: later updateHeaderBar calls return early, and a queued
        // countdown tick returns at its null check without reposting.
        camera = null;
    }

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int indx)
    {
        index = indx;
    }

    public void setOnBtnNumRecordingsClickListener(VideoViewLayout.OnBtnNumRecordingsClickListener onBtnNumRecordingsClickListener) {
        this.onBtnNumRecordingsClickListener = onBtnNumRecordingsClickListener;
    }

    /**
     * Afterwards, count taps only log an error and local-storage taps do nothing.
     */
    public void clearOnBtnNumRecordingsClickListener() {
        this.onBtnNumRecordingsClickListener = null;
    }

    /**
     * The capabilities argument is ignored; the call only triggers a refresh.
     */
    public void setDeviceCapabilities(DeviceCapabilities deviceCapabilities) {
        updateHeaderBar();
    }

    /**
     * The capabilities argument is ignored; the call only triggers a refresh.
     */
    public void setParentDeviceCapabilities(DeviceCapabilities capabilities) {
        updateHeaderBar();
    }

    public void setOnHeaderBarButtonClickedListener(OnHeaderBarButtonClickedListener mOnHeaderBarButtonListener)
    {
        // Only one listener is kept; setting another replaces it, and null stops the forwarding.
        mHeaderBarButtonListener = mOnHeaderBarButtonListener;
    }

    public void setLocalStorageAvailable(boolean isLocalStorageAvailable) {
        this.isLocalStorageAvailable = isLocalStorageAvailable;
        // Refreshes straight away, so the icon and count swap as soon as availability changes.
        refreshNumRecordingsAndLocalStorageIcon();
    }

    public void setSettingsBreadcrumbVisible(boolean visible){
        // GONE rather than INVISIBLE, so a hidden breadcrumb takes no space.
        breadcrumb.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHasMultipleActionsUnderSettingsButton(boolean hasMultipleActionsUnderSettingsButton) {
        this.hasMultipleActionsUnderSettingsButton = hasMultipleActionsUnderSettingsButton;
        // Updates the gear's icon straight away; it stays hidden if there is no camera or the
        // camera was removed.
        updateOptionsButton();
    }
}
