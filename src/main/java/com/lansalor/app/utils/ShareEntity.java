package com.lansalor.app.utils;

/**
 * A share link for recordings as the server returns it: the link to copy, and the e-mail
 * (content type, subject and body) to send it with.
 */
public class ShareEntity {

    private String copyLink;
    private String contentType;
    private String subject;
    private String content;

    public String getCopyLink() {
        return copyLink;
    }

    public void setCopyLink(String copyLink) {
        this.copyLink = copyLink;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
