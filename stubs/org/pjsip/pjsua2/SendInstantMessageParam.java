// Stand-in for the pjsua2 SIP library: the body of an instant message.
package org.pjsip.pjsua2;

public class SendInstantMessageParam {

    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
