// Stand-in for the pjsua2 SIP library: a change of a call's media.
package org.pjsip.pjsua2;

public class OnCallMediaStateParam {
}
