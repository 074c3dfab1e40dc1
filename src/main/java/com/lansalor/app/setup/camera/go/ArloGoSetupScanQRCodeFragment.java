/*
 * QR scan page that sends both of its actions to an ArloGoSetupFlow. Next reports a scanning
 * problem to the flow. The secondary action submits SIM card data with a fixed model string, shows
 * a wait dialog while the flow reports loading, and shows a UI error if the call fails. With a
 * flow of any other type, both clicks do nothing.
 */
package com.lansalor.app.setup.camera.go;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.devices.setup.flow.OperationCallback;

public class ArloGoSetupScanQRCodeFragment extends SetupScanQRCodeFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        // Both texts come from the page model and are made visible here, whatever the superclass
        // set.
        getPrimaryActionTextView().setVisibility(View.VISIBLE);
        getPrimaryActionTextView().setText(setupPageModel.getButtonText());

        getSecondaryActionTextView().setVisibility(View.VISIBLE);
        getSecondaryActionTextView().setText(setupPageModel.getSecondaryActionText());
        return view;
    }

    @Override
    protected void onSecondaryActionClick() {
        if (setupFlow instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) setupFlow).onSimCardDataEntered("VML4030-100PAS", null, null, null, new OperationCallback() {
                @Override
                public void onComplete(boolean succeeded, String error) {
                    if (!succeeded) {
                        // A failure with no error message falls back to the generic
                        // unexpected-error string.
                        VuezoneModel.reportUIError(null, error != null ? error : getString(R.string.error_unexpected));
                    }
                }

                @Override
                public void onLoading(boolean visible) {
                    if (visible) {
                        AppSingleton.getInstance().startWaitDialog(getActivity());
                    } else {
                        AppSingleton.getInstance().stopWaitDialog();
                    }
                }
            });
        }
    }

    @Override
    protected void onNextClick() {
        // Replaces the superclass action entirely; super.onNextClick is not called, so the flow
        // alone decides what happens next.
        if (setupFlow instanceof ArloGoSetupFlow) {
            ((ArloGoSetupFlow) setupFlow).onProblemsScanningClicked();
        }
    }

    @Override
    protected int getLayoutResource() {
        // Supplies this page's own layout in place of the superclass scan layout.
        return R.layout.setup_scan_go_qr_fragment;
    }
}
