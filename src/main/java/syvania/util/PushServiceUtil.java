/*
 * Brings push registration back in line with what is stored. It reads the registration id through
 * RegistrationServiceUtil and compares it with the id held by the given application context's
 * preference manager. It asks FcmRegisterHelper to register again when they disagree, or when no
 * id exists and push mode is not disabled.
 */
package syvania.util;

import android.content.Context;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.CalleRenApplicationContext;
import syvania.fcm.FcmRegisterHelper;

public class PushServiceUtil {

    private static final Logger logger = LoggerFactory.getLogger(PushServiceUtil.class);


    public static void updatePushServiceToken(final Context context, final CalleRenApplicationContext applicationContext) {
        final String registrationId = RegistrationServiceUtil.getRegistrationId(context);

        // The branches are tried in order: an id exists but the stored one is null, then an id
        // exists but differs, and both of these pass true. With no id, re-registration passes
        // false and happens only while push mode is not disabled. Matching ids do nothing.
        if ((registrationId != null) && applicationContext.getPreferenceManager().getGcmRegistrationId(context) == null) {
            logger.info("flow=\"REGISTRATION_ID\", message=\"RegistrationId null. We must do the push registration again\"");
            FcmRegisterHelper.registerPushClient(context, true);
        } else if ((registrationId != null) && !registrationId.equals(applicationContext.getPreferenceManager().getGcmRegistrationId(context))) {
            logger.info("flow=\"REGISTRATION_ID\", message=\"RegistrationId is different than the one stored locally in prefs. We must do the push registration again\"");
            FcmRegisterHelper.registerPushClient(context, true);
        } else if ((registrationId == null) && !applicationContext.getPreferenceManager().isPushModeDisabled(context)) {
            logger.info("flow=\"REGISTRATION_ID\", message=\"RegistrationId doesn't exists. We must do the push registration again\"");
            FcmRegisterHelper.registerPushClient(context, false);
        }
    }
}
