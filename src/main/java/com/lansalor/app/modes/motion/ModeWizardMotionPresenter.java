/*
 * Backs the motion step of a mode rule editor: it pushes the rule's motion sensitivity and
 * activity-zone selection into a ModeWizardMotionView and writes the user's changes back onto the
 * rule. Construction reads the trigger device's capabilities once. bind registers the presenter as
 * every listener and sets up the view, then refresh decides whether zones are shown and, if so,
 * loads them from the cloud or from firmware. Each zone edit updates the rule's selected zone ids
 * and calls refresh again. A device notification for the trigger device posts the same refresh to
 * the view, and onActivityZoneEditClicked is left to subclasses.
 */
package com.lansalor.app.modes.motion;

import com.annimon.stream.Stream;
import com.lansalor.app.modes.ModeWizardArguments;
import com.lansalor.app.modes.ModeWizardPresenter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor;
import com.lansalor.device.zones.domain.interactors.GetCloudActivityZonesInteractor;
import com.lansalor.device.zones.domain.interactors.GetFirmwareActivityZonesInteractor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

public abstract class ModeWizardMotionPresenter extends ModeWizardPresenter<ModeWizardMotionView> implements ModeWizardMotionView.OnRestoreDefaultsClickListener, ModeWizardMotionView.OnActivityZoneCheckListener, ModeWizardMotionView.OnMotionSensitivityChangeListener, ModeWizardMotionView.OnActivityZoneEditClickListener {

    /**
     * Snapshot of the device's zone-automation capability, taken in setup; refresh needs both this
     * and the live isActivityZonesAvailable check before it shows zones.
     */
    private boolean isActivityZonesAutomationSupported;
    protected GetActivityZonesInteractor getActivityZonesInteractor;

    private boolean isIVMotionDetectionTrigger = true;

    public ModeWizardMotionPresenter(ModeWizardArguments modeWizardArguments, GetActivityZonesInteractor getActivityZonesInteractor) {
        super(modeWizardArguments);
        isActivityZonesAutomationSupported = false;
        this.getActivityZonesInteractor = getActivityZonesInteractor;
        setup();
    }

    public ModeWizardMotionPresenter(BaseLocation location, boolean isModeWizard, BaseRule rule, ArloContext arloContext
            , GetActivityZonesInteractor getActivityZonesInteractor) {
        super(location, isModeWizard, rule, null, arloContext);
        isActivityZonesAutomationSupported = false;
        this.getActivityZonesInteractor = getActivityZonesInteractor;
        setup();
    }

    /**
     * Runs from both constructors after super has built the rule. The trigger device must be
     * non-null here, since its capabilities are read without a check; null capabilities leave zone
     * automation off. In wizard mode the rule starts at its default sensitivity, which matches
     * what bind displays.
     */
    private void setup() {
        DeviceCapabilities deviceCapabilities = getTriggerDevice().getDeviceCapabilities();
        if (deviceCapabilities != null) {
            isActivityZonesAutomationSupported = deviceCapabilities.hasActivityZonesAutomationSupport();
            isIVMotionDetectionTrigger = deviceCapabilities.hasIVMotionDetectionTrigger();
        }
        if (isModeWizard()) {
            getRule().setMotionSensitivity(getRule().getDefaultMotionSensitivity());
        }
    }

    @Override
    public void bind(ModeWizardMotionView view) {
        super.bind(view);
        view.setOnRestoreDefaultsClickListener(this);
        view.setOnActivityZoneCheckListener(this);
        view.setOnActivityZoneEditClickListener(this);
        view.setOnMotionSensitivityChangeListener(this);
        // Formats slider values: 50 reads as "50" on devices with IV motion detection and as "50%"
        // otherwise.
        view.setMotionSensitivityStringifier(integer -> Integer.toString(integer) + (isIVMotionDetectionAvailable()?"":"%"));
        view.setActivityZonesEditVisible(getTriggerDevice() != null && getTriggerDevice().getPermissions().canChangeActivityZones());
        view.setMotionSensitivityRange(getRule().getMinMotionSensitivity(), getRule().getMaxMotionSensitivity());
        view.setMotionSensitivity(isModeWizard() ? getRule().getDefaultMotionSensitivity() : getRule().getMotionSensitivity());
        refresh();
    }

    private void refresh() {
        // The hint is cleared in both branches. Zones load only when the trigger device is a
        // CameraInfo with zone automation, and that keeps the cast in loadZones valid.
        if (!isActivityZonesAutomationSupported || !isActivityZonesAvailable()) {
            getView().setActivityZonesHint(null);
            getView().setActivityZonesVisible(false);
        } else {
            getView().setActivityZonesHint(null);
            getView().setActivityZonesVisible(true);
            loadZones();
        }
    }

