/*
 * Wi-Fi device setup flow that stores the network name and password and turns them into QR code
 * images. The images are delivered as a list through QRCodeCallback. The class also names the
 * fragment used for password entry, which subclasses can override.
 */
package com.lansalor.app.setupnew.flow;

import android.content.res.Resources;
import android.graphics.Bitmap;

import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.fragments.SetupNewBaseFragment;
import com.lansalor.app.setupnew.fragments.SetupWiFiPasswordFragment;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.app.utils.qrcode.QRCodeGenerator;

import java.util.Arrays;
import java.util.Collections;

public abstract class SetupWiFiDeviceFlow extends DeviceDiscoverySetupFlow implements IShowQRCodeFlow, IWifiSetupFlow {

    /**
     * Both values are null until the setters run. Set them before getQRCode, which reads them at
     * call time.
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

    @Override
    public void getQRCode(QRCodeCallback callback) {
        QRCodeGenerator.generateWiFiQRCode(ssid, password, new QRCodeGenerator.QRCodeGeneratorCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A single image is wrapped in an immutable one-element list, so the callback
                // always receives a list.
                callback.onQRCodeReady(Collections.singletonList(bitmap));
            }

            @Override
            public void onSuccess(Bitmap[] bitmaps) {
                // Arrays.asList gives a fixed-size list backed by the generator's array.
                callback.onQRCodeReady(Arrays.asList(bitmaps));
            }

            @Override
            public void onFail() {
                // On failure only a log entry is written; the callback is not invoked.
                ArloLog.e(SetupWiFiDeviceFlow.class.getSimpleName(), "Failed to create QR codes", true);
            }
        });
    }

    public Class<? extends SetupNewBaseFragment> getWiFiPasswordFragment() {
        return SetupWiFiPasswordFragment.class;
    }
}
