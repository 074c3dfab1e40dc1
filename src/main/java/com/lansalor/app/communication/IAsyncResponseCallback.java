/*
 * Reports an async request's outcome: a status code or error details.
 */
package com.lansalor.app.communication;

public interface IAsyncResponseCallback {

    void onSuccess(int statusCode);

    void onError(int code, String desc, String message);
}
