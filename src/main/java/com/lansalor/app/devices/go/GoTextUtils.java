/*
 * Turns an MEPStatus into a localized label from string resources, or null for a null status or a
 * value with no case.
 */
package com.lansalor.app.devices.go;

import android.content.Context;

import com.lansalor.commonresources.R;
import com.lansalor.devices.enums.MEPStatus;

public class GoTextUtils {

    public static String getMEPStatusString(Context context, MEPStatus status) {
        if (status == null) {
            return null;
        }
        switch (status) {
            case notLocked:
                return context.getString(R.string.system_settings_label_info_not_locked);

            case locked:
                // The locked label reuses the LTE APN settings string resource.
                return context.getString(R.string.system_settings_lte_camera_apn_settings_status_locked);

            case unknown:
                return context.getString(R.string.account_settings_label_unknown);
            default:
                return null;
        }
    }
}
