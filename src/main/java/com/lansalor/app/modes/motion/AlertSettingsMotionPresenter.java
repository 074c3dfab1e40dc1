/*
 * Motion alert settings presenter that pushes each zone or sensitivity change to the camera
 * firmware before accepting it. A change is stored in a pending field, and a temporary copy of the
 * overridden rule carrying all pending changes is sent. Only on success are the superclass
 * handlers run, so the held rule changes only after the firmware confirms. On failure the view is
 * reset from the unchanged rule and the pending changes are dropped. Firmware results are handled
 * inside getView().post.
 */
package com.lansalor.app.modes.motion;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.lansalor.app.settings.devicezones.view.SettingsDeviceZonesFragment;
import com.lansalor.device.zones.domain.interactors.GetActivityZonesInteractor;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.RuleOverridden;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.zones.model.ActivityZone;
import com.lansalor.app.logger.common.ArloContext;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.Unit;

import org.json.JSONObject;

public class AlertSettingsMotionPresenter extends ModeWizardMotionPresenter {
    /**
     * Last zone change; (null, null) means "Everywhere". These pending fields are cleared once
     * a sync finishes, so each sync sends only the changes made since.
     */
    private Pair<ActivityZone, Boolean> activityZoneToSync;
    /**
     * Pending sensitivity; null means it is not part of the next sync.
     */
    private Integer motionSensitivityToSync;

    public AlertSettingsMotionPresenter(@NonNull BaseLocation baseLocation,
                                        @NonNull final CameraInfo triggerCamInfo,
                                        @NonNull ArloContext arloContext,
                                        @NonNull GetActivityZonesInteractor getActivityZonesInteractor) {
        // The superclass gets the trigger camera's overridden rule, which createTempRule later
        // casts back to RuleOverridden.
        super(baseLocation, false, triggerCamInfo.getPropertiesData().getOverriddenRule(),
                arloContext, getActivityZonesInteractor);
    }

    @Override
    public void onActivityZoneChecked(ActivityZone activityZone, boolean newCheckedState) {
        activityZoneToSync = new Pair<>(activityZone, newCheckedState);
        // Each change starts a sync at once. A change made while another sync is in flight stays
        // pending, so the next sync carries it as well.
        syncChangesWithFirmware();
    }

    @Override
    public void onActivityZoneEverywhereChecked() {
        activityZoneToSync = new Pair<>(null, null);
        syncChangesWithFirmware();
    }

    @Override
    public void onMotionSensitivityChanged(int newMotionSensitivity) {
        motionSensitivityToSync = newMotionSensitivity;
        syncChangesWithFirmware();
    }

    private void syncChangesWithFirmware() {
        // Loading stays shown until the success or error callback stops it.
        getView().startLoading();

        RuleOverridden tempRule = createTempRule();
        DeviceFirmwareApiUtils.getFirmwareApi(getRule().getTriggerDevice())
                .setCameraOverriddenAlertSettings(tempRule, arloContext.getTransactionId(),
                        new DeviceMessageCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                getView().post(() -> {
                                    onSyncSuccessful();
                                    getView().stopLoading();
                                    return Unit.INSTANCE;
                                });
                            }

                            @Override
                            public void onError(DeviceMessengerException error) {
                                // Set the view to previous state.
                                getView().post(() -> {
                                    // getRule() still holds the old values because the superclass
                                    // handlers run only on success, so re-reading it undoes the
                                    // selection the fragment already toggled.
                                    getView().setSelectedActivityZoneIds(
                                            getRule().getItemsActivityZones(getActivityZonesInteractor
                                                    .invoke((CameraInfo) getRule().getTriggerDevice())));
                                    getView().setMotionSensitivity(getRule().getMotionSensitivity());
                                    activityZoneToSync = null;
                                    motionSensitivityToSync = null;
                                    getView().stopLoading();
                                    getView().displayError(error.getMessage());
                                    return Unit.INSTANCE;
                                });
                            }
                        });
    }

    @Override
    public void onActivityZoneEditClicked() {
        getView().getNavigator()
                .startFragment(SettingsDeviceZonesFragment.bundleForDevice(getTriggerDevice(),
                        arloContext.getTransactionId()));
    }

    private RuleOverridden createTempRule() {
        // Changes go into a copy so the held rule is left untouched if the firmware rejects them.
        RuleOverridden tempRule = ((RuleOverridden) getRule()).createTempCopy();

        if (activityZoneToSync != null) {
            ActivityZone activityZone = activityZoneToSync.first;
            if (activityZone == null) {
                // An empty zone list is the Everywhere case; the fragment likewise selects
                // Everywhere when no ids are selected.
                tempRule.setItemsActivityZones(new ArrayList<>());
            } else {
                boolean newCheckedState = Objects.requireNonNull(activityZoneToSync.second);

                ArrayList<String> activityZoneIds = tempRule.getItemsActivityZones(
                        getActivityZonesInteractor.invoke((CameraInfo) getRule().getTriggerDevice()));
                // Null when the rule has no zones yet; starting from an empty list lets the first
                // checked zone become the only entry.
                if (activityZoneIds == null) {
                    activityZoneIds = new ArrayList<>();
                }

                // Example: current ids [z1]; checking z2 gives [z1, z2], and unchecking z1 gives
                // []. remove gets a String here, so it drops the first matching id rather than an
                // index, and does nothing when the id is absent.
                if (newCheckedState) {
                    activityZoneIds.add(activityZone.getId());
                } else {
                    activityZoneIds.remove(activityZone.getId());
                }

                tempRule.setItemsActivityZones(activityZoneIds);
            }
        }

        if (motionSensitivityToSync != null) {
            tempRule.setMotionSensitivity(motionSensitivityToSync);
        }

        return tempRule;
    }

    /**
     * Applies the firmware-confirmed changes through the superclass handlers, zone before
     * sensitivity, then empties both pending fields.
     */
    private void onSyncSuccessful() {
        if (activityZoneToSync != null) {
            ActivityZone activityZone = activityZoneToSync.first;
            Boolean isChecked = activityZoneToSync.second;
            if (activityZone == null) {
                super.onActivityZoneEverywhereChecked();
            } else {
                super.onActivityZoneChecked(activityZone, Objects.requireNonNull(isChecked));
            }
        }

        if (motionSensitivityToSync != null) {
            super.onMotionSensitivityChanged(motionSensitivityToSync);
        }

        activityZoneToSync = null;
        motionSensitivityToSync = null;
    }
}
