// Stand-in for the pjsua2 SIP library: a list of SipHeader.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class SipHeaderVector extends ArrayList<SipHeader> {
}
