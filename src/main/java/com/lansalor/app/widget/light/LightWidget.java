/*
 * Renders one light as a widget with a name, an on/off vertical switch, loading and update
 * indicators, a status panel and an auto-off countdown, all driven by the LightInfo given through
 * setLightInfo. Each setter stores a value and calls refresh. refresh recomputes every visibility
 * from the light, its parent bridge and the widget's flags, then calls refreshTimer to restart the
 * countdown. With no light set, refresh draws only the tutorial placeholder, and only when
 * tutorial mode is on. User actions leave through three listener interfaces plus the base class's
 * settings click, so the widget only forwards them.
 */
package com.lansalor.app.widget.light;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.widget.VerticalSwitch;
import com.lansalor.app.widget.device.status.DeviceStatusPanel;
import com.lansalor.app.widget.device.status.DeviceStatusPanelController;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.enums.ConnectionState;
import com.lansalor.devices.enums.OnOff;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.lights.LightInfo;
import com.lansalor.devices.state.PowerState;
import com.lansalor.app.utils.DateTimeUtils;
import com.lansalor.devices.widget.BaseDeviceWidget;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

/**
 * Implements the switch's check listener so that toggles can be forwarded as onLightWidgetSwitched
 * events.
 */
public class LightWidget extends BaseDeviceWidget implements VerticalSwitch.OnCheckedChangeListener {

    private static final String TAG = LightWidget.class.getSimpleName();

    private LightInfo mLightInfo;
    private TextView mNameTextView;
    private ArloTextView mSpaceTextView;
    private VerticalSwitch mSwitch;
    private CountDownTimer mCountDownTimer;
    private ProgressBar mProgressBar;
    private ArloTextView mTimerTextView;
    private ProgressBar mUpdatingProgressBar;
    /**
     * The controller is rebuilt by setLightInfo and setTutorial and stays null until one of them
     * runs, which is why refresh checks it before activating it.
     */
    private DeviceWidgetStatusPanel statusPanel;
    private DeviceStatusPanelController statusPanelController;
    /**
     * These four flags take effect only through refresh. setUpdating is the one setter that stores
     * its flag without refreshing, so that change appears at the next refresh.
     */
    private boolean isLoading = false;
    private boolean isTutorial = false;
    private boolean isAlert = false;
    private boolean isUpdating = false;

    private View mImageAlert;
    private View mImageUpdating;


    private OnLightWidgetSwitchedListener mSwitchListener;
    private OnLightWidgetAlertClickListener mAlertListener;

    private OnLightWidgetUpdatingClickListener mUpdatingListener;

    public LightWidget(Context context) {
        super(context);
        setup();
    }

