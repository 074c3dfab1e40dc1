/*
 * Shows the progress indicator while the fragment is started and hides it on stop, and tells a
 * setup flow that implements ILoadingFlow when this loading screen opens and when it closes.
 */
package com.lansalor.app.setup.fragment;

import com.lansalor.app.setup.flow.ILoadingFlow;

public class SetupLoadingFragment extends SetupSimpleFragment {

    @Override
    public void onStart() {
        super.onStart();
        getProgressDialogManager().showProgress();
        if (getSetupFlow() instanceof ILoadingFlow) {
            ((ILoadingFlow) getSetupFlow()).onLoadingScreenOpened();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        getProgressDialogManager().hideProgress();
        if (getSetupFlow() instanceof ILoadingFlow) {
            ((ILoadingFlow) getSetupFlow()).onLoadingScreenClosed();
        }
    }
}
