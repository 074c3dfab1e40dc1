/*
 * Collects an SSID and password for a Wi-Fi setup flow. Once location access is known to be
 * granted, it prefills the SSID with the phone's current network. onCreate decides whether that
 * access exists; on Android 8.0 and later this needs location switched on plus the scan
 * permissions, which are asked for through a disclosure dialog. refreshUI reads the SSID from the
 * Wi-Fi manager, and both text watchers share updateContinueButton with it. onNextClick copies the
 * entered values into the flow before handing over to the parent.
 */
package com.lansalor.app.setup.fragment;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.geofencing.util.LocationPermissionDisclosureDisplayerKt;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setup.flow.IWifiSetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.WifiScanPermissionsManagerKt;
import com.lansalor.commonresources.R;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.logger.ArloLog;
import com.lansalor.networking.wifi.ArloWiFiManager;

import kotlin.Unit;

public class ChangeWiFiPasswordFragment extends WiFiPasswordFragment {

    private static final String TAG = "ChangeWiFiPasswordFragment";

    private IWifiSetupFlow setupWiFiDeviceFlow;
    /**
     * Initialised when the fragment object is constructed, so the app singleton and its module
     * provider must already be set up by then.
     */
    private ArloWiFiManager arloWiFiManager = AppSingleton.getInstance().getModuleProvider().getArloWiFiManager();
    /**
     * Gates reading the connected SSID in refreshUI; while false the SSID field is left as the
     * user typed it.
     */
    private boolean isLocationPermissionGranted;

    /* LIFECYCLE */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From API 26 (Android O) the connected SSID is only read with location on and permissions
        // granted; older versions set the flag to true with no checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            if (AppSingleton.getInstance().isLocationEnabled(getContext())) {
                if (WifiScanPermissionsManagerKt.isPermissionRequirementsForBuildGranted(getContext())) {
                    isLocationPermissionGranted = true;
                } else {
                    // The flag stays false here; it only becomes true later, from the permission
                    // callback in requestPermissions.
                    requestPermissions();
                }
            } else {
                // Location switched off means no permission request is made at all, so the SSID is
                // never prefilled and must be typed.
                isLocationPermissionGranted = false;
            }

        } else {
            isLocationPermissionGranted = true;
        }

        // setupFlow comes from the parent class; for any other flow type setupWiFiDeviceFlow stays
        // null, and onNextClick then only logs a warning.
        if (setupFlow instanceof IWifiSetupFlow) {
            setupWiFiDeviceFlow = (IWifiSetupFlow) setupFlow;
        }
    }

    private void requestPermissions() {
        // The system permission request only runs after the disclosure dialog's lambda fires; the
        // lambda returns Unit to satisfy the Kotlin function type.
        LocationPermissionDisclosureDisplayerKt.displayLocationPermissionDisclosureDialog(requireActivity(), false, () -> {
            String[] requiredPermissions = WifiScanPermissionsManagerKt.getRequiredPermissionsForBuild();

            ((IPermissionChecker) getActivity()).checkPermissionsAndRun(null, () -> {
                // Only the success callback is supplied (the others are null), so a denial leaves
                // the flag false and the SSID is not prefilled.
                isLocationPermissionGranted = true;
                // Rerun right away so the now-readable SSID fills the field without waiting for
                // another refresh.
                refreshUI();
            }, null, requiredPermissions);
            return Unit.INSTANCE;
        }, getString(R.string.ab792ab87289e9c8a1405eb670a4b2791));
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);

        setTitle(getString(R.string.a39d19d3b51c7267b34cbb9d897d97252));
        setSSIDHintText(getString(R.string.system_settings_device_settings_wifi_label_ssid));

        getEditTextSSID().setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    protected void onNextClick() {

        // Null when the flow is not an IWifiSetupFlow; in that case nothing is stored, but
        // super.onNextClick still runs.
        if (setupWiFiDeviceFlow != null) {
            // The SSID is trimmed, so leading and trailing spaces are dropped; the password is kept
            // as typed. They are stored before super.onNextClick runs.
            setupWiFiDeviceFlow.setSsid(getEditTextSSID().getText().trim());
            setupWiFiDeviceFlow.setPassword(getEditTextPassword().getText());
        } else {
            ArloLog.w(TAG, "Password was not saved!");
        }

        super.onNextClick();
    }

    @Override
    public void refreshUI() {
        if (isLocationPermissionGranted) {
            String currentSSID = arloWiFiManager.getSSID();
            // A null SSID is written as an empty string, so the field counts as empty and Continue
            // stays disabled.
            getEditTextSSID().setText(currentSSID != null ? currentSSID : "");
        }
        // Runs even when the SSID was not read, so internet availability is rechecked on every
        // refresh.
        updateContinueButton();
    }

    private void updateContinueButton() {
        boolean internetAvailable = NetworkUtils.getInstance().isInternetAvailable();
        boolean ssidValid = !getEditTextSSID().getText().isEmpty();

        // Continue needs all three: internet available, a non-empty SSID, and a password accepted
        // by isPasswordValid.
        if (internetAvailable && ssidValid && isPasswordValid()) {
            setContinueButtonEnabled(true);
        } else {
            setContinueButtonEnabled(false);
        }
    }

    /**
     * Only VideoFloodlight requires a non-empty password; any other product type, or a null type,
     * accepts an empty password.
     */
    private boolean isPasswordValid() {
        if (setupFlow.getProductType() != null) {

            switch (setupFlow.getProductType()) {
                case VideoFloodlight:
                    return !getEditTextPassword().getText().isEmpty();
            }
        }

        return true;
    }

    @Override
    protected TextWatcher getSSIDEditTextWatcher() {
        // Only afterTextChanged acts, re-evaluating Continue after every edit of the SSID field.
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { /* nothing */ }
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { /* nothing */ }

            @Override
            public void afterTextChanged(Editable editable) {
                updateContinueButton();
            }
        };
    }

    @Override
    protected TextWatcher getPasswordEditTextWatcher() {
        // Same as the SSID watcher: each password edit re-evaluates Continue, which matters for
        // products that require a password.
        return new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { /* nothing */ }
            @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { /* nothing */ }

            @Override
            public void afterTextChanged(Editable editable) {
                updateContinueButton();
            }
        };
    }
}
