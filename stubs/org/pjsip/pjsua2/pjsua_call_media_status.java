// Stand-in for the pjsua2 SIP library: media status numbers of a call.
package org.pjsip.pjsua2;

public final class pjsua_call_media_status {
    public final static int PJSUA_CALL_MEDIA_ACTIVE = 1;
}
