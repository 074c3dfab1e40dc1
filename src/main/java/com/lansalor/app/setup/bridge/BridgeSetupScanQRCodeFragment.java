/*
 * Reuses the shared QR-scan setup screen for a bridge, swapping in the bridge QR-code image and a
 * hint about where the code is found.
 */
package com.lansalor.app.setup.bridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment;

public class BridgeSetupScanQRCodeFragment extends SetupScanQRCodeFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the content view first, and the image and description are set only
        // after that.
        View v = super.onCreateContentView(inflater, container, savedInstanceState);

        setImage(R.drawable.img_onboarding_bridge_qrcode);
        setDescription(getString(R.string.bridge_setup_footer_info_qr_code_location));

        return v;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.setup_scan_qr_fragment;
    }
}
