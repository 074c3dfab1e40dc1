// Stand-in for the pjsua2 SIP library (org.pjsip.pjsua2): the endpoint of an in-process SIP stack
// that registers accounts and connects calls but sends no signalling and carries no media.
package org.pjsip.pjsua2;

import android.util.Log;

public class Endpoint {

    private static Endpoint instance;

    private final AudDevManager audDevManager = new AudDevManager();

    public static synchronized Endpoint instance() {
        if (instance == null) {
            instance = new Endpoint();
        }
        return instance;
    }

    /**
     * The stand-in does not check threads, so every thread counts as registered.
     */
    public boolean libIsThreadRegistered() {
        return true;
    }

    public void libRegisterThread(String name) {
        // No thread table to add to.
    }

    public AudDevManager audDevManager() {
        return audDevManager;
    }

    public void utilLogWrite(int level, String sender, String message) {
        Log.d(sender, message);
    }

    /**
     * No video codec is built in, so the list is empty.
     */
    public CodecInfoVector2 videoCodecEnum2() {
        return new CodecInfoVector2();
    }

    public void videoCodecSetPriority(String codecId, short priority) {
        // No codec to rank.
    }
}
