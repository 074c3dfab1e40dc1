/*
 * Recording presenter for a mode rule, used both while the mode wizard builds a mode and when an
 * existing rule is edited. In the wizard, each mode or timeout change is written to the rule at
 * once. Outside the wizard, the rule is only updated from the view's current mode and timeout when
 * the Save action runs. Every change also sends analytics events tagged with the mode's ID.
 */
package com.lansalor.app.modes.record;

import com.lansalor.app.R;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.logger.ArloLog;

public class ModeWizardRecordRulePresenter extends ModeWizardRecordPresenter {

    /**
     * Used only for its mode ID in analytics events; it may be null, and each event then sends a
     * null ID.
     */
    private BaseMode baseMode;


    public ModeWizardRecordRulePresenter(ModeWizardArguments args) {
        super(args);
        // In the wizard, the mode being built comes from the location; otherwise the app-wide
        // temporary mode is used.
        if(isModeWizard() && getLocation()!=null) {
            baseMode = getLocation().getCreatingMode();
        } else {
            baseMode = AppSingleton.getInstance().getTempMode();
        }
    }

    @Override
    public void bind(ModeWizardRecordView view) {
        super.bind(view);

        // The Save label is set only outside the wizard, where onAction is the step that commits
        // the edits.
        if(!isModeWizard()) view.setBarActionText(getString(R.string.activity_save));
        view.setDeviceHasAudioDetectionTrigger(isDeviceHasAudioDetectionTrigger(getRule().getTriggerDevice()));
    }

    @Override
    public void onRecordingModeChanged(DeviceCapabilities.RecordingAction newMode) {

        // Mode values other than the two listed send no event here.
        switch (newMode) {
            case AutomatedStop:
                AppSingleton.getInstance().sendEventGA("Rule_RecordVideo", "TypeAutomated", baseMode != null ? baseMode.getModeId(): null);
                break;
            case FixedTime:
                AppSingleton.getInstance().sendEventGA("Rule_RecordVideo", "TypeFixed", baseMode != null ? baseMode.getModeId(): null);
                break;
        }

        if(isModeWizard()) {
            EventProperties eventProperties = new EventProperties();
            eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, getRule().getActionDevice().getModelId());
            // Any mode other than FixedTime is logged as Automated_Stop.
            eventProperties.addPropertyEnumValue(EventProperties.EventPropertyName.Recording_Mode, newMode == DeviceCapabilities.RecordingAction.FixedTime ? EventProperties.EventPropertyValue.Fixed_Time : EventProperties.EventPropertyValue.Automated_Stop);
            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Rules_Default_Changed, eventProperties);
            ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed.", false, arloContext);
            getRule().setStopType(getActionDeviceId(), newMode);
        }
    }

    @Override
    public void onTimeoutChanged(int timeout) {
        // The duration event is sent on every slider release, both inside and outside the wizard.
        AppSingleton.getInstance().sendEventGA("Rule_RecordVideo", "Duration", baseMode != null ? baseMode.getModeId(): null);

        if(isModeWizard()) {
            getRule().setRecordingTimeout(getActionDeviceId(), timeout);
            EventProperties eventProperties = new EventProperties();
            eventProperties.addStringProperty(EventProperties.EventPropertyName.Model_Name, getRule().getActionDevice().getModelId());
            eventProperties.addIntegerProperty(EventProperties.EventPropertyName.Fixed_Length_Recording_Value, timeout);
            AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Rules_Default_Changed, eventProperties);
            ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed", false, arloContext);
        }
    }

    @Override
    public void onAction() {
        AppSingleton.getInstance().sendEventGA("Rule_RecordVideo", "Save",  baseMode != null ? baseMode.getModeId(): null);
        // Takes the mode and timeout from the view rather than from earlier callbacks, so outside
        // the wizard this is the only place the rule changes.
        getRule().setStopType(getActionDeviceId(), getView().getMode());
        getRule().setRecordingTimeout(getActionDeviceId(), getView().getTimeout());

        getView().onBack();
    }

    /**
     * @param device trigger device of the mode rule
     * @return true if device not null and the rule's trigger device has audio detection trigger; false otherwise
     */
    private boolean isDeviceHasAudioDetectionTrigger(ArloSmartDevice device) {
        // Returns false for a null device, so a rule with no trigger device gets the hint for a
        // device without an audio trigger.
        if (device == null) return false;
        return getRule().getTriggerDevice().getDeviceCapabilities().hasAudioDetectionTrigger();
    }
}
