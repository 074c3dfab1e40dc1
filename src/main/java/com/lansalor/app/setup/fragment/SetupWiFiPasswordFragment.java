/*
 * Collects the Wi-Fi network name and password during setup and stores them in whichever setup
 * flow the host supplied. For a Wi-Fi device flow, the SSID is either read from the Wi-Fi manager,
 * when location permission is granted and a current network is known, or typed by the user. Both
 * paths write the shared ssid field, which onNextClick trims and saves. For a bridge flow, the
 * SSID is not handled here. A main-thread timer started in onCreate disconnects BLE and advances
 * the flow if the user waits too long, and onBackClick, onNextClick and onDestroy cancel it.
 * Connectivity changes, listened for between onResume and onStop, re-run refreshUI on the UI
 * thread.
 */
package com.lansalor.app.setup.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lansalor.app.geofencing.util.LocationPermissionDisclosureDisplayerKt;
import com.lansalor.app.settings.IPermissionChecker;
import com.lansalor.app.setup.bridge.BridgeSetupFlow;
import com.lansalor.app.setup.flow.IWifiSetupFlow;
import com.lansalor.app.setup.flow.SetupWiFiDeviceFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.WifiScanPermissionsManagerKt;
import com.lansalor.commonresources.R;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.devices.utils.IConnectionChangeListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.networking.wifi.ArloWiFiManager;

import kotlin.Unit;

public class SetupWiFiPasswordFragment extends WiFiPasswordFragment implements IConnectionChangeListener {

    private final static String TAG = SetupWiFiPasswordFragment.class.getName();
    /**
     * Two minutes in milliseconds, counted from the bridge flow's timestamp rather than from when
     * this fragment opens.
     */
    private final static int BRIDGE_TIMEOUT = 2 * 60 * 1000;
    private IWifiSetupFlow setupWiFiDeviceFlow;
    private BridgeSetupFlow bridgeSetupFlow;
    private ArloWiFiManager arloWiFiManager;

    /**
     * Starts empty so the isEmpty check in updateContinueButton never sees null. It is written by
     * refreshUI, the SSID text watcher and restoreFieldsStateFromFlow.
     */
    private String ssid = "";

    private Runnable mBridgeTimeout;
    private Handler mHandler;

    /**
     * Decides whether refreshUI trusts the SSID reported by the Wi-Fi manager; while false, the
     * user must type the name.
     */
    private boolean isLocationPermissionGranted = false;

    public SetupWiFiPasswordFragment()
    {
        arloWiFiManager = AppSingleton.getInstance().getModuleProvider().getArloWiFiManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // Below API level O no runtime check is made and permission counts as granted. From O
            // up, location services must be on and the build's permissions held; with services on
            // but permissions missing, the disclosure flow runs, and with services off the flag
            // stays false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (AppSingleton.getInstance().isLocationEnabled(getContext())) {
                    if (WifiScanPermissionsManagerKt.isPermissionRequirementsForBuildGranted(getContext())) {
                        isLocationPermissionGranted = true;
                    } else {
                        checkLocationPermissionAndRun();
                    }
                }

