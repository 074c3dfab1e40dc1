/*
 * Shows the pending firmware update for one device and lets the user start it. onCreate resolves
 * the device from the fragment arguments and computes a low-battery flag, or calls onBack when
 * there is nothing to update. onCreateView binds the views and picks one of three displays: a "no
 * updates" message, the whole-device update, or the update for one component. The display appends
 * version, release date and notes entries to a list shown by the adapter, and the low-battery flag
 * decides whether the warning or the update button is visible. The update button calls
 * requestUpdate, which starts the update through DeviceFwUpdater and, on success or when no update
 * remains, restarts into the main screen.
 */
package com.lansalor.app.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lansalor.app.R;
import com.lansalor.app.devices.update.DeviceFwUpdater;
import com.lansalor.app.devices.update.NoFwUpdateAvailableException;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.bridge.BridgeInfo;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.ActivityState;
import com.lansalor.devices.security.hub.SecurityHub;
import com.lansalor.devices.update.ComponentFirmware;
import com.lansalor.devices.update.UpdateInfo;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SettingsFirmwareUpdateFragment extends SettingsBaseFragment {

    private static final String TAG = "SettingsFirmwareUpdateFragment";

    private ListView mListView;
    private ArloTextView mTextViewMessage;
    private ArloButton mButtonUpdate;
    private EntryAdapter mAdapter;

    private ArloSmartDevice mDevice;

    /**
     * Handed to the adapter in onCreateView; updateViewWithUpdateInfo appends three entries and
     * then calls notifyDataSetChanged. The initial capacity is only a sizing hint.
     */
    private ArrayList<Item> mItems = new ArrayList<Item>(2);

    /**
     * Optional argument: when it is null the screen describes the device's overall update,
     * otherwise it checks this one component first.
     */
    private ComponentFirmware componentFirmware;

    public SettingsFirmwareUpdateFragment() {
        super(R.layout.settings_firmware_update);
    }

    /**
     * Set in onCreate only when the device has an update. When true, the message view shows a
     * low-battery warning and the update button stays hidden.
     */
    boolean isBatteryLowForUpdate = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppSingleton.getInstance().sendViewGA("DeviceSettings_DeviceInfo_Firmware");

        // getArguments() must be non-null here, because every lookup below reads from it without a
        // check.
        componentFirmware = (ComponentFirmware)getArguments().getSerializable("com.lansalor.app.COMPONENT_FIRMWARE");

        // The key precedence is base station id, then camera id, then the generic unique id.
        if (getArguments().containsKey("com.lansalor.app.BASESTATION")) {
            mDevice = DeviceUtils.getInstance().getDeviceByUniqueId(getArguments().getString("com.lansalor.app.BASESTATION"), BaseStation.class);
        } else if (getArguments().containsKey("com.lansalor.app.CAMERA_ID")) {
            mDevice = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.CAMERA_ID"));
        } else {
            // The generic id is tried as a camera first, and only if that finds nothing as any
            // smart device.
            mDevice = DeviceUtils.getInstance().getCameraByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"));
            if (mDevice == null) {
                mDevice = DeviceUtils.getInstance().getDeviceByUniqueId(getArguments().getString("com.lansalor.app.UNIQUE_ID"), ArloSmartDevice.class);
            }
        }

        // onCreateView still handles a null device by showing the no-update message, so layout
        // binding must not assume that onBack has already removed the fragment.
        if (mDevice == null || !mDevice.isUpdateAvailable()) {
            onBack();
        } else {
            isBatteryLowForUpdate = DeviceFwUpdater.isBatteryTooLowForUpdate(mDevice);
        }
    }

    private void showNoUpdate() {
        mTextViewMessage.setText(getString(com.lansalor.commonresources.R.string.label_no_updates_available));
        mTextViewMessage.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
        mButtonUpdate.setVisibility(View.GONE);
    }

    private void updateViewWithComponent(ComponentFirmware componentFirmware) {
        // "No update" is shown only when the device reports no update for the component and, for
        // cameras, the camera-specific check agrees. The details shown afterwards come from the
        // device's overall available update info.
        if (componentFirmware != null &&
                !mDevice.isUpdateAvailableForComponent(componentFirmware) &&
               (!(mDevice instanceof CameraInfo) || !((CameraInfo)mDevice).isUpdateAvailableForComponent(componentFirmware))) {
            showNoUpdate();
            return;
        }

        // Only sets the warning text. updateViewWithUpdateInfo later makes the message visible.
        if (isBatteryLowForUpdate) {
            showBatteryLowMessage();
        }

        updateViewWithUpdateInfo(mDevice.getAvailableUpdateInfo());
    }

    private void updateView() {
        // The same two-level check as the component case, applied to the whole-device update.
        if (!mDevice.isUpdateAvailable() &&
               (!(mDevice instanceof CameraInfo) || !((CameraInfo)mDevice).isUpdateAvailable())) {
            showNoUpdate();
            return;
        }

        if (isBatteryLowForUpdate) {
            showBatteryLowMessage();
        }

        updateViewWithUpdateInfo(mDevice.getAvailableUpdateInfo());
    }

    private void showBatteryLowMessage() {
        // The text is a shared header, a newline, then a body chosen by case-insensitive model id,
        // with the wired-device body as the fallback.
        String text = getString(com.lansalor.commonresources.R.string.device_state_firmware_update_available_low_batt_header) + "\n";

        if (mDevice.getModelId().equalsIgnoreCase("VMC3030")) {
            text += getString(com.lansalor.commonresources.R.string.camera_state_firmware_update_available_low_batt_body);
        } else if (mDevice.getModelId().equalsIgnoreCase("ABC1000")) {
            text += getString(com.lansalor.commonresources.R.string.camera_state_firmware_update_available_bbc_low_batt_body);
        } else {
            text += getString(com.lansalor.commonresources.R.string.device_state_firmware_update_available_wired_low_batt_body);
        }
        mTextViewMessage.setText(text);
    }

    private void updateViewWithUpdateInfo(UpdateInfo updateInfo) {
        // getDate is in seconds and Date expects milliseconds; the 1000L literal makes the product
        // a long and avoids int overflow. For example, 86,400 becomes 86,400,000 ms.
        Date date = new Date(updateInfo.getDate() * 1000L);
        // The pattern gives an abbreviated month, an unpadded day and a four-digit year, using the
        // default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");
        String formatteDate = dateFormat.format(date);

        EntryItem item = new EntryItem(getString(com.lansalor.commonresources.R.string.about_label_version), null);
        item.setText(updateInfo.getVersion());
        item.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
        mItems.add(item);

        item = new EntryItem(getString(com.lansalor.commonresources.R.string.fw_update_device_settings_label_release_date), null);
        item.setText(formatteDate);
        item.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), R.attr.colorAccent));
        mItems.add(item);

        // Unlike the two entries above, the note passes the description through the constructor
        // instead of setText and keeps the default text colour.
        item = new EntryItem(getString(com.lansalor.commonresources.R.string.cw_note), updateInfo.getDescription());
        mItems.add(item);

        mAdapter.notifyDataSetChanged();

        // The warning and the update button are mutually exclusive, so a low battery means the
        // update cannot be started from this screen.
        mTextViewMessage.setVisibility(isBatteryLowForUpdate ? View.VISIBLE : View.GONE);
        mButtonUpdate.setVisibility(isBatteryLowForUpdate ? View.GONE : View.VISIBLE);
        mListView.setVisibility(View.VISIBLE);
        mListView.setDividerHeight(0);
        mListView.setBackgroundResource(R.drawable.color_primary_drawable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        AppSingleton.getInstance().sendViewGA("CameraSettings_Update");
        mTextViewMessage = (ArloTextView) view.findViewById(R.id.settings_update_message_textview);

        mListView = (ListView) view.findViewById(R.id.settings_update_listview);
        mButtonUpdate = (ArloButton) view.findViewById(R.id.settings_update_button);
        // The click handler is bound before the device check below, so the button can exist even
        // when it is later hidden by showNoUpdate.
        mButtonUpdate.setOnClickListener(clickedView -> requestUpdate());

        mAdapter = new EntryAdapter(getActivity(), mItems);
        mListView.setAdapter(mAdapter);

        if (mDevice == null) {
            showNoUpdate();
        } else if (componentFirmware == null) {
            updateView();
        } else {
            updateViewWithComponent(componentFirmware);
        }

        return view;
    }

    private void requestUpdate() {
        String progressMessage = getString(R.string.fwUpdateProgressMessage);
        // This is the fallback error text, formatted with the device name, used when the updater's
        // callback supplies no message.
        final String error = getString(com.lansalor.commonresources.R.string.fwUpdateRequestMessage,  mDevice.getDeviceName());

        // Security hubs need an explicit confirmation dialog before the request is sent, and no
        // progress indicator is shown on this path.
        if (mDevice instanceof SecurityHub) {
            UpdateInfo updateInfo = mDevice.getAvailableUpdateInfo();
            String updateVersion = null;
            // The version stays null when there is no update info, and it is still passed into the
            // dialog's message format.
            if (updateInfo != null) {
                updateVersion = updateInfo.getVersion();
            }
            showUpdateDialog(mDevice.getDeviceName(), updateVersion, (dialog, which) -> {
                try {
                    // The updater can throw NoFwUpdateAvailableException, which is handled by
                    // returning to the device list.
                    new DeviceFwUpdater(mDevice).requestUpdate((isUpdateSucceed, errorCode, errMessage) -> {
                        if (isUpdateSucceed){
                            ArloLog.d(TAG_LOG, "Firmware update triggered", true);
                            goToDevicesPage();
                        }else{
                            ArloLog.w(TAG_LOG, "Failed to trigger firmware update. errMessage: " + errMessage);
                            VuezoneModel.reportUIError("", errMessage != null ? errMessage : error);
                        }
                    });
                } catch (NoFwUpdateAvailableException e) {
                    e.printStackTrace();
                    goToDevicesPage();
                }
            });
        } else {

            try {
                // The progress indicator is shown before the request and hidden both in the
                // callback and in the catch, so it is cleared on every outcome.
                getProgressDialogManager().showProgress(progressMessage);

                new DeviceFwUpdater(mDevice).requestUpdate((success, errorCode, errorMessage) -> {
                    getProgressDialogManager().hideProgress();

                    if (success) {
                        ArloLog.d(TAG_LOG, "Firmware update triggered", true);
                        // For bridges, the trigger time is saved in seconds and the bridge is
                        // marked as upgrading before navigating away.
                        if (mDevice instanceof BridgeInfo) {
                            PreferencesManagerProvider.getPreferencesManager().setLastFwTriggerTimestamp(System.currentTimeMillis()/1000);
                            ((BridgeInfo) mDevice).setActivityState(ActivityState.upgradeInProgress);
                        }
                        goToDevicesPage();
                    } else {
                        ArloLog.w(TAG_LOG, "Failed to trigger firmware update. errMessage: " + errorMessage);
                        VuezoneModel.reportUIError("", errorMessage != null ? errorMessage : error);
                    }
                });
            } catch (NoFwUpdateAvailableException e) {
                // No update is left to apply, so the user is sent back to the device list just as
                // on success.
                getProgressDialogManager().hideProgress();
                e.printStackTrace();
                goToDevicesPage();
            }
        }
    }

    private void showUpdateDialog(String deviceName, String updateVersionName, DialogInterface.OnClickListener positiveButtonListener) {
        // Both buttons are created with a null label. The positive button runs the caller's
        // listener, and the negative button has no listener, so it only dismisses the dialog.
        AlertModel alertModel = new AlertModel();
        alertModel.setMessage(getString(R.string.base_station_settings_confirm_update, deviceName, updateVersionName));
        alertModel.setPositiveButton(new AlertButton(null, positiveButtonListener));
        alertModel.setNegativeButton(new AlertButton(null, null));
        new AlertCreator(alertModel).createAndShowAlert(this);
    }

    private void goToDevicesPage() {
        // FLAG_ACTIVITY_NEW_TASK starts the main screen as a task root. finishAffinity then closes
        // the current activity and the ones below it that share its affinity, so Back does not
        // return here.
        Intent intent = new Intent(getActivity(), MainScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finishAffinity();
    }

}
