// Stand-in for the pjsua2 SIP library: a list of CodecInfo.
package org.pjsip.pjsua2;

import java.util.ArrayList;

public class CodecInfoVector2 extends ArrayList<CodecInfo> {
}
