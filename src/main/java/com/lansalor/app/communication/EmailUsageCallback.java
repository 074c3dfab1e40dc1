package com.lansalor.app.communication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Interface class for return result of email usage check request.
 */
public interface EmailUsageCallback {

    /**
     * Status returned by onEmailUsageChecked when email does not have any usage info
     */
    int FREE = 1;

    /**
     * Status returned by onEmailUsageChecked when email has SSO usage
     */
    int USED_SSO = 2;

    /**
     * Status returned by onEmailUsageChecked when email has Arlo usage
     */
    int USED_ARLO = 3;

    /**
     * Allowed status for onEmailUsageChecked
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface Status {
    }

    /**
     * Success callback. Indicates that check request was successfully executed and returns info about email usage status
     *
     * @param status email usage status
     */
    void onEmailUsageChecked(@Status int status);

    /**
     * Failure callback. Indicates that check request wasn't executed successfully and returns error message.
     *
     * @param message Failure message
     */
    void onEmailUsageCheckFailed(String message);
}
