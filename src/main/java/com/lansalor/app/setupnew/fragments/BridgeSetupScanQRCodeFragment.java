/*
 * Adapts the shared QR-scan page for the bridge step. After the base view is built, it sets the
 * bridge QR code image and a description of where the code is, and it uses the common scan layout.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;

public class BridgeSetupScanQRCodeFragment extends SetupScanQRCodeFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        setImage(R.drawable.img_onboarding_bridge_qrcode);
        setDescription(getString(R.string.bridge_setup_footer_info_qr_code_location));
        return view;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.setup_scan_qr_fragment;
    }
}
