/*
 * Adapts the shared QR-scan page for the light step. After the base view is built, it sets the
 * light QR code image and a description of where the code is, using the common scan layout.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;

public class LightSetupScanQRCodeFragment extends SetupScanQRCodeFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateContentView(inflater, container, savedInstanceState);
        setImage(R.drawable.img_onboarding_light_qrcode);
        setDescription(getString(R.string.lights_setup_info_location_of_qr_code));
        return view;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.setup_scan_qr_fragment;
    }
}
