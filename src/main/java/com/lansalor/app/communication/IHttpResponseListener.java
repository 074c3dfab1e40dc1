package com.lansalor.app.communication;

/**
 * use IHttpResponse.HttpUtils isSuccess(IHttpResponse response) to check if the network succeeded then check for the arlo web error
 * with response.getException()
 */
public abstract class IHttpResponseListener {

    /**
     * Called whenever a response arrives, even with an error status; use HttpUtils.isSuccess to
     * check it.
     */
    public abstract void onHttpCallCompleted(final IHttpResponse response);

    public abstract void onHttpCallFailed(final Throwable ex);

    /**
     * Optional overload; does nothing unless overridden.
     */
    public void onHttpCallFailed(final Throwable ex, String message){

    }

    public void onCancelled(){

    }
}
