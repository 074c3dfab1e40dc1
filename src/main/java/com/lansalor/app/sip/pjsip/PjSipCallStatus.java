/*
 * Registration and call states passed to notifyCallStatus.
 */
package com.lansalor.app.sip.pjsip;

public enum PjSipCallStatus {
    registration,
    registered,
    registrationFailed,
    ringing,
    calling,
    callInProgress,
    disconnected,
    none,
}
