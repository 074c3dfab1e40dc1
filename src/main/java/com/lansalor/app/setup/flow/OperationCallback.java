package com.lansalor.app.setup.flow;

/**
 * Reports the result of a setup operation, and optionally its loading state.
 */
public interface OperationCallback {
    /**
     * Will be called on setup complete/failure
     * @param success set true if it is completed, otherwise set it false.
     * @param message success or error message if happened.
     */
    void onComplete(boolean success, String message);

    /**
     * Will be called on setup complete/failure and turn loading state off
     * <p>
     * This is a convenience method, made usable in lambdas
     *
     * @param success setup was successful
     * @param error   failure error message
     */
    default void onCompleteAndLoadingFinish(boolean success, String error) {
        // Reports the result first, then clears loading, so the listener sees the outcome before
        // the progress indicator goes away.
        onComplete(success, error);
        onLoading(false);
    }

    /**
     * Will be called when the loading state changes
     * @param showProgress set true if it is loading, otherwise set it false.
     */
    default void onLoading(boolean showProgress){}
}
