// Stand-in for the pjsua2 SIP library: the writer that receives the library's log lines.
package org.pjsip.pjsua2;

public class LogWriter {

    public void write(LogEntry entry) {
    }

    public synchronized void delete() {
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void finalize() {
        delete();
    }

    protected void swigDirectorDisconnect() {
        delete();
    }

    public void swigReleaseOwnership() {
    }

    public void swigTakeOwnership() {
    }
}
