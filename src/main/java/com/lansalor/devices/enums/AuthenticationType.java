/*
 * Lists the APN authentication choices, each tied to the string resource shown for it. getString
 * resolves that resource through a Context, and fromBackend turns backend text into a constant,
 * with a fallback the caller chooses.
 */
package com.lansalor.devices.enums;

import android.content.Context;

import com.lansalor.commonresources.R;

public enum AuthenticationType {
    PAP(R.string.system_settings_lte_camera_apn_settings_label_pap),
    CHAP(R.string.system_settings_lte_camera_apn_settings_label_chap),
    PAPCHAP(R.string.system_settings_lte_camera_apn_settings_label_pap_chap),
    NONE(R.string.system_settings_lte_camera_apn_settings_label_none);

    private int stringResource;

    AuthenticationType(int stringResId) {
        stringResource = stringResId;
    }

    public String getString(Context context) {
        return context.getString(stringResource);
    }

    public static AuthenticationType fromBackend(String backendValue, AuthenticationType defaultValue) {
        // Matching ignores case, so "PAP" or "Chap" still map. Any other text returns
        // defaultValue, and a null backendValue throws NullPointerException.
        switch (backendValue.toLowerCase()) {
            case "pap":
                return PAP;
            case "chap":
                return CHAP;
            case "papchap":
                return PAPCHAP;
            case "none":
                return NONE;
            default:
                return defaultValue;
        }
    }
}
