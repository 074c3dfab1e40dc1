/*
 * Informational setup page that runs device discovery while resumed. Discovery starts in onResume
 * and stops in onPause and on back navigation. The flow is cast once in onCreate, so the page
 * needs a DeviceDiscoverySetupFlow, and a null flow makes the start and stop calls do nothing.
 * When a camera sync finishes, the flow moves to the next step whatever the result.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;

import com.lansalor.app.R;
import com.lansalor.app.setupnew.discovery.CameraSyncCallback;
import com.lansalor.app.setupnew.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.utils.VuezoneModel;

public class SetupDeviceDiscoveryFragment extends SetupInformationalFragment implements CameraSyncCallback
{
    private DeviceDiscoverySetupFlow deviceDiscoveryFlow;

    @Override
    public void onCreate(
            Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // A flow of another type makes this cast throw ClassCastException; null passes through and
        // disables discovery.
        deviceDiscoveryFlow = (DeviceDiscoverySetupFlow) setupFlow;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Discovery restarts on every resume, which pairs with the stop in onPause.
        if (deviceDiscoveryFlow!=null)
        {
            deviceDiscoveryFlow.startDiscovery(new OperationCallback()
            {
                @Override
                public void onLoading ( boolean isLoading )
                {
                    //ignore
                }

                @Override
                public void onComplete ( boolean success, String error )
                {
                    if (!success)
                    {
                        // Falls back to the generic unexpected-error string when the flow gives no
                        // message.
                        VuezoneModel.reportUIError(null, error != null ? error : getString( R.string.error_unexpected));
                    }
                }
            });
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (deviceDiscoveryFlow!=null)
        {
            deviceDiscoveryFlow.stopDiscovery(null);
        }
    }

    @Override
    public void onStart ()
    {
        super.onStart();
    }

    @Override
    protected void onBackClick()
    {
        if (deviceDiscoveryFlow!=null)
        {
            // Stops discovery before navigating back so it does not keep running behind the
            // previous page.
            deviceDiscoveryFlow.stopDiscovery(null);
        }

        super.onBackClick();
    }

    @Override
    public void onCameraSyncFinished(final String uniqueIDorSerialNum, boolean success)
    {
        // Neither the success flag nor the id is read; any finished sync advances the flow.
        setupFlow.getFlowHandler().onNext();
    }
}
