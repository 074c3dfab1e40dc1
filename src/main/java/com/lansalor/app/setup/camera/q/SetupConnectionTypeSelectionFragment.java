/*
 * Builds the setup screen where the user picks how a camera connects: Wi-Fi, Ethernet or PoE.
 * onCreateContentView lets the superclass build the outer view, then inflates a layout holding
 * three items that share one child layout. It fills each item's icon, title, description,
 * accessibility label and note visibility, and gives each item a click handler. A tap passes the
 * matching ConnectionType to the inherited setupFlow, but only when that flow is of the type the
 * handlers check for.
 */
package com.lansalor.app.setup.camera.q;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;

public class SetupConnectionTypeSelectionFragment extends SetupSimpleFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The superclass builds the outer view that is returned at the end; the layout inflated
        // below reaches the screen only by being handed to setMainContentView.
        View rootView = super.onCreateContentView(inflater, parent, savedInstanceState);

        // Inflate fragment view
        View topView = inflater.inflate(R.layout.setup_connection_type_fragment, null);

        // Wi-Fi item
        View wifiItem = topView.findViewById(R.id.setup_connection_type_wifi_item);
        // Sets the label that accessibility services announce for the whole item.
        wifiItem.setContentDescription(getString(R.string.auto_wifi));
        // The three items reuse the same child ids, so each lookup must run on its own item;
        // searching topView would return the first item's children.
        ImageView wifiIcon = wifiItem.findViewById(R.id.setup_connection_type_image);
        wifiIcon.setImageResource(R.drawable.ic_onboarding_wifi);
        TextView wifiTitle = wifiItem.findViewById(R.id.setup_connection_type_title);
        // Titles and descriptions come from the shared common resources module, while icons and
        // accessibility labels come from this app's own R.
        wifiTitle.setText(getResources().getString(com.lansalor.commonresources.R.string.cw_Wifi));
        TextView wifiBody = wifiItem.findViewById(R.id.setup_connection_type_description);
        wifiBody.setText(getResources().getString(com.lansalor.commonresources.R.string.setup_cam_info_select_wifi));
        // Wi-Fi is the one option that hides the qplus_only note; Ethernet and PoE show it.
        wifiItem.findViewById(R.id.setup_connection_type_note_qplus_only).setVisibility(View.GONE);
        wifiItem.setOnClickListener(v -> {
            // When setupFlow is any other type, or null, the tap does nothing.
            if (setupFlow instanceof ArloQSetupFlow) {
                ((ArloQSetupFlow)setupFlow).onConnectionTypeSelected(ArloQSetupFlow.ConnectionType.wifi);
            }
        });

        // Ethernet item
        View ethernetItem = topView.findViewById(R.id.setup_connection_type_ethernet_item);
        ethernetItem.setContentDescription(getString(R.string.auto_ethernet));
        ImageView ethernetIcon = ethernetItem.findViewById(R.id.setup_connection_type_image);
        ethernetIcon.setImageResource(R.drawable.ic_onboarding_ethernet);
        TextView ethernetTitle = ethernetItem.findViewById(R.id.setup_connection_type_title);
        ethernetTitle.setText(getResources().getString(com.lansalor.commonresources.R.string.system_settings_device_settings_label_ethernet));
        TextView ethernetBody = ethernetItem.findViewById(R.id.setup_connection_type_description);
        ethernetBody.setText(getResources().getString(com.lansalor.commonresources.R.string.setup_cam_info_select_ethernet));
        ethernetItem.findViewById(R.id.setup_connection_type_note_qplus_only).setVisibility(View.VISIBLE);
        ethernetItem.setOnClickListener(v -> {
            if (setupFlow instanceof ArloQSetupFlow) {
                ((ArloQSetupFlow)setupFlow).onConnectionTypeSelected(ArloQSetupFlow.ConnectionType.ethernet);
            }
        });

        // PoE item
        View poeItem = topView.findViewById(R.id.setup_connection_type_poe_item);
        poeItem.setContentDescription(getString(R.string.auto_poe));
        ImageView poeIcon = poeItem.findViewById(R.id.setup_connection_type_image);
        poeIcon.setImageResource(R.drawable.ic_onboarding_poe);
        TextView poeTitle = poeItem.findViewById(R.id.setup_connection_type_title);
        poeTitle.setText(getResources().getString(com.lansalor.commonresources.R.string.common_word_PoE));
        TextView poeBody = poeItem.findViewById(R.id.setup_connection_type_description);
        poeBody.setText(getResources().getString(com.lansalor.commonresources.R.string.cam_setup_subtittle_info_users_poe_connectivity));
        poeItem.findViewById(R.id.setup_connection_type_note_qplus_only).setVisibility(View.VISIBLE);
        poeItem.setOnClickListener(v -> {
            if (setupFlow instanceof ArloQSetupFlow) {
                ((ArloQSetupFlow)setupFlow).onConnectionTypeSelected(ArloQSetupFlow.ConnectionType.poe);
            }
        });

        // Set view
        setMainContentView(topView);

        return rootView;
    }

}
