/*
 * Callback that reports an asynchronous HTTP request's success, response code and message.
 */
package com.lansalor.app.communication;

public interface IAsyncResponseProcessor {
    void onHttpFinished(boolean success, int responseCode, String responseMessage);
}
