// Stand-in for the pjsua2 SIP library: a list of AuthCredInfo.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class AuthCredInfoVector extends ArrayList<AuthCredInfo> {
}
