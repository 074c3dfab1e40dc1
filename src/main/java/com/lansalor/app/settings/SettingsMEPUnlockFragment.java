/*
 * Collects an 8-character MEP unlock code for one base station and hands it to the setup flow.
 * onCreateView finds the base station from the fragment arguments and enables the continue button
 * only while the code is valid. onClick starts SetupActivity at the MEP_UNLOCK step for a result.
 * onActivityResult marks the station's LTE data as not locked on success, and leaves the screen on
 * success or cancel.
 */
package com.lansalor.app.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lansalor.app.R;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.setup.SetupActivity;
import com.lansalor.app.setup.flow.rules.FastForward;
import com.lansalor.pinentry.PinEntryEditText;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.data.LteData;
import com.lansalor.devices.enums.MEPStatus;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloButton;

public class SettingsMEPUnlockFragment extends SettingsBaseFragment implements View.OnClickListener {

    private static final String TAG = "SettingsMEPUnlockFragment";
    /**
     * Matches the setup result in onActivityResult to the request made in onClick.
     */
    private static final int REQUEST_CODE_MEP_UNLOCK = 1;
    private ArloButton mContinueButton;
    private PinEntryEditText mEditText;
    private BaseStation mBasestation;

    public SettingsMEPUnlockFragment() {
        super(R.layout.settings_mep_unlock);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // The same argument key is used to look the station up here and to pass its device id on
        // in onClick.
        mBasestation = DeviceUtils.getInstance().getBaseStationByUniqueId(getArguments().getString("com.lansalor.app.BASESTATION"));

        // Without a base station the screen leaves right away and the view is returned without
        // wiring the button or the code field.
        if (mBasestation == null) {
            ArloLog.e(TAG, "Not found basestation");
            onBack();
            return rootView;
        }

        mContinueButton = (ArloButton) rootView.findViewById(R.id.settings_mep_unlock_continue_button);
        mContinueButton.setOnClickListener(this);
        // Starts disabled because the field starts empty; the watcher below turns it on at a valid
        // length.
        mContinueButton.setEnabled(false);

        mEditText = (PinEntryEditText) rootView.findViewById(R.id.settings_mep_unlock_code_edittext);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks after every edit, so deleting a character from an 8-character code
                // disables the button again.
                mContinueButton.setEnabled(isCodeValid(s.toString()));
            }
        });
        mEditText.requestFocus();
        // requestFocus runs first so the code field is the current focus the keyboard attaches to.
        showSoftKeyboard(getActivity());
        return rootView;
    }

    /**
     * Opens the soft keyboard for the activity's currently focused view, and does nothing when no
     * view has focus.
     */
    private void showSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null){
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    /**
     * Only the length is checked: "1234567" fails and "12345678" passes; the characters themselves
     * are not examined.
     */
    private boolean isCodeValid(String text) {
        return text.length() == 8;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.settings_mep_unlock_continue_button) {
            Bundle bundle = new Bundle(2);
            bundle.putString("com.lansalor.app.MEP_CODE", mEditText.getText().toString());
            bundle.putString("com.lansalor.app.BASESTATION", mBasestation.getDeviceId());
            // The code and the station's device id go to the setup flow, which reports back
            // through onActivityResult with REQUEST_CODE_MEP_UNLOCK.
            startActivityForResult(SetupActivity.fastForward(FastForward.MEP_UNLOCK, getActivity(), bundle), REQUEST_CODE_MEP_UNLOCK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_MEP_UNLOCK) {
            boolean success = false;
            boolean cancelled = false;
            // A null result intent leaves both flags false, so the screen stays open.
            if (data != null) {
                success = data.getBooleanExtra("com.lansalor.app.SUCCESS", false);
                cancelled = data.getBooleanExtra("com.lansalor.app.CANCELLED", false);
            }
            // On success the cached LTE data is updated locally to MEPStatus.notLocked, when that
            // data exists.
            if (success) {
                LteData lteData = mBasestation.getLteData();
                if (lteData != null) {
                    lteData.setMepStatus(MEPStatus.notLocked);
                }
            }
            // A result that is neither a success nor a cancel keeps the user here to try another
            // code.
            if (success || cancelled) {
                onBack();
            }
        }
    }
}
