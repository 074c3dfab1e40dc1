/*
 * Shows one device that is paired with a doorbell and lets the user disconnect it. The DEVICE_TYPE
 * argument picks the mode (camera, chime or doorbell), and onCreateView parses it before anything
 * else reads mDeviceType. onResume then finds the doorbell module and the partner device from
 * mode-specific argument keys each time the screen resumes. processDisconnect edits the doorbell's
 * group, by clearing the camera or by removing the chime id, and sends the group to the base
 * station. The reply refreshes the base station's properties, shows a toast and goes back, and a
 * failed request reports an error.
 */
package com.lansalor.app.settings.doorbell;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncSSEResponseProcessor;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.enums.DEVICE_TYPE;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.chime.ChimeInfo;
import com.lansalor.devices.doorbell.DoorbellChimesGroup;
import com.lansalor.devices.doorbell.DoorbellModule;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPairedDevicesFragment extends SettingsBaseFragment {
    private static final String TAG = SettingsPairedDevicesFragment.class.getName();

    private ArloButton mDisconnectButton;
    private ArloButton mChangeButton;
    /**
     * This is the text shown in the name view and put into the toast after a disconnect. In camera
     * mode it stays null when no paired camera is found.
     */
    private String mDeviceName;
    private ArloTextView mDeviceNameTV;
    private DoorbellModule mDoorbellModule;
    /**
     * Set only in camera mode, when the doorbell's group names a camera that DeviceUtils can find;
     * the disconnect confirmation depends on it.
     */
    private CameraInfo mCameraInfo;
    private ChimeInfo mChimeInfo;
    private DEVICE_TYPE mDeviceType;

    public SettingsPairedDevicesFragment() {
        super(R.layout.settings_paired_devices);
    }

    @Override
    public void setupHeader(View view) {
        View headerView = view.findViewById(R.id.settings_header_bar_layout);

        if (headerView == null)
            return;

        // The first entry has to equal getBackString(), because onTextCmdClick compares the tapped
        // text with that string to go back.
        String[] left = {
                getBackString(),
                getString(R.string.chime_device_settings_label_paired_devices),
                null
        };

        bar.setup(headerView, left, null, this);
    }

    @Override
    public void onTextCmdClick(String text) {
        if (text.equals(getBackString()))
            onBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        final String deviceType = getArguments().getString("com.lansalor.app.DEVICE_TYPE");
        // A missing or unknown type finishes the screen, but the inflated view is still returned
        // to the framework.
        if (null == deviceType) {
            delayedFinish();
            return view;
        }

        try {
            mDeviceType = DEVICE_TYPE.valueOf(deviceType);
        } catch (IllegalArgumentException ex) {
            ArloLog.e(TAG, "Invalid DEVICE_TYPE argument: " + deviceType);
            delayedFinish();
            return view;
        }

        mDeviceNameTV = (ArloTextView) view.findViewById(R.id.paired_device_textview);
        // Only the doorbell and chime modes get an icon here; the camera mode and any other type
        // keep the layout's default.
        switch (mDeviceType) {
            case doorbell:
                mDeviceNameTV.setCompoundDrawablesWithIntrinsicBounds(getResourceDrawable(R.drawable.ic_doorbell), null, null, null);
                break;
            case chime:
                mDeviceNameTV.setCompoundDrawablesWithIntrinsicBounds(getResourceDrawable(R.drawable.ic_chime), null, null, null);
                break;
            default:
                break;
        }


        mChangeButton = (ArloButton) view.findViewById(R.id.settings_change_pairing_button);

        mDisconnectButton = (ArloButton) view.findViewById(R.id.settings_device_disconnect_button);
        mDisconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a found camera needs confirmation first; its dialog text reads the name from
                // mCameraInfo.
                if (mDeviceType == DEVICE_TYPE.camera && mCameraInfo != null) {
                    Alert alert = new Alert(getContext(), Alert.ALERT_TYPE.CONFIRM);
                    alert.setPositiveButtonText(getResourceString(R.string.activity_yes));
                    alert.setNegativeButtonText(getResourceString(R.string.activity_cancel));
                    alert.show(
                            getString(R.string.db_setup_dialog_tittle_disconnect_device),
                            getString(R.string.db_setup_dialogue_text_disconnect_device, mCameraInfo.getDeviceName()),
                            (dialog, which) -> processDisconnect(),
                            null
                    );
                } else {
                    processDisconnect();
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every branch below reads its ids from the arguments, so without them the screen
        // finishes.
        if (getArguments() == null) {
            delayedFinish();
            return;
        }

        // In camera mode the unique-id argument identifies the doorbell module itself.
        if (mDeviceType == DEVICE_TYPE.camera) {
            final String uid = getArguments().getString("com.lansalor.app.UNIQUE_ID");
            mDoorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(uid, DoorbellModule.class);
            if (mDoorbellModule == null) {
                delayedFinish();
                return;
            }

            // The change button opens camera selection for this doorbell module and passes the
            // module's unique id.
            mChangeButton.setOnClickListener(view -> {
                Bundle args = new Bundle();
                args.putString("com.lansalor.app.UNIQUE_ID", mDoorbellModule.getUniqueId());
                startNextFragment(new SupportFragmentKlassBundle(args, SettingsCameraSelectionFragment.class));
            });

            // The camera name is reached through the base station, the doorbell's group and the
            // group's camera id. If any link is missing the name view is left unchanged and
            // mCameraInfo is not set here.
            if (mDoorbellModule.getParentBasestation() != null) {
                DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(mDoorbellModule.getParentBasestation(), mDoorbellModule.getDeviceId());
                if (group != null && group.getCameraID() != null) {
                    mCameraInfo = DeviceUtils.getInstance().getCamera(group.getCameraID());
                    if (mCameraInfo != null) {
                        mDeviceName = mCameraInfo.getDeviceName();
                        mDeviceNameTV.setText(mDeviceName);
                    }
                }
            }
        } else if (mDeviceType == DEVICE_TYPE.chime) {
            // In chime mode the unique-id argument is the doorbell module, and the chime is looked
            // up by device id, not unique id.
            final String uid = getArguments().getString("com.lansalor.app.UNIQUE_ID");
            mDoorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(uid, DoorbellModule.class);
            if (mDoorbellModule == null) {
                delayedFinish();
                return;
            }

            final String cid = getArguments().getString("com.lansalor.app.CHIME");
            mChimeInfo = DeviceUtils.getInstance().getDeviceByDeviceId(cid, ChimeInfo.class);
            if (mChimeInfo == null) {
                ArloLog.e(TAG, "Cannot find chime ID " + cid);
                delayedFinish();
                return;
            }
            mDeviceName = mChimeInfo.getDeviceName();
            mDeviceNameTV.setText(mDeviceName);
            // Only camera mode offers changing the pairing, so the button is hidden here.
            mChangeButton.setVisibility(View.GONE);
        } else if (mDeviceType == DEVICE_TYPE.doorbell) {
            // In doorbell mode the keys are swapped: the doorbell argument holds the module's
            // unique id, and the unique-id argument holds the chime's unique id.
            final String uid = getArguments().getString("com.lansalor.app.DOORBELL");
            mDoorbellModule = DeviceUtils.getInstance().getModuleByUniqueId(uid, DoorbellModule.class);
            if (mDoorbellModule == null) {
                delayedFinish();
                return;
            }
            mDeviceName = mDoorbellModule.getDeviceName();
            mDeviceNameTV.setText(mDeviceName);
            mChangeButton.setVisibility(View.GONE);

            final String cid = getArguments().getString("com.lansalor.app.UNIQUE_ID");
            mChimeInfo = DeviceUtils.getInstance().getDeviceByUniqueId(cid, ChimeInfo.class);
            if (mChimeInfo == null) {
                ArloLog.e(TAG, "Cannot find chime ID " + cid);
                delayedFinish();
            }
        }
    }

    private void processDisconnect() {
        ArloLog.d(TAG, "processDisconnect", true);

        getProgressDialogManager().showProgress();

        //Disconnect device from group
        DoorbellChimesGroup group = DoorbellChimesGroup.getGroupByDoorbell(mDoorbellModule.getParentBasestation(), mDoorbellModule.getDeviceId());
        // With no group there is no pairing to undo, so the screen just goes back.
        if (group == null) {
            getProgressDialogManager().hideProgress();
            new Handler(Looper.getMainLooper()).post(() -> onBack());
            return;
        }

        if (mDeviceType == DEVICE_TYPE.camera) {
            ArloLog.d(TAG, "Disconnecting camera", true);
            // Clearing the camera leaves the group's chime set untouched.
            group.setCamera(null);
        } else if (mDeviceType == DEVICE_TYPE.chime || mDeviceType == DEVICE_TYPE.doorbell) {
            if (mDeviceType == DEVICE_TYPE.chime)
                ArloLog.d(TAG, "Disconnecting chime ID " + mChimeInfo.getDeviceId() + " from doorbell " + mDoorbellModule.getDeviceId(), true);
            else
                ArloLog.d(TAG, "Disconnecting doorbell ID " + mDoorbellModule.getDeviceId() + " from chime " + mChimeInfo.getDeviceId(), true);
            // The chime and doorbell modes make the same change, removing the chime's id from the
            // group. For example, chimes {c1, c2} minus c1 gives {c2}. A null set is sent back
            // unchanged.
            Set<String> chimes = group.getChimes();
            if (chimes != null) {
                if (!chimes.remove(mChimeInfo.getDeviceId()))
                    ArloLog.d(TAG, "Failed to remove chime " + mChimeInfo.getDeviceId(), true);
            }
            group.setChimes(chimes);
        }

        HttpApi.getInstance().setDoorbellChimeGroup(mDoorbellModule.getParentBasestation(), group, new IAsyncSSEResponseProcessor() {
            @Override
            public void parseJsonResponseObject(JSONObject jsonObject) {
                // This is the success path, so it hides the progress indicator and, after the post
                // below, leaves the screen.
                getProgressDialogManager().hideProgress();
                try {
                    if (jsonObject.has("properties")) {
                        mDoorbellModule.getParentBasestation().parsePropertiesJsonObject(jsonObject.getJSONObject("properties"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The toast and onBack run on the main looper. The camera mode uses the unpaired
                // wording and the other modes use the disconnected wording, both filled with
                // mDeviceName.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (mDeviceType == DEVICE_TYPE.camera) {
                        Toast.makeText(getActivity(), getString(R.string.cam_device_settings_info_cam_has_been_unpaired, mDeviceName), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getActivity(), getString(R.string.cam_device_settings_info_cam_disconnected, mDeviceName), Toast.LENGTH_SHORT).show();
                    }

                    onBack();
                });
            }

            @Override
            public void parseJsonResponseArray(JSONArray jsonArray) {

            }

            @Override
            public void onHttpFinished(boolean success, int error_code, String error_message) {
                // This callback also hides the progress indicator. On failure it only reports an
                // error and stays on the screen, while going back happens in
                // parseJsonResponseObject.
                ArloLog.d(TAG, "Disconnect success: " + success, true);

                getProgressDialogManager().hideProgress();

                if (!success) {
                    // When the server gives no message, the generic operation-failed string is
                    // shown instead.
                    VuezoneModel.reportUIError(null,
                            error_message != null ? error_message : getResourceString(R.string.error_operation_failed));
                }
            }

            @Override
            public void onHttpSSEFailed(boolean success, int error_code, String error_message, String http_request_id) {

            }
        });
    }
}
