/*
 * Lists the APN authentication modes, each tied to a string resource for its display label.
 * fromBackend maps backend text to a constant.
 */
package com.lansalor.app.devices.enums;

import android.content.Context;

import com.lansalor.app.R;

public enum AuthenticationType {
    PAP(R.string.system_settings_lte_camera_apn_settings_label_pap),
    CHAP(R.string.system_settings_lte_camera_apn_settings_label_chap),
    PAPCHAP(R.string.system_settings_lte_camera_apn_settings_label_pap_chap),
    NONE(R.string.system_settings_lte_camera_apn_settings_label_none);

    private int stringResource;

    AuthenticationType(int stringResource) {
        this.stringResource = stringResource;
    }

    public String getString(Context context) {
        return context.getString(stringResource);
    }

    /**
     * Matching ignores case, e.g. "PapChap" gives PAPCHAP. Unknown text returns fallback; auth
     * must be non-null because toLowerCase is called on it.
     */
    public static AuthenticationType fromBackend(String auth, AuthenticationType fallback) {
        switch (auth.toLowerCase()) {
            case "none":
                return NONE;
            case "pap":
                return PAP;
            case "chap":
                return CHAP;
            case "papchap":
                return PAPCHAP;
            default:
                return fallback;
        }
    }
}
