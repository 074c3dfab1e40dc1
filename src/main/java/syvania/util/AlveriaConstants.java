/*
 * Shared constants grouped into nested holders: string keys for values passed between components,
 * numeric limits for activation codes and one-time passwords, negative error codes, and plain
 * string identifiers for local broadcasts and the reported device type. Nothing here is computed,
 * and every value is a compile-time constant, so other classes get it inlined when they compile.
 */
package syvania.util;

public class AlveriaConstants {

    public static final class Extras {
        public static final String SESSION_ID_EXTRA = "session_id";
        public static final String PASSWORD_EXTRA = "password";
        public static final String RESPONSE_EXTRA = "response";
        public static final String RESPONSE_STATUS = "response_status";
        public static final String RESPONSE_ERROR_STR = "response_error_description";
        public static final String SID_EXTRA = "sid";
        public static final String TOKEN_EXTRA = "token";
        public static final String NICKNAME_EXTRA = "nickname";
    }

    public static final class General {
        public static final int ACTIVATION_CODE_MIN_LENGTH = 12;
        public static final int ACTIVATION_CODE_MAX_LENGTH = 13;
        /**
         * The OTP digit count here is 6, kept apart from the 8 used for security headers below, so
         * changing one leaves the other untouched.
         */
        public static final int OTP_NUM_OF_DIGITS = 6;
        /**
         * Numbers of Digits in Security Headers.
         */
        public static final int SECURITY_HEADER_OTP_NUM_OF_DIGITS = 8;
    }

    public static final class Errors {
        /**
         * The codes are negative and consecutive from -101 to -104, so none collides with another,
         * and a new code needs its own unused value.
         */
        public static final int RESPONSE_ERROR_PROVISION_FLOW_ONBOARD_ACTIVATION = -101;
        public static final int RESPONSE_ERROR_REGISTRATION_PROCESS_TIMEOUT = -102;
        public static final int ERROR_INTERNAL_ERROR = -103;
        public static final int WRONG_DATA_CENTER = -104;
    }

    public static final String LOCAL_INTENT_GCM_MODE_ENABLED_EVENT = "com.pingidentity.pingid.gcm.enabled";

    public static final String LOCAL_INTENT_OTP_IS_CHANGED = "com.pingidentity.pingid.otp.is.changed";

    public static final String DEVICE_TYPE = "Android";
}
