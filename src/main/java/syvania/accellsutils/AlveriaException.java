/*
 * Checked exception carrying a numeric error code and a string error id alongside the message. The
 * constructors differ in which of the three they set, and all but the three-argument one derive
 * the id from the creation time.
 */
package syvania.accellsutils;

import java.util.Date;

public class AlveriaException extends Exception {
    public static final int ERROR_COMMON = -1001;
    public static final int ERROR_DEVICE_NOT_REGISTERED = -1002;
    public static final int ERROR_PAIRING_KEY_ALREADY_USED = -1007;
    public static final int ERROR_PUSH_NOTIFICATION = -1003;
    public static final int ERROR_RANDOM_GENERATION_FAILED = -1008;
    public static final int ERROR_SEND_FAIL = -1006;
    public static final int ERROR_SMS_SEND_FAIL = -1005;
    public static final int ERROR_UNKNOWN = -1000;
    public static final int ERROR_WRONG_CONFIG_OF_SERVER = -1004;
    private static final long serialVersionUID = 1833337374643251354L;
    private int errorCode;
    private String errorId;

    public AlveriaException(int errorCode) {
        // The description is left null.
        this(errorCode, null);
    }

    public AlveriaException(String errorDescription) {
        // A description alone is filed under ERROR_UNKNOWN.
        this(ERROR_UNKNOWN, errorDescription);
    }

    public AlveriaException(int errorCode, String errorDescription) {
        super(errorDescription);
        this.errorCode = errorCode;
        initID();
    }

    /**
     * Keeps the caller's id as given; initID is not called.
     */
    public AlveriaException(int errorCode, String errorDescription, String errorId) {
        super(errorDescription);
        this.errorCode = errorCode;
        this.errorId = errorId;
    }

    /**
     * The error code stays at its int default 0, which matches none of the ERROR_ constants.
     */
    public AlveriaException(String errorDescription, Throwable cause) {
        super(errorDescription, cause);
        initID();
    }

    protected void initID() {
        // Milliseconds since the epoch as decimal text, so exceptions created in the same
        // millisecond share an id.
        this.errorId = Long.toString(new Date().getTime());
    }

    public String getErrorId() {
        return this.errorId;
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
