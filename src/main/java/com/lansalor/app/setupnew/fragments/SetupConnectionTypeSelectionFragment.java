/*
 * Builds a choice of three connection types, Wi-Fi, Ethernet and PoE, by filling three rows of the
 * same item layout with an icon, title and description. It then sets the result as the main
 * content under the simple setup layout. Tapping a row reports the matching
 * ArloQSetupFlow.ConnectionType to the flow, but only when the flow is an ArloQSetupFlow;
 * otherwise the tap does nothing. The Ethernet and PoE rows show their note view and the Wi-Fi row
 * hides it.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.flow.ArloQSetupFlow;

public class SetupConnectionTypeSelectionFragment extends SetupSimpleFragment
{
    @Override
    public View onCreateContentView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = super.onCreateContentView( inflater, container, savedInstanceState );
        View connectWifi = inflater.inflate( R.layout.setup_connection_type_fragment, null );

        // All three rows share child ids, so each lookup is made on the row view rather than on
        // the whole layout.
        View item = connectWifi.findViewById( R.id.setup_connection_type_wifi_item );
        ( (ImageView) item.findViewById( R.id.setup_connection_type_image ) ).setImageResource( R.drawable.ic_onboarding_wifi );
        ( (TextView) item.findViewById( R.id.setup_connection_type_title ) ).setText( getResources().getString( R.string.cw_Wifi ) );
        ( (TextView) item.findViewById( R.id.setup_connection_type_description ) ).setText( getResources().getString( R.string.setup_cam_info_select_wifi ) );
        // Only the Wi-Fi row hides this note; the Ethernet and PoE rows show it.
        item.findViewById( R.id.setup_connection_type_note_qplus_only ).setVisibility( View.GONE );
        item.setOnClickListener( v -> {
            if ( setupFlow instanceof ArloQSetupFlow )
            {
                ( (ArloQSetupFlow) setupFlow ).onConnectionTypeSelected( ArloQSetupFlow.ConnectionType.wifi );
            }
        } );

        // The same item variable is reused for each row; every listener captures only its own
        // connection type, so reassigning item does not change earlier listeners.
        item = connectWifi.findViewById( R.id.setup_connection_type_ethernet_item );
        ( (ImageView) item.findViewById( R.id.setup_connection_type_image ) ).setImageResource( R.drawable.ic_onboarding_ethernet );
        ( (TextView) item.findViewById( R.id.setup_connection_type_title ) ).setText( getResources().getString( R.string.system_settings_device_settings_label_ethernet ) );
        ( (TextView) item.findViewById( R.id.setup_connection_type_description ) ).setText( getResources().getString( R.string.setup_cam_info_select_ethernet ) );
        item.findViewById( R.id.setup_connection_type_note_qplus_only ).setVisibility( View.VISIBLE );
        item.setOnClickListener( v -> {
            if ( setupFlow instanceof ArloQSetupFlow )
            {
                ( (ArloQSetupFlow) setupFlow ).onConnectionTypeSelected( ArloQSetupFlow.ConnectionType.ethernet );
            }
        } );

        item = connectWifi.findViewById( R.id.setup_connection_type_poe_item );
        ( (ImageView) item.findViewById( R.id.setup_connection_type_image ) ).setImageResource( R.drawable.ic_onboarding_poe );
        ( (TextView) item.findViewById( R.id.setup_connection_type_title ) ).setText( getResources().getString( R.string.common_word_PoE ) );
        ( (TextView) item.findViewById( R.id.setup_connection_type_description ) ).setText( getResources().getString( R.string.cam_setup_subtittle_info_users_poe_connectivity ) );
        item.findViewById( R.id.setup_connection_type_note_qplus_only ).setVisibility( View.VISIBLE );
        item.setOnClickListener( v -> {
            if ( setupFlow instanceof ArloQSetupFlow )
            {
                ( (ArloQSetupFlow) setupFlow ).onConnectionTypeSelected( ArloQSetupFlow.ConnectionType.poe );
            }
        } );

        // The rows are wired before the layout is passed on as main content; the returned view is
        // the one built by the superclass.
        setMainContentView( connectWifi );

        return view;
    }
}
