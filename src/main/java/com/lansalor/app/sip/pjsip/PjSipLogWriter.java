/*
 * Routes PJSUA2 native log output into the app logger. The write override adds the current
 * wall-clock time to each entry. The SWIG lifecycle and ownership overrides only log their own
 * name before calling the superclass, which makes creation, ownership hand-offs and release of the
 * native writer visible in the logs.
 */
package com.lansalor.app.sip.pjsip;

import com.lansalor.logger.ArloLog;

import org.pjsip.pjsua2.LogEntry;
import org.pjsip.pjsua2.LogWriter;

public class PjSipLogWriter extends LogWriter {
    public static final String TAG = PjSipLogWriter.class.getSimpleName();

    @Override
    protected void finalize() {
        ArloLog.d(TAG, "finalize: ");
        super.finalize();
    }

    @Override
    public synchronized void delete() {
        ArloLog.d(TAG, "delete: ");
        super.delete();
    }

    @Override
    protected void swigDirectorDisconnect() {
        ArloLog.d(TAG, "swigDirectorDisconnect: ");
        super.swigDirectorDisconnect();
    }

    @Override
    public void swigReleaseOwnership() {
        ArloLog.d(TAG, "swigReleaseOwnership: ");
        super.swigReleaseOwnership();
    }

    @Override
    public void swigTakeOwnership() {
        ArloLog.d(TAG, "swigTakeOwnership: ");
        super.swigTakeOwnership();
    }

    @Override
    public void write(LogEntry logEntry) {
        // The timestamp is taken when the entry reaches Java, not read from the entry. Only the
        // message text is kept, and every entry is logged at debug level whatever its own level.
        long utcTime = System.currentTimeMillis();
        ArloLog.d(TAG, " UTC=" + utcTime + " " + logEntry.getMsg());
    }
}
