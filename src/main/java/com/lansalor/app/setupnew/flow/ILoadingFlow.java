/*
 * Hooks that run when a loading page is shown and when it is hidden.
 */
package com.lansalor.app.setupnew.flow;

public interface ILoadingFlow {
    void onLoadingScreenOpened();

    void onLoadingScreenClosed();
}
