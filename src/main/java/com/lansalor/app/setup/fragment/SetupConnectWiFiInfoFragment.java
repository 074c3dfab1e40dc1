/*
 * Setup page with Wi-Fi connection content whose next button is enabled only when Wi-Fi is
 * available or the product can onboard through a different network. On resume it checks
 * availability once and registers with the app's connectivity monitor, which then reports each
 * change; onPause unregisters it. Both paths go through updateNextButton, which posts the decision
 * onto the view's queue.
 */
package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupUtils;
import com.lansalor.app.setup.flow.IWifiSetupFlow;
import com.lansalor.app.setup.model.WifiFrequencyInterval;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.IWiFiConnectionChangeListener;
import com.lansalor.devices.network.NetworkUtils;

public class SetupConnectWiFiInfoFragment extends SetupSimpleFragment implements IWiFiConnectionChangeListener, View.OnClickListener {


    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View contentView = super.onCreateContentView(inflater, container, savedInstanceState);
        // The base class builds the page frame, this layout replaces its main content, and the
        // base's view is what gets returned.
        setMainContentView(inflater.inflate(R.layout.setup_connect_wifi_fragment, null));

        return contentView;
    }


    @Override
    public void onResume() {
        super.onResume();
        updateNextButton(NetworkUtils.getInstance().isWiFiAvailable());

        AppSingleton.getInstance().getConnectivityMonitor().addWifiListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        AppSingleton.getInstance().getConnectivityMonitor().removeWifiListener(this);
    }


    private void updateNextButton(final boolean enabled) {
        // With no view, either before creation or after destruction, the update is dropped.
        if (getView() == null) return;

        // View.post runs the change on the UI thread, whatever thread the monitor calls from.
        getView().post(() -> {
            // Example: with Wi-Fi unavailable but a product that can onboard with a different
            // network, the button is still enabled.
            final boolean finalEnabled =
                    enabled || SetupUtils.canDeviceOnboardWithDifferentNetwork(getSetupFlow().getProductType());
            setNextButtonEnabled(finalEnabled);
        });
    }


    private WifiFrequencyInterval getRequiredWifiIntervalFromFlow() {
        if (setupFlow instanceof IWifiSetupFlow) {
            return ((IWifiSetupFlow) setupFlow).getWifiIntervalRequired();
        }

        return null;
    }


    @Override
    public void onWiFiConnectionAvailable(final boolean available) {
        updateNextButton(available);
    }

}
