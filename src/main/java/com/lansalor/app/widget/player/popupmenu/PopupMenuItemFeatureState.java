package com.lansalor.app.widget.player.popupmenu;

/**
 * Whether the feature behind a popup row can be used now, cannot be used, or needs setting up
 * first.
 */
public enum PopupMenuItemFeatureState {
    AVAILABLE,
    UNAVAILABLE,
    SET_UP_REQUIRED
}
