/*
 * Stores the Wi-Fi network name and password given through the IWifiSetupFlow setters and turns
 * them into a Wi-Fi QR code on request. The images go back as a list through QRCodeCallback.
 * Discovery behaviour comes from DeviceDiscoverySetupFlow, and subclasses can choose the
 * password-entry fragment.
 */
package com.lansalor.app.setup.flow;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupNewBaseFragment;
import com.lansalor.app.setup.fragment.SetupWiFiPasswordFragment;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;
import com.lansalor.logger.ArloLog;

import java.util.Arrays;
import java.util.Collections;

public abstract class SetupWiFiDeviceFlow extends DeviceDiscoverySetupFlow implements IShowQRCodeFlow, IWifiSetupFlow {
    /**
     * Both stay null until their setters run, and getQRCode reads whatever values are present when
     * it is called.
     */
    private String ssid;
    private String password;

    public SetupWiFiDeviceFlow(Resources resources, SetupSessionModel setupSessionModel, SetupFlowHandler setupFlowHandler) {
        super(resources, setupSessionModel, setupFlowHandler);
    }

    @Override
    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public void getQRCode(final QRCodeCallback callback) {
        QRCodeGenerator generator = new QRCodeGenerator(resources, R.dimen.qr_code_image_size);
        generator.generateWiFiQRCode(ssid, password, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap arrBitmap) {
                // A single bitmap and an array of bitmaps are both delivered to the caller as a
                // list.
                callback.onQRCodeReady(Collections.singletonList(arrBitmap));
            }

            @Override
            public void onSuccess(Bitmap[] arrBitmap) {
                callback.onQRCodeReady(Arrays.asList(arrBitmap));
            }

            @Override
            public void onFail() {
                // On failure only an error is logged and the callback is not invoked, so the
                // caller receives no list at all.
                ArloLog.e("SetupWiFiDeviceFlow", "Failed to create QR codes");
            }
        });
    }

    /**
     * Subclasses may override this to supply a different password-entry fragment.
     */
    public Class<? extends SetupNewBaseFragment> getWiFiPasswordFragment() {
        return SetupWiFiPasswordFragment.class;
    }
}
