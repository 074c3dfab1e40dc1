/*
 * Delivers a result; loading-state updates are optional and ignored by default.
 */
package com.lansalor.app.setupnew.flow;

public abstract class ResultCallback<T> {
    public abstract void onComplete(T result);

    public void onLoading(boolean isLoading) {}
}
