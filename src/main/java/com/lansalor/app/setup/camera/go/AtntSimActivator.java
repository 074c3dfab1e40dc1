/*
 * Requests an activation URL from HttpApi and shows the loading state first if a callback is
 * given. On success it saves the ICCID in the preferences manager, appends ICCID and IMEI as query
 * parameters to the returned URL, and opens it through the flow handler's browser. Any given
 * callback then turns loading off and gets the success flag, on failure as well, with no error
 * text.
 */
package com.lansalor.app.setup.camera.go;

import android.net.Uri;

import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.setup.flow.SetupFlowHandler;
import com.lansalor.devices.setup.flow.OperationCallback;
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
        HttpApi.getInstance().getATnTActivationUrl((success, errorCode, url) -> {
            if (success) {
                PreferencesManagerProvider.getPreferencesManager()
                                          .setAtntSetupIccid(iccid);

                Uri uri = Uri.parse(url)
                             .buildUpon()
                             .appendQueryParameter("ICCID", iccid)
                             .appendQueryParameter("IMEI", imei)
                             .build();
                flowHandler.startBrowser(uri);
            }
            if (callback != null) {
                callback.onLoading(false);
                callback.onComplete(success, null);
            }
        });
    }
}
