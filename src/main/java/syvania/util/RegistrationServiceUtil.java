/*
 * Reads and writes the push registration id in the preference manager reached through the
 * CalleRenApplicationContext singleton, so callers pass only a Context and need no application
 * context of their own.
 */
package syvania.util;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.CalleRenApplicationContext;

public class RegistrationServiceUtil {
    private static final Logger logger = LoggerFactory.getLogger(RegistrationServiceUtil.class);

    private RegistrationServiceUtil(){
        // invoked only through static methods
    }

    public static String getRegistrationId(Context context) {

        final String token = CalleRenApplicationContext.getInstance().getPreferenceManager().getGcmRegistrationId(context);
        // A null stored token comes back as null; any other value is returned unchanged.
        if (token == null) {
            return null;
        } else {
            return token;
        }
    }

    public static void setRegistrationId(Context context, String token) {
        CalleRenApplicationContext.getInstance().getPreferenceManager().setGcmRegistrationId(context, token);
    }


}
