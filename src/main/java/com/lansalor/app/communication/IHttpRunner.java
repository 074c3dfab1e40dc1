/*
 * Runs an HTTP GET using an Android Context, reporting through an asynchronous processor.
 */
package com.lansalor.app.communication;

import android.content.Context;

import com.lansalor.devices.communication.IAsyncResponseProcessor;

public interface IHttpRunner {

    int httpGet(Context ctx, IAsyncResponseProcessor callback);

}
