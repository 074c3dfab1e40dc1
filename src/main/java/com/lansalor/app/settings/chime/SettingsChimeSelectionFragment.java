/*
 * Lets the user pick chimes to add to a doorbell's chime group from the device settings. onCreate
 * resolves the doorbell from the unique id in the arguments and writes selection options into the
 * same bundle. getDeviceList supplies the candidate chimes, and onDevicesSelected merges the picks
 * into the doorbell's existing group and sends it through the base station's firmware API. On
 * success the base station properties are updated, and the doorbell is fetched again when device
 * shadow is enabled. The screen then leaves through onBack, posted to the main thread, and the
 * secondary action opens chime onboarding in the setup flow.
 */
package com.lansalor.app.settings.chime;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.devices.DevicesFetcher;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.SettingsDeviceSelectionFragment;
import com.lansalor.app.settings.doorbell.DoorbellUtilsKt;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.communication.deviceshadow.DeviceShadowEnabledCheckerKt;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.ArloLog;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsChimeSelectionFragment extends SettingsDeviceSelectionFragment {
    private static final String TAG = SettingsChimeSelectionFragment.class.getName();
    /**
     * Doorbell being edited, looked up in onCreate; the later methods dereference it without a
     * null check, so they rely on onCreate having found it.
     */
    private DoorbellModule doorbellModule;

    /** Is cross gateway grouping enabled */
    private boolean isCrossGatewayGroupingEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        String doorbellUniqueId = bundle.getString("com.lansalor.app.UNIQUE_ID");
        doorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(doorbellUniqueId, DoorbellModule.class);
        // A missing doorbell ends the screen through delayedFinish and returns before the
        // selection options are written, so the bundle keeps only what was passed in.
        if (doorbellModule == null) {
            delayedFinish();
            return;
        }

        // Selection options go into the arguments bundle itself: chime product type, multiple
        // selection allowed, an empty selection not allowed, and no row arrows.
        bundle.putSerializable("PRODUCT_TYPE", ProductType.chime);
        bundle.putSerializable("CAN_MULTISELECT", true);
        bundle.putSerializable("CAN_SELECT_EMPTY_LIST", false);
        bundle.putSerializable("SHOW_ARROW", false);

        // Both capability levels are null-checked; if either is absent the flag keeps its default
        // of false.
        if ((doorbellModule.getDeviceCapabilities() != null)
                && (doorbellModule.getDeviceCapabilities().getDeviceGrouping() != null)) {
            isCrossGatewayGroupingEnabled = doorbellModule.getDeviceCapabilities().getDeviceGrouping().isCrossGatewayGroupingEnabled();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reconfigures the selection layout inherited from the superclass: a pairing title with no
        // description, a Save button, and a visible add-new-chime secondary action with its image.
        tvTitle.setText(getString(R.string.chime_setup_tittle_select_chime_to_pair));
        tvTitle.setVisibility(View.VISIBLE);
        tvDescription.setVisibility(View.GONE);

        btnContinue.setText(getString(R.string.activity_save));
        btnContinue.setContentDescription(getString(com.lansalor.app.R.string.auto_save));

        tvSecondaryAction.setVisibility(View.VISIBLE);
        tvSecondaryAction.setText(getString(R.string.chime_settings_button_add_new_chime));
        tvSecondaryAction.setContentDescription(getString(com.lansalor.app.R.string.auto_add_new_device));

        ivSecondaryImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getDeviceList(List<ArloSmartDevice> listDevices) {
        // Refills the caller's list in place, so anything it held before is dropped. A chime is
        // kept when it is pairable for this doorbell and not already paired with it. When user
        // locations are enabled it must also belong to the currently selected location; with
        // locations off, the location test passes every chime. Example: three pairable chimes, one
        // already paired and one in another location with locations on, leaves one.
        listDevices.clear();
        listDevices.addAll(Stream.of(DoorbellUtilsKt.getPairableChimes(doorbellModule))
                .filterNot(pairableChime -> DoorbellUtilsKt.isAlreadyPaired(doorbellModule, pairableChime))
                .filter(filterByLocationId ->
                        UserLocationsStateUtils.isLocationsEnabled()
                                ? DeviceUtils.isDeviceBelongToCurrentSelectedLocation(
                                filterByLocationId,
                                UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                                UserLocationModuleUtilKt.provideUserLocationsRepository())
                                : true
                )
                .collect(Collectors.toList()));
    }

    @Override
    protected void onDevicesSelected(Set<ArloSmartDevice> devicesSelected) {
        // The group is looked up by the doorbell's base station and device id; with no group
        // nothing is sent and only an error is logged.
        DoorbellChimesGroup doorbellChimesGroup =
                DoorbellChimesGroup.getGroupByDoorbell(doorbellModule.getParentBasestation(), doorbellModule.getDeviceId());
        if (doorbellChimesGroup != null) {
            Set<String> chimes = doorbellChimesGroup.getChimes();
            // A group with no chime set starts from an empty one, so the selection is still
            // recorded.
            if (chimes == null) {
                chimes = new HashSet<>();
            }

            // Adding the selected chimes
            for (ArloSmartDevice chime : devicesSelected) {
                ArloLog.d(TAG, "Adding chime " + chime.getDeviceId(), true);
                // Ids are added to the group's existing set, so chimes already in the group stay
                // and an id already present is not stored twice.
                chimes.add(chime.getDeviceId());
            }

            // Setting the doorbell chime group
            doorbellChimesGroup.setChimes(chimes);
            // The progress dialog shown here is hidden on both success paths below and in onError.
            getProgressDialogManager().showProgress();
            DeviceFirmwareApiUtils.getFirmwareApi(doorbellModule.getParentBasestation())
                    .setDoorbellChimeGroup(doorbellChimesGroup, new DeviceMessageCallback() {
                        @Override
                        public void onSuccess(JSONObject responseData) {
                            try {
                                // Properties returned with the response are parsed into the base
                                // station model so it reflects the new chime group.
                                if (responseData.has("properties")) {
                                    doorbellModule.getParentBasestation().parsePropertiesJsonObject(responseData.getJSONObject("properties"));
                                }

                                if (DeviceShadowEnabledCheckerKt.isDeviceShadowEnabled(doorbellModule)) {
                                    // With device shadow enabled, the doorbell is fetched again
                                    // before leaving; a failed fetch is only logged and the screen
                                    // still closes.
                                    DevicesFetcher.callGetDevice(doorbellModule.getUniqueId(), new IAsyncResponseProcessor() {
                                        @Override
                                        public void onHttpFinished(boolean success, int errCode, String errMessage) {
                                            if (!success) {
                                                ArloLog.w(TAG, "Cannot get device v2 for device " + doorbellModule.getUniqueId() + ", message: " + errMessage);
                                            }

                                            getProgressDialogManager().hideProgress();
                                            // Posting to the main looper runs onBack on the UI
                                            // thread, whatever thread delivers this callback.
                                            new Handler(Looper.getMainLooper()).post(SettingsChimeSelectionFragment.this::onBack);
                                        }
                                    });
                                } else {
                                    getProgressDialogManager().hideProgress();
                                    new Handler(Looper.getMainLooper()).post(SettingsChimeSelectionFragment.this::onBack);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(DeviceMessengerException e) {
                            ArloLog.w(TAG, "Failed to associate chimes with doorbell " + doorbellModule.getDeviceId(), e);
                            getProgressDialogManager().hideProgress();
                        }
                    });
        } else {
            ArloLog.e(TAG, "No doorbell chime group found! Cannot add chime to doorbell " + doorbellModule.getDeviceId());
        }
    }

    @Override
    protected void onSecondaryAction() {
        // Opens the setup activity fast-forwarded to the doorbell chime onboarding step.
        startActivity(SetupActivity.fastForward(FastForward.DOORBELL_CHIME_ONBOARDING, getActivity(), null));
    }

    @Override
    protected void onCloseAction() {
        // Leaving is posted to the main looper instead of calling onBack directly, so it runs
        // after the current message has finished.
        new Handler(Looper.getMainLooper()).post(this::onBack);
    }
}
