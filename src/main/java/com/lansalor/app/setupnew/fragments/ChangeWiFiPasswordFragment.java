/*
 * Collects the Wi-Fi network name and password for a Wi-Fi setup flow, prefilling the name from
 * the device's current network once fine location permission is granted. onCreate settles the
 * permission and casts the flow. refreshUI reads the current SSID and re-checks the continue
 * button. onNextClick then hands the typed values to the flow. Continue stays disabled while no
 * network is available or the name field is empty.
 */
package com.lansalor.app.setupnew.fragments;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.flow.IWifiSetupFlow;

public class ChangeWiFiPasswordFragment extends WiFiPasswordFragment {
    private static final String TAG = ChangeWiFiPasswordFragment.class.getSimpleName();

    /**
     * Set to true once location permission is known to be granted; until then, refreshUI does not
     * read the current SSID.
     */
    private boolean isLocationPermissionGranted;
    /**
     * Null when the setup flow does not implement IWifiSetupFlow; in that case onNextClick only
     * logs a warning.
     */
    private IWifiSetupFlow setupWiFiDeviceFlow;
    /**
     * Holds the last SSID read from NetworkUtils; it is null until refreshUI runs with permission,
     * so the field can start empty.
     */
    private String ssid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels above 26 without fine location, the permission request runs first and its
        // grant callback sets the flag and refreshes. In every other case the flag is set
        // immediately.
        if (Build.VERSION.SDK_INT > 26 && !((IPermissionChecker) getActivity()).isPermissionsGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ((IPermissionChecker) getActivity()).checkPermissionsAndRun(null, () -> {
                isLocationPermissionGranted = true;
                refreshUI();
            }, null, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        } else {
            isLocationPermissionGranted = true;
        }

        if (setupFlow instanceof IWifiSetupFlow) {
            setupWiFiDeviceFlow = (IWifiSetupFlow) setupFlow;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        // Video doorbell setups get their own title and an SSID hint. Every other product type,
        // including null, gets the connecting-to-Wi-Fi title.
        if (getSetupFlow().getProductType() != null && getSetupFlow().getProductType() == ProductType.videoDoorbell) {
            setTitle(getString(R.string.a39d19d3b51c7267b34cbb9d897d97252));
            setSSIDHintText(getString(R.string.system_settings_device_settings_wifi_label_ssid));
        } else {
            setTitle(getString(R.string.bridge_setup_title_connecting_to_wifi));
        }
        getEditTextSSID().setVisibility(View.VISIBLE);
        getEditTextSSID().setText(ssid);
        return view;
    }

    @Override
    public void refreshUI() {
        if (isLocationPermissionGranted) {
            ssid = NetworkUtils.getInstance().getCurrentSsid(getActivity());
            getEditTextSSID().setText(isLocationPermissionGranted ? ssid : "");
        }
        updateContinueButton();
    }

    private void updateContinueButton() {
        // For example, with a network available but an empty SSID field, the button is disabled.
        if (!NetworkUtils.getInstance().isNetworkAvailable() || getEditTextSSID().getText().isEmpty()) {
            setContinueButtonEnabled(false);
        } else {
            setContinueButtonEnabled(true);
        }
    }

    @Override
    protected void onNextClick() {
        // super runs first; then the SSID and password go to the flow.
        super.onNextClick();
        if (setupWiFiDeviceFlow != null) {
            setupWiFiDeviceFlow.setSsid(getEditTextSSID().getText());
            // Both are stored as typed; a passphrase may begin or end with a space.
            setupWiFiDeviceFlow.setPassword(getEditTextPassword().getText());
        } else {
            ArloLog.w(TAG, "Password was not saved!", true);
        }
    }

    @Override
    protected TextWatcher getSSIDEditTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit to the SSID field re-checks whether continue may be enabled.
                updateContinueButton();
            }
        };
    }

}
