/*
 * Callback base for HTTP calls: completion and failure must be implemented, while cancellation and
 * failure-with-body default to doing nothing.
 */
package com.lansalor.devices.communication;

public abstract class IHttpResponseListener {
    public IHttpResponseListener(){
    };

    public abstract void onHttpCallCompleted(IHttpResponse responce);

    public abstract void onHttpCallFailed(Throwable e);

    public void onCancelled(){};

    public void onHttpCallFailed(Throwable e, String responseBody){};
}
