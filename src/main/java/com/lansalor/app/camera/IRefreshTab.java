package com.lansalor.app.camera;

/**
 * Needed to refresh each tab
 */
public interface IRefreshTab {
    /**
     * camIndex selects which camera the tab should refresh its contents for.
     */
    void refresh(int camIndex);
    void onFilterMode(boolean state);
}
