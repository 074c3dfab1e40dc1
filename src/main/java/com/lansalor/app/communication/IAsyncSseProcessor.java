/*
 * Receives a server-sent event stream's lifecycle notifications and each parsed SseEvent.
 */
package com.lansalor.app.communication;

public interface IAsyncSseProcessor {
    void onSseStarted();

    void onSse(SseEvent sse);

    void onError(Exception e);

    void onFinished();

    void onSseForceUnsubscribed();

}
