/*
 * Informational setup page that asks ArloGoSetupFlow to check SIM activation: once when the page
 * is created and again on each next tap. The check runs only when the flow is of that type.
 */
package com.lansalor.app.setup.camera.go;

import android.os.Bundle;

import com.lansalor.app.setup.fragment.SetupInformationalFragment;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.setup.flow.OperationCallback;

public class SetupArloGoATnTFragment extends SetupInformationalFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        checkSimActivated(false);
    }

    @Override
    protected void onNextClick() {
        checkSimActivated(true);
    }

    /**
     * The callback shows the progress dialog while loading and hides it afterwards. A failure is
     * reported to the user only when displayError is true, so the check made at creation fails
     * silently.
     */
    private void checkSimActivated(boolean displayError) {
        if (setupFlow instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) setupFlow).onATnTSimActivatedClicked(new OperationCallback() {
                @Override
                public void onComplete(boolean success, String errorCodeOrDescription) {
                    if (!success && displayError) {
                        VuezoneModel.reportUIError(null, errorCodeOrDescription);
                    }
                }

                @Override
                public void onLoading(boolean isLoading) {
                    if (isLoading) {
                        getProgressDialogManager().showProgress();
                    } else {
                        getProgressDialogManager().hideProgress();
                    }
                }
            });
        }
    }
}
