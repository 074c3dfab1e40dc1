/*
 * Only sendUserId() without arguments has an effect: it reads the stored user ID and logs a
 * warning when it is null. The other methods return without acting.
 */
package com.lansalor.app.utils.logging;

import android.view.View;

import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.logger.ArloLog;

public class AppseeUtils
{
    public static void markViewAsSensitive(View view)
    {
    }

    public static void unmarkViewAsSensitive(View view)
    {
    }

    public static void sendUserId()
    {
        String userId = VuezoneModel.getUserID();

        if (userId == null)
        {
            ArloLog.w("AppseeUtils", "userId is null!");
        }
    }

    public static void sendUserId(String userId)
    {
    }
}
