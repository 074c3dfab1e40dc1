// Stand-in for the pjsua2 SIP library: a list of String.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class StringVector extends ArrayList<String> {
}
