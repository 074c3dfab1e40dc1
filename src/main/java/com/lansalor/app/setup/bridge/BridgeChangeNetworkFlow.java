/*
 * Runs the bridge change-network flow on top of the bridge setup flow, setting a fixed model id on
 * the session when the flow is built. It overrides two page builders. The factory-reset step
 * becomes a power-device informational page, and the Wi-Fi step either exits the flow on a
 * successful connection or returns a connection-failed page. The outcome is kept in a flag that
 * isSuccess exposes.
 */
package com.lansalor.app.setup.bridge;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.setup.enums.SetupPageType;

public class BridgeChangeNetworkFlow extends BridgeSetupFlow {
    private static final String TAG = BridgeChangeNetworkFlow.class.getName();
    /**
     * Set to true only in getConnectWifiPageModel when the connection succeeded, and never set
     * back to false in this class.
     */
    private boolean isSuccess = false;

    public BridgeChangeNetworkFlow(Resources resources, SetupSessionModel setupSessionModel,
                                   SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler, false);
        // A null session model is accepted; the model id is then simply not set.
        if (setupSessionModel != null) {
            setupSessionModel.setModelID("ABB1000"); // Force bridge model
        }
    }

    @Override
    protected SetupPageModel getFactoryResetPageModel() {
        SetupPageModel.Builder builder = new SetupPageModel.Builder(SetupPageType.powerDevice,
                SetupInformationalFragment.class);

        // Back navigation is allowed only when the current page is the QR-scan page; from any
        // other page this step has no way back. currentSetupPageModel must already be set when
        // this runs.
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.scanQr) {
            builder = builder.setBackNavigationAvailable(true);
        } else {
            builder = builder.setBackNavigationAvailable(false);
        }

        // The setters are chained onto the builder chosen above, so the back-navigation choice is
        // kept in the created page.
        builder.setTitle(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_plug_bridge))
                .setDescription(resources.getString(com.lansalor.commonresources.R.string.setup_bridge_info_when_led_light_brigde))
                .setContentDescription(this.resources.getString(R.string.auto_plug_your_device))
                .setImageResourceId(R.drawable.ic_bridge_no_leds)
                .setTipText(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_footer_info_arlo_logo_up))
                .setHelpVisible(true)
                .setButtonText(resources.getString(R.string.activity_continue))
                .setButtonContentDescription(this.resources.getString(R.string.auto_continue));
        return builder.create();
    }

    @Override
    protected SetupPageModel getConnectWifiPageModel() {
        // The flag is set before exit is called, so isSuccess already returns true by then.
        // Returning null means no page is built for this step.
        if (isWifiConnectionSuccess()) {
            isSuccess = true;
            setupFlowHandler.exit();
            return null;
        } else {
            String titleText = resources.getString(com.lansalor.commonresources.R.string.bridge_setup_title_couldnt_connect_wifi);
            String ssidName = getSSIDName();
            // The title is the failure text, a space, then the network name, for example the text
            // followed by " HomeNet". Back navigation is off on this page.
            return new SetupPageModel.Builder(SetupPageType.connectionFailed, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(titleText + " " + ssidName)
                    .setDescription(resources.getString(com.lansalor.commonresources.R.string.bridge_setup_info_ensure_network_password))
                    .setContentDescription(this.resources.getString(R.string.auto_could_not_connect))
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(com.lansalor.commonresources.R.string.system_setup_cam_activity_button_search_again))
                    .setButtonContentDescription(this.resources.getString(R.string.auto_try_again))
                    .create();
        }
    }

    /**
     * Returns true only after getConnectWifiPageModel has seen a successful Wi-Fi connection.
     */
    public boolean isSuccess() {
        return isSuccess;
    }
}
