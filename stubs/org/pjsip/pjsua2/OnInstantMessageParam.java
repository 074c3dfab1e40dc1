// Stand-in for the pjsua2 SIP library: a received instant message.
package org.pjsip.pjsua2;

/**
 * Holds five strings only; pjsua2's version also carries the received message's rdata.
 */
public class OnInstantMessageParam {

    private final String fromUri;
    private final String toUri;
    private final String contactUri;
    private final String contentType;
    private final String msgBody;

    public OnInstantMessageParam(String fromUri, String toUri, String contactUri, String contentType,
                                 String msgBody) {
        this.fromUri = fromUri;
        this.toUri = toUri;
        this.contactUri = contactUri;
        this.contentType = contentType;
        this.msgBody = msgBody;
    }

    public String getFromUri() {
        return fromUri;
    }

    public String getToUri() {
        return toUri;
    }

    public String getContactUri() {
        return contactUri;
    }

    public String getContentType() {
        return contentType;
    }

    public String getMsgBody() {
        return msgBody;
    }
}