    private void updateWithZones(Map<String, ActivityZone> activityZones) {
        // The rule receives the map before null is swapped for an empty one, so after a failed
        // load it sees null.
        getRule().refreshZonesList(activityZones);
        if (activityZones == null) {
            activityZones = new HashMap<>();
        }
        List<ActivityZone> zones = Stream.of(activityZones).map(Map.Entry::getValue).toList();
        // A load callback can arrive after the view is unbound; the rule is still refreshed, but
        // the view updates are skipped.
        if (getView() != null) {
            getView().setActivityZones(zones);
            getView().setSelectedActivityZoneIds(getRule().getItemsActivityZones(activityZones));
        }
    }

    private void loadZones() {
        CameraInfo camera = (CameraInfo)getRule().getTriggerDevice();
        // Migrated cameras read zones from the cloud repository through a callback; others read
        // them from firmware in a direct call that returns the map.
        if (camera.isActivityZonesMigrated()) {
            new SuspendInteractorWrapper<>(new GetCloudActivityZonesInteractor(camera.getUniqueId(), AppSingleton.getInstance().getModuleProvider().getDeviceZonesModule().getActivityZonesRepository()), new Callback<Map<String, ActivityZone>>() {
                @Override
                public void onSuccess(Map<String, ActivityZone> data) {
                    updateWithZones(data);
                }

                @Override
                public void onFailure(Throwable e) {
                    // An error is shown only when it carries a message, and the list is then
                    // emptied through the null path.
                    if (getView() != null && e.getLocalizedMessage() != null) {
                        getView().displayError(e.getLocalizedMessage());
                    }

                    updateWithZones(null);
                }
            }).invoke();
        } else {
            updateWithZones(new GetFirmwareActivityZonesInteractor().invoke(camera));
        }
    }

    @Override
    public void onRestoreDefaultsClick() {
        getRule().setMotionSensitivity(getRule().getDefaultMotionSensitivity());
        getView().setMotionSensitivity(getRule().getMotionSensitivity());
        // Only the view's selection is cleared here; this method does not change the rule's stored
        // zone ids.
        if (isActivityZonesAutomationSupported && isActivityZonesAvailable()) {
            getView().setSelectedActivityZoneIds(null);
        }
    }

    protected ArloSmartDevice getTriggerDevice() {
        return getRule().getTriggerDevice();
    }

    /**
     * Unlike the snapshot flag, this is read live on each call, with a null check at every step.
     */
    protected boolean isActivityZonesAvailable() {
        return getTriggerDevice() != null && getTriggerDevice() instanceof CameraInfo && getTriggerDevice().getDeviceCapabilities() != null && getTriggerDevice().getDeviceCapabilities().hasActivityZonesAutomationSupport();
    }

    protected boolean isIVMotionDetectionAvailable() {
        return getTriggerDevice() != null && getTriggerDevice().getDeviceCapabilities() != null && getTriggerDevice().getDeviceCapabilities().hasIVMotionDetectionTrigger();
    }

    @Override
    public void onNotification(DeviceNotification deviceNotification) {
        // Matches case-insensitively on either the notification's device id or its smart device's
        // id. Because && binds tighter than ||, each id is tested together with its own null
        // check.
        if (deviceNotification.getDeviceId() != null && deviceNotification.getDeviceId().equalsIgnoreCase(getTriggerDevice().getDeviceId())
                || (deviceNotification.getSmartDevice() != null && deviceNotification.getSmartDevice().getDeviceId().equalsIgnoreCase(getTriggerDevice().getDeviceId()))) {
            // The refresh is posted to the view, and the lambda returns Unit because post takes a
            // Kotlin function returning Unit.
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }
    }

    @Override
    public void onActivityZoneChecked(ActivityZone activityZone, boolean checked) {
        ArrayList<String> newItemsList = new ArrayList<>();
        // The current selection is derived from zones fetched through the injected interactor,
        // then copied into a fresh list that replaces the rule's list.
        List<String> itemsActivityZones = getRule().getItemsActivityZones(getActivityZonesInteractor.invoke((CameraInfo) getRule().getTriggerDevice()));
        if (itemsActivityZones != null) {
            newItemsList.addAll(itemsActivityZones);
        }

        if (checked) {
            newItemsList.add(activityZone.getId());
            getRule().setItemsActivityZones(newItemsList);
        } else if (itemsActivityZones != null) {
            newItemsList.remove(activityZone.getId());
            getRule().setItemsActivityZones(newItemsList);
        }

        refresh();
    }

    @Override
    public void onActivityZoneEverywhereChecked() {
        // The "everywhere" choice is stored as an empty id list.
        getRule().setItemsActivityZones(new ArrayList<>());
        refresh();
    }

    @Override
    public void onMotionSensitivityChanged(int motionSensitivity) {
        // Each slider change is written to the rule at once and logged with the presenter's
        // context.
        getRule().setMotionSensitivity(motionSensitivity);
        ArloLog.i(AnyKt.getTAG(this), "Mode rules default changed.", false, arloContext);
    }
}
