/*
 * Reports an operation's result; the combined default method reports the result first, then clears
 * the loading state.
 */
package com.lansalor.devices.setup.flow;

public interface OperationCallback
{
    void onComplete(boolean success, String errorText );
    default void onLoading(boolean isLoading){}
    default void onCompleteAndLoadingFinish(boolean success, String errorText)
    {
        onComplete(success, errorText);
        onLoading(false);
    }
}
