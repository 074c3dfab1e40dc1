/*
 * Hooks a flow implements to be told when its loading screen opens or closes.
 */
package com.lansalor.app.setup.flow;

public interface ILoadingFlow {
    void onLoadingScreenOpened();
    void onLoadingScreenClosed();
}
