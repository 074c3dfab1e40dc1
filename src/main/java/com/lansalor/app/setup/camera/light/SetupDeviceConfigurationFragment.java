package com.lansalor.app.setup.camera.light;

import com.lansalor.app.setup.flow.IDeviceConfigurationFlow;
import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.utils.VuezoneModel;

/**
 * Shown while the flow configures the device: configuration starts each time the page starts and
 * is cancelled each time it stops. Only failures are reported here; the flow moves on itself.
 */
public class SetupDeviceConfigurationFragment extends SetupInformationalFragment {

    @Override
    public void onStart() {
        super.onStart();
        if (setupFlow instanceof IDeviceConfigurationFlow) {
            ((IDeviceConfigurationFlow) setupFlow).startDeviceConfiguration((success, msg) -> {
                if (!success) {
                    VuezoneModel.reportUIError(null, msg);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (setupFlow instanceof IDeviceConfigurationFlow) {
            ((IDeviceConfigurationFlow) setupFlow).cancelDeviceConfiguration(null);
        }
    }
}
