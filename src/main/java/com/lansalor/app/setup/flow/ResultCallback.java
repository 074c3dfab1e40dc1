/*
 * Asynchronous result callback whose onLoading hook does nothing unless overridden.
 */
package com.lansalor.app.setup.flow;

public  abstract class ResultCallback<T> {
    public abstract void onComplete(T result);

    public void onLoading(boolean loading) {

    }
}
