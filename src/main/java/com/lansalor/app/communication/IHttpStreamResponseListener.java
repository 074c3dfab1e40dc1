/*
 * Extends the HTTP response listener with hooks for streamed responses: each text line, plus SSE
 * start and forced unsubscribe.
 */
package com.lansalor.app.communication;

import com.lansalor.devices.communication.IHttpResponseListener;

public abstract class IHttpStreamResponseListener extends IHttpResponseListener {

    public abstract boolean onHttpStreamLine(String line);

    public abstract void onSseStarted();

    public abstract void onSseForcedUnsubscribed();
}
