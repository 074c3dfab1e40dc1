// Stand-in for the pjsua2 SIP library: a list of CallMediaInfo.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CallMediaInfoVector extends ArrayList<CallMediaInfo> {
}
