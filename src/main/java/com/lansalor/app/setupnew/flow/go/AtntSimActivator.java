/*
 * Requests an activation URL from HttpApi. On success it stores the ICCID in preferences and opens
 * that URL in the browser through the flow handler, with ICCID and IMEI query parameters added.
 * The optional callback hears loading start and stop, then the result.
 */
package com.lansalor.app.setupnew.flow.go;

import android.net.Uri;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.setupnew.flow.OperationCallback;
import com.lansalor.app.setupnew.flow.SetupFlowHandler;
import com.lansalor.devices.utils.PreferencesManagerProvider;

public class AtntSimActivator {
    private SetupFlowHandler flowHandler;

    public AtntSimActivator(SetupFlowHandler flowHandler) {
        this.flowHandler = flowHandler;
    }

    void start(String iccid, String imei, OperationCallback callback) {
        if (callback != null) {
            callback.onLoading(true);
        }
        HttpApi.getInstance().getATnTActivationUrl((result, errorCode, errorMessage) -> {
            if (result) {
                PreferencesManagerProvider.getPreferencesManager().setAtntSetupIccid(iccid);
                // On success, the callback's message argument carries the base activation URL, not
                // an error text.
                Uri uri = Uri.parse(errorMessage).buildUpon()
                        .appendQueryParameter("ICCID", iccid)
                        .appendQueryParameter("IMEI", imei).build();
                flowHandler.startBrowser(uri);
            }
            if (callback != null) {
                callback.onLoading(false);
                callback.onComplete(result, null);
            }
        });
    }
}
