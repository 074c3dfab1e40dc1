// Stand-in for the pjsua2 SIP library: one log line of the library.
package org.pjsip.pjsua2;

public class LogEntry {

    private final String msg;

    public LogEntry(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
