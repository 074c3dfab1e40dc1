/*
 * Edits a device's name. onCreateView resolves the device from the unique id argument, fills the
 * field with a cached edit or the device's current name, and caches every later edit in
 * mCachedSettings. Save from the toolbar validates the field and, only if an edit is cached, sends
 * the rename request. On success every local device with the same unique id gets the new name, the
 * cache is cleared and the screen finishes. Back only reports an analytics event and leaves.
 */
package com.lansalor.app.settings;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.communication.IAsyncResponseCallback;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.keyboard.KeyboardUtils;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.view.ArloToolbar;

/**
 * A fragment for changing device name.
 */

public class SettingsDeviceNameFragment extends SettingsBaseFragment {
    public static final String TAG_LOG = SettingsDeviceNameFragment.class.getName();

    /**
     * Holds the typed name; the presence of its key is what marks a pending rename, even when the
     * text equals the current name.
     */
    private CachedSettings mCachedSettings = new CachedSettings();
    private EditTextVerified editViewDeviceName;
    private ArloSmartDevice mDevice;

    public SettingsDeviceNameFragment() {
        super(R.layout.settings_device_name);
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // Back click listener.
        arloToolbar.setBackClickListener(() -> handleToolbarBackClick());
        arloToolbar.showActionButton(getSaveString(), () -> handleSaveAction());
    }

    private void handleToolbarBackClick() {
        AppSingleton.getInstance().sendEventGA("DeviceSettings_Name", "Cancel", null);
        onBack();
    }

    private void handleSaveAction() {
        AppSingleton.getInstance().sendEventGA("DeviceSettings_Name", "Save", null);
        updateBSInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The field stays null when onCreateView found no device, so focus and keyboard are
        // skipped.
        if (editViewDeviceName == null) return;

        editViewDeviceName.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editViewDeviceName, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppSingleton.getInstance().sendViewGA("DeviceSettings_Name");
        String uid = getArguments().getString("com.lansalor.app.UNIQUE_ID");
        mDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uid, ArloSmartDevice.class);
        // For a base station with a built-in camera the same unique id is looked up again as a
        // CameraInfo, so the rename targets the camera entry.
        if (mDevice instanceof BaseStation && ((BaseStation) mDevice).isCameraBuiltInBasestation()) {
            mDevice = DeviceUtils.getInstance().getDeviceByUniqueId(uid, CameraInfo.class);
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mDevice == null) return view;

        editViewDeviceName = (EditTextVerified) view.findViewById(R.id.settings_device_name);
        editViewDeviceName.setRegExp(getResourceString(R.string.regexpr_device_name));
        // A cached edit wins over the device name, so text typed earlier reappears when the view
        // is recreated for the same fragment instance.
        if (mCachedSettings.containsString(CACHED_SETTING.name))
            editViewDeviceName.setText(mCachedSettings.getString(CACHED_SETTING.name));
        else
            editViewDeviceName.setText(mDevice.getDeviceName());

        // The watcher is added after setText, so filling the field does not itself cache a value;
        // only user edits mark a pending rename.
        editViewDeviceName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCachedSettings.putSetting(CACHED_SETTING.name, s.toString());
            }
        });

        KeyboardUtils.hideKeyboardInitiallyAndOnTouchOutside(view, getActivity());
        return view;
    }

    /**
     * True after any edit, even if the user typed the original name back.
     */
    private boolean isUpdateNeeded() {
        return mCachedSettings.containsString(CACHED_SETTING.name);
    }

    private void updateBSInfo() {
        updateDeviceNameIfNecessary();
    }

    private void updateDeviceNameIfNecessary() {
        // When the null check fails, Save stops here with nothing sent.
        if (!AppSingleton.getInstance().CheckFieldForNullAndDisplayError(getContext(),
                editViewDeviceName, getResourceString(com.lansalor.commonresources.R.string.camera_settings_label_camera_name)))
            return;

        if(!editViewDeviceName.isInputValid()){
            VuezoneModel.reportUIError(null, getResourceString(com.lansalor.commonresources.R.string.error_invalid_input));
            editViewDeviceName.requestFocus();
            return;
        }

        // With no cached edit, Save sends nothing and the screen stays open.
        if (isUpdateNeeded()) {
            final String enteredName = mCachedSettings.getString(CACHED_SETTING.name);
            try {
                getProgressDialogManager().showProgress();
                HttpApi.getInstance().renameSmartDevice(enteredName, mDevice, ArloContext.withNewTransId(), new IAsyncResponseCallback() {
                    @Override
                    public void onSuccess(int requestId) {

                        // Apply the new name to the local copies of the device.
                        DeviceUtils.getInstance()
                                .getDeviceStream()
                                .filter(device -> device.getUniqueId() != null && device.getUniqueId().equals(mDevice.getUniqueId()))
                                .forEach(device -> device.setDeviceName(enteredName));

                        // The cache is cleared before finishing so a later Save on this instance
                        // sends nothing.
                        mCachedSettings.clear();
                        delayedFinish();
                        getProgressDialogManager().hideProgress();
                    }

                    @Override
                    public void onError(int requestId, String message, String errCode) {
                        VuezoneModel.reportUIError("", message);
                        getProgressDialogManager().hideProgress();
                    }
                });
            } catch (Exception e) {
                // Only exceptions thrown while starting the request land here; the progress is
                // hidden and nothing is reported to the user.
                e.printStackTrace();
                getProgressDialogManager().hideProgress();
            }
        }
    }


}
