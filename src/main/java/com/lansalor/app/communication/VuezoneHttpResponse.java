/*
 * Holds the result of one HTTP request: status code, body text, whether the body came from the
 * error stream, any thrown exception and the originating request. The setters for code, body and
 * request are protected, so only subclasses or same-package code can fill them in.
 */
package com.lansalor.app.communication;

import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;

public class VuezoneHttpResponse implements IHttpResponse {
    private int responseCode;
    private boolean errStream;
    private String body;
    /**
     * Stays null unless setException is called.
     */
    private Throwable exception = null;
    private VuezoneHttpRequest request;

    @Override
    public int getResponseCode() {
        return responseCode;
    }

    protected void setResponseCode(int code) {
        responseCode = code;
    }

    @Override
    public String getBody() {
        return body;
    }

    protected void setBody(String str) {
        body = str;
    }

    @Override
    public boolean isErrorStream() {
        return errStream;
    }

    public void setErrorStream(boolean err) {
        errStream = err;
    }

    @Override
    public VuezoneHttpRequest getRequest() {
        return request;
    }

    protected void setRequest(VuezoneHttpRequest request) {
        this.request = request;
    }

    @Override
    public Throwable getException() {
        return exception;
    }

    public void setException(Throwable e) {
        exception = e;
    }
}
