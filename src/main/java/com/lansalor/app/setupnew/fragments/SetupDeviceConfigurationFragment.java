/*
 * Informational setup page that runs device configuration through the flow while it is started.
 * Configuration starts in onStart and is cancelled in onStop, so each return to the page starts a
 * new run. Only flows that implement IDeviceConfigurationFlow are driven; with other flows the
 * page only shows information.
 */
package com.lansalor.app.setupnew.fragments;

import com.lansalor.app.setupnew.flow.IDeviceConfigurationFlow;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.utils.VuezoneModel;

public class SetupDeviceConfigurationFragment extends SetupInformationalFragment
{
    @Override
    public void onStart ()
    {
        super.onStart();
        if ( setupFlow instanceof IDeviceConfigurationFlow )
        {
            ( (IDeviceConfigurationFlow) setupFlow ).startDeviceConfiguration( new OperationCallback()
            {
                @Override
                public void onComplete ( boolean success, final String msg )
                {
                    // A failure is reported as a UI error with the flow's message; success needs
                    // no action here.
                    if ( ! success )
                    {
                        VuezoneModel.reportUIError( null, msg );
                    }
                }
            } );
        }
    }

    @Override
    public void onStop ()
    {
        super.onStop();
        // Cancels on stop so configuration does not keep running while the page is not visible.
        if ( setupFlow instanceof IDeviceConfigurationFlow )
        {
            ( (IDeviceConfigurationFlow) setupFlow ).cancelDeviceConfiguration( null );
        }
    }
}
