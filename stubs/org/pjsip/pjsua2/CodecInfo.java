// Stand-in for the pjsua2 SIP library: the id and description of one codec.
package org.pjsip.pjsua2;

public class CodecInfo {

    private final String codecId;
    private final String desc;

    public CodecInfo(String codecId, String desc) {
        this.codecId = codecId;
        this.desc = desc;
    }

    public String getCodecId() {
        return codecId;
    }

    public String getDesc() {
        return desc;
    }
}
