/*
 * Reports the result of an operation as a success flag plus an error string, with an optional
 * loading hook that does nothing unless overridden.
 */
package com.lansalor.app.setupnew.flow;

public interface OperationCallback {
    void onComplete(boolean isSuccess, String error);

    default void onLoading(boolean isLoading) {
    }

    default void onCompleteAndLoadingFinish(boolean isSuccess, String error) {
        onComplete(isSuccess, error);
        onLoading(false);
    }
}
