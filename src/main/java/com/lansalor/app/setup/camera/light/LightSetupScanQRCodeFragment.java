/*
 * Shows the shared QR-scan setup screen for lights. It keeps the parent's content view and layout
 * but sets a light-specific image and a description of where the QR code is found.
 */
package com.lansalor.app.setup.camera.light;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupScanQRCodeFragment;

public class LightSetupScanQRCodeFragment extends SetupScanQRCodeFragment {

    /*-----------------------------------
     * CONTROLLER
     *-----------------------------------*/
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);

        // These setters run after super has built the content view, so they apply to the view the
        // parent created.
        setImage(R.drawable.img_onboarding_light_qrcode);
        setDescription(getString(R.string.lights_setup_info_location_of_qr_code));
        return contentView;
    }

    @Override
    protected int getLayoutResource() { return R.layout.setup_scan_qr_fragment; }
}
