/*
 * Callback that reports an asynchronous request's success, error code and error title.
 */
package com.lansalor.devices.communication;

public interface IAsyncResponseProcessor {
    void onHttpFinished(boolean success, int errorCode, String errorTitle);
}
