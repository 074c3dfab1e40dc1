/*
 * Setup page that places a Wi-Fi connection prompt under the simple setup layout and enables the
 * next button only while Wi-Fi is available. The check runs on each resume and again on each
 * connectivity change reported while the page is resumed. The listener is added in onResume and
 * removed in onPause.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.devices.network.NetworkUtils;
import com.lansalor.app.utils.ConnectionChangeReceiver;
import com.lansalor.app.utils.ConnectionStatus;
import com.lansalor.app.utils.IConnectionChangeListener;

public class SetupConnectWiFiInfoFragment extends SetupSimpleFragment implements IConnectionChangeListener, View.OnClickListener
{
    @Override
    public View onCreateContentView ( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view = super.onCreateContentView( inflater, container, savedInstanceState );
        View connectWifi = inflater.inflate( R.layout.setup_connect_wifi_fragment, null );
        setMainContentView( connectWifi );
        return view;
    }

    @Override
    public void onResume ()
    {
        super.onResume();
        // Checked again on every resume, because connectivity changes made while paused were not
        // observed.
        setNextButtonEnabled( NetworkUtils.getInstance().isWiFiAvailable() );
        ConnectionChangeReceiver.addConnectionChangeListener( this );
    }

    @Override
    public void onPause ()
    {
        super.onPause();
        ConnectionChangeReceiver.removeConnectionChangeListener( this );
    }

    @Override
    public void onConnectionChanged ( ConnectionStatus status )
    {
        if ( getView() != null )
        {
            // Posting to the view runs the button update on the UI thread; with no view the change
            // is ignored.
            getView().post( () -> setNextButtonEnabled( NetworkUtils.getInstance().isWiFiAvailable() ) );
        }
    }
}
