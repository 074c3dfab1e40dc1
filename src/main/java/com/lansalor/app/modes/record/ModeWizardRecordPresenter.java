/*
 * Shared presenter logic for the recording screen, used both inside the mode wizard and for
 * settings edited outside it. bind registers the presenter as the view's listener for timeout,
 * mode and navigation. It offers FixedTime always and AutomatedStop only when the action device
 * supports it, settles a valid stop type on the rule and shows it. refreshView then pushes the
 * duration range, the clamped timeout and the alarm-detection notice. Subclasses decide what
 * happens on each change and on the bar action.
 */
package com.lansalor.app.modes.record;

import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.modes.record.router.SmartNotificationRouter;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.List;

public abstract class ModeWizardRecordPresenter extends ModeWizardPresenter<ModeWizardRecordView> implements ModeWizardRecordView.OnTimeoutChangeListener, ModeWizardRecordView.OnRecordingModeChangeListener, ModeWizardRecordView.OnNavigateListener {

    private SmartNotificationRouter router;

    private final static String TAG = ModeWizardRecordPresenter.class.getSimpleName();

    public ModeWizardRecordPresenter(BaseLocation location, boolean isModeWizard, BaseRule rule, String actionDeviceId){
        super(location, isModeWizard, rule, actionDeviceId);
    }

    public ModeWizardRecordPresenter(ModeWizardArguments args) {
        super(args);
    }

    @Override
    public void bind(ModeWizardRecordView view) {
        super.bind(view);

        view.setOnTimeoutChangeListener(this);
        view.setOnRecordingModeChangeListener(this);
        view.setOnNavigateListener(this);
        router = new SmartNotificationRouter(view.getNavigator());

        List<DeviceCapabilities.RecordingAction> modes = new ArrayList<>();
        DeviceCapabilities deviceCapabilities = getActionDevice().getDeviceCapabilities();
        if(deviceCapabilities.hasRecordingActionAutomatedStop()) modes.add(DeviceCapabilities.RecordingAction.AutomatedStop);
        modes.add(DeviceCapabilities.RecordingAction.FixedTime);
        view.setAvailableModes(modes);

        // In the wizard, AutomatedStop is chosen whenever the device supports it and the rule is
        // not already FixedTime, including when no stop type is set yet. Outside the wizard, a
        // missing stop type takes the device's AutomatedStop default if the device reports one,
        // otherwise FixedTime. A stored AutomatedStop that the device does not support falls back
        // to FixedTime.
        if(isModeWizard()) {
            boolean defaultStopTypeIsAutomatedStop = deviceCapabilities.hasRecordingActionAutomatedStop() && getRule().getStopType(getActionDeviceId()) != DeviceCapabilities.RecordingAction.FixedTime;
            getRule().setStopType(getActionDeviceId(), defaultStopTypeIsAutomatedStop ? DeviceCapabilities.RecordingAction.AutomatedStop : DeviceCapabilities.RecordingAction.FixedTime);
        } else {
            if(getRule().getStopType(getActionDeviceId()) == null) {
                boolean hasAutomatedDefault = false;
                // A failing capability lookup is logged and treated as no automated default.
                try {
                    hasAutomatedDefault = deviceCapabilities.hasRecordingActionDefault(DeviceCapabilities.RecordingAction.AutomatedStop);
                } catch (Exception e) {
                    ArloLog.e(TAG, "Exception e: ", e);
                }
                if(hasAutomatedDefault) {
                    getRule().setStopType(getActionDeviceId(), DeviceCapabilities.RecordingAction.AutomatedStop);
                } else {
                    getRule().setStopType(getActionDeviceId(), DeviceCapabilities.RecordingAction.FixedTime);
                }
            } else if(getRule().getStopType(getActionDeviceId()) == DeviceCapabilities.RecordingAction.AutomatedStop && !deviceCapabilities.hasRecordingActionAutomatedStop()) {
                getRule().setStopType(getActionDeviceId(), DeviceCapabilities.RecordingAction.FixedTime);
            }
        }

        // With the fragment as the view, its refresh checks the matching button, which can call
        // back into onRecordingModeChanged.
        view.setMode(getRule().getStopType(getActionDeviceId()));
        refreshView();
    }

    @Override
    public void onViewVisible() {
        super.onViewVisible();

        refreshView();
    }

    public void refreshView() {
        int minDuration = getRule().getMinRecordingDuration(getActionDeviceId());

        if (getActionDevice() != null && ArloSmartUtils.isAlarmDetectionOn(getActionDevice()) && ArloSmartUtils.isAlarmDetectionSupported(getActionDevice())) {
            getView().showAlarmDetectionNotification(minDuration);
        } else {
            getView().hideAlarmDetectionNotification();
        }

        getView().setTimeoutRange(minDuration, getRule().getMaxRecordingDuration(getActionDeviceId()));

        // Stored timeouts below the minimum are raised to it: a minimum of 10 and a stored 5 give
        // 10. No upper clamp is applied here.
        Integer timeout = Math.max(minDuration, getRule().getRecordingTimeout(getActionDeviceId()));

        getView().setTimeout(timeout);
    }

    @Override
    public void onNavigateToSmartSettings() {
        String deviceUid = getActionUniqueId();
        if (deviceUid != null) {
            router.toManageAndNotificationsSettings(deviceUid);
        } else {
            ArloLog.e(TAG, "Cannot navigate to smart settings: action device uniqueId not found");
        }
    }
}
