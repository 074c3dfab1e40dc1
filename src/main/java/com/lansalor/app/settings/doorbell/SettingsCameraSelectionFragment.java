/*
 * Lets the user pick a camera to pair with a doorbell, built on the parent device-selection
 * screen. onCreate looks up the doorbell from the unique id in the arguments and writes flags into
 * that same Bundle. getDeviceList fills the list with cameras that can pair with that doorbell,
 * are not yet paired with it, and sit in the current location when locations are on. Picking a
 * camera runs PairCameraToDoorbellInteractor behind a progress dialog and closes the screen
 * whether pairing succeeds or fails. The secondary action opens camera onboarding instead.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.SettingsDeviceSelectionFragment;
import com.lansalor.app.settings.doorbell.action.PairCameraToDoorbellInteractor;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.setup.enums.ProductType;
import com.lansalor.logger.ArloLog;

import java.util.List;
import java.util.Set;

import kotlin.Unit;

public class SettingsCameraSelectionFragment extends SettingsDeviceSelectionFragment {

    private static final String TAG = SettingsCameraSelectionFragment.class.getName();

    /**
     * Doorbell resolved from the arguments in onCreate; the list filter, the pairing call and the
     * secondary action all read it.
     */
    private DoorbellInfo mDoorbell;

    public SettingsCameraSelectionFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        String camUniqueId = args.getString("com.lansalor.app.UNIQUE_ID");
        mDoorbell = DeviceUtils.getInstance().getDeviceByUniqueId(camUniqueId, DoorbellInfo.class);

        // Marks the list as cameras; the four flags below all carry false, for multiselect, empty
        // selection, editable items and arrows.
        args.putSerializable("PRODUCT_TYPE", ProductType.cameras);

        Boolean settingsDevices = false;
        args.putSerializable("CAN_MULTISELECT", settingsDevices);
        args.putSerializable("CAN_SELECT_EMPTY_LIST", settingsDevices);
        args.putSerializable("CAN_DISPLAY_ITEMS_AS_EDITABLE", settingsDevices);
        args.putSerializable("SHOW_ARROW", settingsDevices);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tvTitle.setText(getString(R.string.db_setup_tittle_select_cam_to_pair_doorbell));
        tvTitle.setVisibility(View.VISIBLE);

        tvDescription.setText(getString(R.string.db_setup_info_select_cam_to_pair_doorbell));
        tvDescription.setVisibility(View.VISIBLE);

        btnContinue.setVisibility(View.GONE);
        btnContinue.setContentDescription(getString(com.lansalor.app.R.string.auto_continue));

        tvSecondaryAction.setVisibility(View.VISIBLE);
        tvSecondaryAction.setText(getString(R.string.db_setup_button_add_new_camera));
        tvSecondaryAction.setContentDescription(getString(com.lansalor.app.R.string.auto_add_new_device));

        ivSecondaryImage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void getDeviceList(List<ArloSmartDevice> deviceList) {
        // Clearing first makes repeated calls replace the list instead of appending to it.
        deviceList.clear();

        // Keeps pairable cameras, drops any the doorbell already pairs with, and, when locations
        // are enabled, keeps only cameras in the currently selected location; with locations off,
        // every remaining camera stays.
        deviceList.addAll((List) Stream.of(DoorbellUtilsKt.getPairableCameras(mDoorbell.getDoorbellModule()))
                .filterNot(cam -> DoorbellUtilsKt.isAlreadyPaired(mDoorbell.getDoorbellModule(), cam))
                .filter(cam -> {
                    if (UserLocationsStateUtils.isLocationsEnabled()) {
                        return DeviceUtils.isDeviceBelongToCurrentSelectedLocation(
                                cam,
                                UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                                UserLocationModuleUtilKt.provideUserLocationsRepository());
                    } else return true;
                })
                .collect(Collectors.toList()));
    }

    @Override
    protected void onDevicesSelected(Set<ArloSmartDevice> selectedDevices) {
        // Only the first element the set's iterator returns is used.
        CameraInfo selectedCam = null;
        if(selectedDevices != null) {
            selectedCam = (CameraInfo) selectedDevices.iterator().next();
        }

        // The progress dialog stays up until the callback hides it, on either outcome.
        getProgressDialogManager().showProgress();
        new SuspendInteractorWrapper<>(
                new PairCameraToDoorbellInteractor(selectedCam, mDoorbell.getDoorbellModule()),
                new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        getProgressDialogManager().hideProgress();
                        onCloseAction();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        // A failure is logged with the doorbell id and shown to the user, and the
                        // screen still closes, as it does on success.
                        ArloLog.w(TAG, "Failed to associate camera with doorbell "
                                + mDoorbell.getDeviceId() + ": " + throwable.getMessage());

                        getProgressDialogManager().hideProgress();
                        VuezoneModel.reportUIError(null, throwable.getMessage());
                        onCloseAction();
                    }
                }
        ).invoke();
    }

    @Override
    protected void onSecondaryAction() {
        Bundle bundle = new Bundle();
        // Passes the doorbell's parent id under the base-station key to the camera onboarding
        // flow.
        bundle.putString("com.lansalor.app.BASESTATION", mDoorbell.getParentId());
        startActivity(SetupActivity.fastForward(FastForward.CAMERA_ONBOARDING, getActivity(), bundle));
    }

    @Override
    protected void onCloseAction() {
        // Posting to the main looper runs onBack on the UI thread, after the current message
        // finishes, whichever thread called onCloseAction, such as the pairing callback.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            onBack();
        });
    }

}
