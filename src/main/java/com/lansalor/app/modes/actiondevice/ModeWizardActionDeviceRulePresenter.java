/*
 * Drives the action-device step for a mode rule, either inside the mode wizard or when editing an
 * existing rule. The constructor picks either the mode being built or the temporary mode. bind
 * clears earlier action devices when flagged, fills the view through the base class and preselects
 * the first device. onAction reads the view's selection and writes it into the rule, then moves on
 * to the action step in the wizard or goes back otherwise.
 */
package com.lansalor.app.modes.actiondevice;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.FilterArloSmartDevicesForLocationInteractor;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.action.ModeWizardActionFragment;
import com.lansalor.app.modes.action.RuleRecordAvailability;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.modes.BaseMode;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository;
import com.lansalor.locations.data.repo.UserLocationsRepository;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.List;

public class ModeWizardActionDeviceRulePresenter extends ModeWizardActionDevicePresenter {

    private BaseMode mode;
    /**
     * True while the action devices stored on the rule must be cleared at the next bind. It is set
     * when entering the wizard and again after each wizard onAction on an automation rule, so
     * returning to this step starts from an empty selection.
     */
    private boolean shouldResetActionDevice = false;
    private boolean isExternal;
    private UserLocationsRepository userLocationsRepository;
    private CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository;

    public ModeWizardActionDeviceRulePresenter(ModeWizardArguments args, boolean isExternal, UserLocationsRepository userLocationsRepository, CurrentSelectedLocationIdRepository currentSelectedLocationIdRepository) {
        super(args);

        // In the wizard the mode comes from the location being created; otherwise it is the
        // app-wide temporary mode. Any exception is printed and leaves mode null.
        try {
            if (isModeWizard()) {
                mode = getLocation().getCreatingMode();
                shouldResetActionDevice = true;
            } else {
                mode = AppSingleton.getInstance().getTempMode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.isExternal = isExternal;
        this.userLocationsRepository = userLocationsRepository;
        this.currentSelectedLocationIdRepository = currentSelectedLocationIdRepository;
    }

    @Override
    public void bind(ModeWizardActionDeviceView view) {
        // The flag is cleared before the reset, so each setting of it triggers one reset.
        // Automation rules drop the actions of every listed action device, while other rules just
        // clear the single action device id. This runs before super.bind so that the list is built
        // from the cleared rule.
        if (shouldResetActionDevice) {
            shouldResetActionDevice = false;
            if (getRule().hasAutomation()) {
                for (String deviceId : getRule().getActionDevicesIds()) {
                    ((ArloRule) getRule()).removeDeviceActions(deviceId);
                }
            } else {
                getRule().setActionDeviceId(null);
            }
        }

        super.bind(view);

        view.setBarActionText(getString(isModeWizard() ? R.string.activity_next : R.string.activity_save));

        // Preselects the first offered device, replacing any earlier selection. getDevices builds
        // the list again here, so it is computed twice per bind.
        if (!getDevices().isEmpty()) {
            view.setSelectedDevice(getDevices().get(0));
        }
    }

    @Override
    protected List<ArloSmartDevice> getDevices() {
        // Starts from a copy of the devices that are free for this mode and rule. When locations
        // are enabled, only devices in the currently selected location, read from the cache, are
        // kept.
        List<ArloSmartDevice> devices = new ArrayList<>(VuezoneModel.getFreeProvisionedDevicesForRuleAction(mode, getRule()));
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            String currentLocationId = new GetCurrentSelectedLocationIdFromCacheInteractor(currentSelectedLocationIdRepository)
                    .invoke();
            devices = new FilterArloSmartDevicesForLocationInteractor(devices, currentLocationId, userLocationsRepository).invoke();
        }

        return devices;
    }

    /**
     * Left empty because the selection is read from the view when onAction runs.
     */
    @Override
    public void onDeviceSelected(ArloSmartDevice device) {

    }

    @Override
    public void onAction() {
        // Uses the view's current selection; the fragment keeps the toolbar action disabled while
        // it is null.
        ArloSmartDevice device = getView().getSelectedDevice();

        if (isModeWizard()) {
            Bundle bundle = getDefaultBundle();

            // Automation rules get the device with its default actions, and video recording is
            // turned off when the device cannot record. The reset flag is set so that coming back
            // to this step undoes this, and the device id is passed on to the next step.
            if (getRule().hasAutomation()) {
                ((ArloRule) getRule()).addDeviceWithDefaultAction(device);
                if (!isRecordOnAvailabile(device)) {
                    getRule().setActionEnabled(device.getDeviceId(), BaseRule.ActionProxyType.recordVideo, false);
                }
                shouldResetActionDevice = true;
                bundle.putString("com.lansalor.app.ACTION_DEVICE_ID", device.getDeviceId());
            }

            // Set for both kinds of rule before moving to the action step.
            getRule().setActionDeviceId(device.getDeviceId());

            getView().getNavigator().startFragment(new SupportFragmentKlassBundle(bundle, ModeWizardActionFragment.class));
        } else {
            if (getRule().hasAutomation()) {
                ((ArloRule) getRule()).addDeviceWithDefaultAction(device);

                if (!isRecordOnAvailabile(device)) {
                    getRule().setActionEnabled(device.getDeviceId(), BaseRule.ActionProxyType.recordVideo, false);
                }

                // Logs a cross-trigger engagement event only when an action device already exists
                // and the chosen device differs from the rule's trigger device.
                if (getActionDevice() != null && device != null && !getRule().getTriggerDevice().getDeviceId().equals(device.getDeviceId())) {
                    EventProperties properties = new EventProperties();
                    properties.addStringProperty(EventProperties.EventPropertyName.Trigger_Device_Model_Name, getRule().getTriggerDevice().getModelId());
                    properties.addStringProperty(EventProperties.EventPropertyName.Action_Device_Model_Name, device.getModelId());
                    AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Mode_Rules_Enable_Cross_Trigger, properties);
                    ArloLog.i(AnyKt.getTAG(this), "Mode rules enable cross trigger", false, ArloContext.withNewTransId());
                }
            } else {
                getRule().setActionDeviceId(device.getDeviceId());

                // A rule that has no trigger device uses the chosen device as its trigger too.
                if (getRule().getTriggerDeviceId() == null) {
                    getRule().setTriggerDeviceId(device.getDeviceId(), true);
                }
            }

            getView().onBack();
        }
    }

    /**
     * Recording counts as available for any result other than UNAVAILABLE.
     */
    private boolean isRecordOnAvailabile(ArloSmartDevice device) {
        return RuleRecordAvailability.calculate(device) != RuleRecordAvailability.UNAVAILABLE;
    }

}
