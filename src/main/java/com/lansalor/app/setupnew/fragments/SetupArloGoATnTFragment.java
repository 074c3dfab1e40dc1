/*
 * Checks SIM activation through the go setup flow twice: silently when the page is created, and
 * again when next is pressed, this time showing any error. Both checks show a wait dialog while
 * loading.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;

import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.setupnew.flow.go.ArloGoSetupFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;

public class SetupArloGoATnTFragment extends SetupInformationalFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An early check whose failure is not shown to the user.
        checkSimActivated(false);
    }

    @Override
    protected void onNextClick() {
        checkSimActivated(true);
    }

    private void checkSimActivated(boolean shouldShowError) {
        if (setupFlow instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) setupFlow).onATnTSimActivatedClicked(new OperationCallback() {
                @Override
                public void onComplete(boolean succeeded, String error) {
                    // An error is reported only for a failed check that was started by the next
                    // button.
                    if (!succeeded && shouldShowError) {
                        VuezoneModel.reportUIError(null, error);
                    }
                }

                @Override
                public void onLoading(boolean isLoading) {
                    if (isLoading) {
                        AppSingleton.getInstance().startWaitDialog(getActivity());
                    } else {
                        AppSingleton.getInstance().stopWaitDialog();
                    }
                }
            });
        }
    }
}