                else {
                    isLocationPermissionGranted = false;
                }
            } else
 {
                isLocationPermissionGranted = true;
            }
            // setupFlow comes from the superclass. At most one of the two flow fields is set, and
            // later methods branch on which one is non-null.
            if (setupFlow instanceof IWifiSetupFlow) {
                setupWiFiDeviceFlow = (IWifiSetupFlow) setupFlow;

            } else if (setupFlow instanceof BridgeSetupFlow) {
                bridgeSetupFlow = (BridgeSetupFlow) setupFlow;

                // Remaining time is the timestamp plus two minutes minus now. For example, a
                // bridge timestamp 30 s ago gives 120000 − 30000 = 90000 ms, logged as 90 secs.
                long timeout = BRIDGE_TIMEOUT
                        + bridgeSetupFlow.getBridgeTimestamp()
                        - System.currentTimeMillis();
                // If the window has already passed, a full two minutes is granted instead of
                // firing at once.
                if (timeout < 0) timeout = BRIDGE_TIMEOUT;

                ArloLog.d(TAG, "Remaining time until bridge timesout: " + timeout / 1000 + " secs", true);

                mBridgeTimeout = new Runnable() {
                    @Override
                    public void run() {
                        ArloLog.d(TAG, "Bridge timed out", true);
                        // The BLE link is dropped and the timeout flag set before onNextClick, so
                        // the flow advances already marked as timed out. onNextClick also saves
                        // whatever password is typed.
                        bridgeSetupFlow.getBleDeviceManager().disconnect();
                        bridgeSetupFlow.setBridgeBLETimeout(true);
                        onNextClick();
                    }
                };

                // The main looper makes the runnable touch views and the flow on the UI thread.
                mHandler = new Handler(Looper.getMainLooper());
                mHandler.postDelayed(mBridgeTimeout, timeout);
            }

    }

    /**
     * When permissions are already held, it only sets the flag and refreshes. Otherwise it shows
     * the disclosure dialog, whose callback asks the host activity (cast to IPermissionChecker)
     * for the build's required permissions. Only a grant sets the flag and refreshes, so a denial
     * leaves the SSID user-entered.
     */
    private void checkLocationPermissionAndRun()
    {

        if (WifiScanPermissionsManagerKt.isPermissionRequirementsForBuildGranted(requireContext()))
        {
            isLocationPermissionGranted = true;
            refreshUI();
        } else
        {
            LocationPermissionDisclosureDisplayerKt.displayLocationPermissionDisclosureDialog(
                requireActivity(),
                false,
                    () ->
                    {
                    String[] requiredPermissions = WifiScanPermissionsManagerKt.getRequiredPermissionsForBuild();

                    ((IPermissionChecker)getActivity()).checkPermissionsAndRun(null , () ->
                    {
                            isLocationPermissionGranted = true;
                            refreshUI();

                    } ,         null,
                            requiredPermissions);

                    // The Kotlin function type expects Unit as the lambda's result.
                    return Unit.INSTANCE;
                },
                    getString(R.string.ab792ab87289e9c8a1405eb670a4b2791)
        );

    }

}

    @Override
    public void refreshUI() {

        // Bridge setup asks only for the password, so the SSID field and title are left as they
        // are.
        if (bridgeSetupFlow != null)
            return;

        String ssidFound = arloWiFiManager.getSSID();

        // With no permission or no current SSID, the field is shown holding the last known value.
        // Otherwise the detected name replaces ssid, goes into the title, and the field is hidden.
        if (!isLocationPermissionGranted || ssidFound == null) {
            getEditTextSSID().setText(ssid);
            setTitle(getString(R.string.bridge_setup_title_connecting_to_wifi));
            getEditTextSSID().setVisibility(View.VISIBLE);
        } else {
            ssid = ssidFound;
            setTitle(getString(R.string.setup_bridge_tittle_conneting_to_dynamic_name, ssid));
            getEditTextSSID().setVisibility(View.GONE);
        }
        // Re-evaluated on each refresh because connectivity changes route through refreshUI.
        updateContinueButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after super.onResume, which calls refreshUI, so the visibility check inside
        // sees the current state. For bridge flows setupWiFiDeviceFlow is null and nothing
        // happens.
        restoreFieldsStateFromFlow(setupWiFiDeviceFlow);
        AppSingleton.getInstance().getConnectivityMonitor().addListener(this);
    }

    private void restoreFieldsStateFromFlow(IWifiSetupFlow flow) {
        if (flow != null && flow instanceof SetupWiFiDeviceFlow) {
            SetupWiFiDeviceFlow newFlow = (SetupWiFiDeviceFlow) flow;

            // A saved SSID is restored only into a visible field, that is, when no name was
            // detected. A saved password is restored whenever it is non-empty.
            if (newFlow.getSsid() != null && newFlow.getSsid().length() > 0 && getEditTextSSID().getVisibility() == View.VISIBLE) {
                ssid = newFlow.getSsid();
                getEditTextSSID().setText(ssid);
            }
            if (newFlow.getPassword() != null && newFlow.getPassword().length() > 0)
                getEditTextPassword().setText(newFlow.getPassword());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Balances the addListener call in onResume.
        AppSingleton.getInstance().getConnectivityMonitor().removeListener(this);
    }

    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // mHandler exists only for bridge flows; removing the runnable keeps it from firing
            // after the fragment is gone.
            mHandler.removeCallbacks(mBridgeTimeout);
        }
        super.onDestroy();
    }

    @Override
    protected void onBackClick() {
        super.onBackClick();
        if ((bridgeSetupFlow != null) && (mHandler != null)) {
            mHandler.removeCallbacks(mBridgeTimeout);
        }
    }

    @Override
    protected void onNextClick() {
        super.onNextClick();
        if (setupWiFiDeviceFlow != null) {
            // Both values are trimmed, so leading or trailing spaces typed by the user are not
            // saved.
            setupWiFiDeviceFlow.setSsid(ssid.trim());
            setupWiFiDeviceFlow.setPassword(getEditTextPassword().getText().trim());
        } else if (bridgeSetupFlow != null) {
            // Cancelling first keeps the timeout from calling onNextClick a second time after a
            // manual continue.
            mHandler.removeCallbacks(mBridgeTimeout);
            bridgeSetupFlow.setSSIDPassword(getEditTextPassword().getText().trim());
        } else {
            ArloLog.w(TAG, "Password was not saved!");
        }
    }

    @Override
    public void onConnectionAvailable(boolean isConnected) {
        onConnectionChanged();
    }

    private void onConnectionChanged() {
        if (getView() != null) {
            // Posting to the view queues refreshUI on the UI thread, and the null check skips
            // updates once the view no longer exists.
            getView().post(this::refreshUI);
        }
    }

    @Override
    protected TextWatcher getSSIDEditTextWatcher() {
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke overwrites ssid, so typed text wins until refreshUI next detects
                // a network.
                ssid = s.toString();
                updateContinueButton();
            }

            public void afterTextChanged(Editable s) {
            }
        };
    }

    @Override
    protected TextWatcher getPasswordEditTextWatcher() {
        // No reaction is needed here because onNextClick reads the password straight from the
        // field.
        return new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
            }
        };

    }

    /**
     * Continue needs both internet access and a non-empty SSID. A whitespace-only SSID passes this
     * check but is saved as empty after the trim in onNextClick.
     */
    private void updateContinueButton() {
        boolean isInternetAvailable = NetworkUtils.getInstance().isInternetAvailable();
        boolean isSsidNonEmpty = !ssid.isEmpty();
        getBtnContinue().setEnabled(isInternetAvailable && isSsidNonEmpty);
    }
}
