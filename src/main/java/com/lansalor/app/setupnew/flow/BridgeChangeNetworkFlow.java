/*
 * Reuses the bridge setup flow to move an existing bridge to another Wi-Fi network. It fixes the
 * session's model ID, replaces the factory-reset step with a plug-in page, and changes what
 * happens after the Wi-Fi attempt. On success it leaves the flow through the handler and records
 * the outcome in a flag that callers read with isSuccess. On failure it shows a connection-failed
 * page with a retry button.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.SetupPageType;
import com.lansalor.app.setupnew.fragments.SetupInformationalFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;

public class BridgeChangeNetworkFlow extends BridgeSetupFlow {

    private static final String TAG = BridgeChangeNetworkFlow.class.getName();

    /**
     * The flag starts false and is set true only when the Wi-Fi connection succeeds.
     */
    private boolean isSuccess = false;

    public BridgeChangeNetworkFlow(Resources resources, SetupSessionModel setupSessionModel
            , SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler, false);

        if (setupSessionModel != null) {
            // The model ID is forced to ABB1000 whenever a session is supplied.
            setupSessionModel.setModelID("ABB1000");
        }
    }

    @Override
    protected SetupPageModel getFactoryResetPageModel() {
        SetupPageModel.Builder builder;
        builder = new SetupPageModel.Builder(SetupPageType.powerDevice, SetupInformationalFragment.class);

        // Back navigation is allowed only when this page follows the QR scan page.
        if (currentSetupPageModel.getSetupPageType() == SetupPageType.scanQr) {
            builder.setBackNavigationAvailable(true);
        } else {
            builder.setBackNavigationAvailable(false);
        }
        builder.setTitle(resources.getString(R.string.bridge_setup_title_plug_bridge))
                .setDescription(resources.getString(R.string.setup_bridge_info_when_led_light_brigde))
                .setImageResourceId(R.drawable.ic_bridge_no_leds)
                .setTipText(resources.getString(R.string.bridge_setup_footer_info_arlo_logo_up))
                .setHelpVisible(true)
                .setButtonText(resources.getString(R.string.activity_continue));
        return builder.create();
    }


    @Override
    protected SetupPageModel getConnectWifiPageModel() {
        SetupPageModel setupPageModel;
        if (isWifiConnectionSuccess()) {
            //setup is done, leave the flow
            isSuccess = true;
            // The handler is told to exit before null is returned, so the caller gets no next
            // page.
            setupFlowHandler.exit();
            return null;
        } else {
            String title = resources.getString(R.string.bridge_setup_title_couldnt_connect_wifi);
            String ssidName = getSSIDName();

            // The title joins the failure text and the network name with one space. For example, a
            // network named Home gives the failure text followed by " Home".
            setupPageModel = new SetupPageModel.Builder(SetupPageType.connectionFailed, SetupInformationalFragment.class)
                    .setBackNavigationAvailable(false)
                    .setTitle(title + " " + ssidName)
                    .setDescription(resources.getString(R.string.bridge_setup_info_ensure_network_password))
                    .setAnimationResourceId(R.raw.anim_search_negative)
                    .setButtonText(resources.getString(R.string.system_setup_cam_activity_button_search_again))
                    .create();
        }
        return setupPageModel;
    }

    public boolean isSuccess() {
        return isSuccess;
    }
}