    public LightWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public LightWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.light_widget, this, true);

        mNameTextView = (TextView) findViewById(R.id.light_name_text_view);
        mNameTextView.setTypeface(AppTypeface.BOLD);

        mSpaceTextView = (ArloTextView) findViewById(R.id.light_space_text_view);
        mSpaceTextView.setTypeface(AppTypeface.BOLD);

        mSwitch = (VerticalSwitch) findViewById(R.id.light_switch);
        mSwitch.setCheckedChangeListener(this);

        statusPanel = findViewById(R.id.light_status_panel);

        mProgressBar = (ProgressBar) findViewById(R.id.light_progress_bar);
        mProgressBar.getIndeterminateDrawable().setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);

        mUpdatingProgressBar = (ProgressBar)findViewById(R.id.light_updating_progress_bar);
        mUpdatingProgressBar.getIndeterminateDrawable().setColorFilter(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent), PorterDuff.Mode.MULTIPLY);

        // Taps on the update spinner go to the alert listener, the same callback the alert icon
        // uses.
        mUpdatingProgressBar.setOnClickListener(v -> notifyAlertClick());

        mImageAlert = findViewById(R.id.light_imageview_alert);
        mImageAlert.setOnClickListener(v -> notifyAlertClick());

        mImageUpdating = findViewById(R.id.light_update_flag);
        mImageUpdating.setOnClickListener(v->notifyUpdatingClick());

        // A tap anywhere else on the widget is reported as a settings click through the base
        // class.
        setOnClickListener(v -> notifySettingsButtonClick());

        mTimerTextView = (ArloTextView) findViewById(R.id.light_timer_text_view);
    }

    public LightInfo getLightInfo() {
        return mLightInfo;
    }

    @Override
    public void refresh() {
        // Tutorial mode draws a fixed placeholder: a preset title, a visible but disabled switch,
        // and a countdown text made from 60 seconds formatted as minutes. Without tutorial mode
        // nothing is drawn.
        if (mLightInfo == null) {
            if (isTutorial) {
                mNameTextView.setText(getContext().getString(com.lansalor.commonresources.R.string.light_tutorial_title_security_light));
                mSwitch.setEnabled(false);

                //make sure alert icons are not visible in tutorial mode
                mProgressBar.setVisibility(View.GONE);
                mImageAlert.setVisibility(View.GONE);
                mUpdatingProgressBar.setVisibility(View.GONE);
                mImageUpdating.setVisibility(View.GONE);

                mSwitch.setVisibility(View.VISIBLE);
                mTimerTextView.setText(DateTimeUtils.formatSecondTimerToMinutes(getContext(), 60L));
                mTimerTextView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The switch appears only when every condition holds: not loading, role not USER, not
        // connecting, online, and neither the light nor its bridge updating. Otherwise it is GONE
        // rather than just disabled.
        mSwitch.setVisibility(!isLoading && mLightInfo.getUserRole() != USER_ROLE.USER && mLightInfo.getConnectionState() != ConnectionState.connecting && isOnline() && !mLightInfo.isUpdateInProgress()
                && !mLightInfo.isBridgeUpdateInProgress() ? View.VISIBLE : View.GONE);
        mSwitch.setEnabled(isOnline());
        mSwitch.setChecked(mLightInfo.getLampState() == OnOff.on);

        // Both reads of the update flag's visibility see the state left by the previous refresh,
        // because the flag is updated below. While the flag shows, the alert icon and the update
        // spinner stay hidden, so the flag takes precedence over them.
        mImageAlert.setVisibility(isAlert && mImageUpdating.getVisibility()==View.GONE ? View.VISIBLE : View.GONE);
        mUpdatingProgressBar.setVisibility(isUpdating && mImageUpdating.getVisibility()==View.GONE ? View.VISIBLE : View.GONE);

        // The parent is cast to BridgeInfo, so a light whose parent is another type throws
        // ClassCastException here. Visibility is changed and logged only when it differs from the
        // bridge's current update state.
        if(((BridgeInfo)mLightInfo.getParent()).isUpdateInProgress()
                && mImageUpdating.getVisibility()==View.GONE) {
            mImageUpdating.setVisibility(View.VISIBLE);
            ArloLog.d(TAG,"Is fw updating: Visible",true);
        }
        else if(!((BridgeInfo)mLightInfo.getParent()).isUpdateInProgress()
                && mImageUpdating.getVisibility()==View.VISIBLE){
            mImageUpdating.setVisibility(View.GONE);
            ArloLog.d(TAG,"Is fw updating: Gone",true);
        }


        // Connecting counts as loading for the spinner, matching the switch being hidden while
        // connecting.
        mProgressBar.setVisibility(isLoading || mLightInfo.getConnectionState() == ConnectionState.connecting ? View.VISIBLE : View.GONE);
        mNameTextView.setText(mLightInfo.getDeviceName());
        mSpaceTextView.setVisibility(View.GONE);

        if (this.statusPanelController != null) {
            statusPanelController.setActive(isOnline());
        }
        refreshTimer();
    }

    /**
     * Every call cancels any running countdown first, so repeated refreshes never leave two timers
     * updating the same text.
     */
    private void refreshTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // This is the number of seconds left before auto-off, and the countdown below also
        // decrements it on the shared LightInfo.
        long timeLeft = mLightInfo.getSleepTimeRel();  // In seconds

        // Show timer if the light is on and auto off timer is set.
        // Check for timeLeft is greater than 0 and is below one day.
        Boolean isManualLight = mLightInfo.isManualLight();
        // A null manual flag is treated as manual. Example: lamp on, duration 30 and timeLeft 90
        // give a 90000 ms timer ticking every 1000 ms. A timeLeft of 0, or of 86400 or more, skips
        // the countdown.
        if ((isManualLight != null ? isManualLight : true) && !isLoading && mLightInfo.getLampState() == OnOff.on && mLightInfo.getDuration() > 0 && (timeLeft > 0 && timeLeft < (24 * 60 * 60))) {
            mTimerTextView.setVisibility(View.VISIBLE);

            mCountDownTimer = new CountDownTimer(timeLeft * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Each tick is posted to the view's message queue and lowers sleepTimeRel on
                    // the light by one second, stopping at 0, then shows the new value. Starting
                    // from 90, the first tick shows 89.
                    post(() -> {
                        long timeSec = mLightInfo.getSleepTimeRel();
                        if (timeSec > 0) {
                            timeSec--;
                            mLightInfo.setSleepTimeRel(timeSec);
                        }

                        mTimerTextView.setText(DateTimeUtils.formatSecondTimerToMinutes(getContext(), timeSec));
                    });
                }

                @Override
                public void onFinish() {
                    // onFinish only drops the reference, and the timer text keeps its last value
                    // until refreshTimer runs again.
                    mCountDownTimer = null;
                }
            }.start();
        } else if (mLightInfo.getLampState() == OnOff.off || mLightInfo.getDuration() == 0) {
            mTimerTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Online requires the light to be available and its parent to be an online gateway. A null or
     * non-gateway parent counts as offline.
     */
    private boolean isOnline() {
        ArloSmartDevice parent = mLightInfo.getParent();
        return mLightInfo.getConnectionState() == ConnectionState.available && (parent != null && parent instanceof GatewayArloSmartDevice && ((GatewayArloSmartDevice) parent).isOnline());
    }

    /**
     * A fresh status panel controller is built for each light that is set, replacing any tutorial
     * controller.
     */
    public void setLightInfo(LightInfo lightInfo) {
        this.mLightInfo = lightInfo;
        this.statusPanelController = new DeviceStatusPanelController(statusPanel, mLightInfo);
        refresh();
    }

    /**
     * Turning tutorial off before any light is set keeps whatever controller was there before.
     */
    public void setTutorial(boolean isTutorial) {
        this.isTutorial = isTutorial;
        if (isTutorial) {
            this.statusPanelController = new TutorialStatusPanelController(statusPanel);
        } else if (mLightInfo != null) {
            this.statusPanelController = new DeviceStatusPanelController(statusPanel, mLightInfo);
        }
        refresh();
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        refresh();
    }

    public void setAlert(boolean isAlert) {
        this.isAlert = isAlert;
        refresh();
    }

    @Override
    public void setVisible(boolean isVisible) {
        // Any visibility change restarts the countdown from the light's current remaining time.
        super.setVisible(isVisible);
        refreshTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check matters because refreshTimer reads the light without checking it.
        if (mLightInfo != null) {
            refreshTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops ticks from updating the text and from decrementing the
        // light's remaining time while the widget is off screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Each listener setter keeps a single listener, and a later call replaces it. Events that
     * arrive while no listener is set are dropped.
     */
    public void setOnLightWidgetSwitchedListener(OnLightWidgetSwitchedListener listener) {
        mSwitchListener = listener;
    }

    public void setOnLightWidgetAlertClickListener(OnLightWidgetAlertClickListener listener) {
        mAlertListener = listener;
    }

    public void setOnLightWidgetUpdatingClickListener(OnLightWidgetUpdatingClickListener listener) {mUpdatingListener = listener;}

    @Override
    public void onCheckedChanged(VerticalSwitch vSwitch, boolean isChecked) {
        if (mSwitchListener != null) {
            mSwitchListener.onLightWidgetSwitched(this, isChecked);
        }
    }

    private void notifyAlertClick() {
        if (mAlertListener != null) {
            mAlertListener.onLightWidgetAlertClicked(this);
        }
    }

    private void notifyUpdatingClick() {
        if (mUpdatingListener != null)
            mUpdatingListener.onLightWidgetUpdatingClicked(this);
    }

    public void setUpdating(boolean isUpdating) {this.isUpdating=isUpdating;}

    public interface OnLightWidgetSwitchedListener {
        void onLightWidgetSwitched(LightWidget lightWidget, boolean isChecked);
    }

    public interface OnLightWidgetAlertClickListener {
        void onLightWidgetAlertClicked(LightWidget lightWidget);
    }

    public interface OnLightWidgetUpdatingClickListener {
        void onLightWidgetUpdatingClicked(LightWidget lightWidget);
    }

    /**
     * This controller has no device and is used in tutorial mode. refreshView always shows an
     * armed motion state and an on-battery power state instead of reading a light.
     */
    private class TutorialStatusPanelController extends DeviceStatusPanelController {

        public TutorialStatusPanelController(DeviceStatusPanel statusPanel) {
            super(statusPanel, null);
        }

        @Override
        public void refreshView() {
            this.getPanel().setMotionState(TriggerState.armed);
            this.getPanel().setPowerState(new PowerState.OnBattery(1));
        }
    }

}
