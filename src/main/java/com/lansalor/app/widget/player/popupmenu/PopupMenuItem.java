/*
 * Base popup menu entry holding a feature state, which stays null until setState is called.
 */
package com.lansalor.app.widget.player.popupmenu;

public class PopupMenuItem {
    private PopupMenuItemFeatureState state;

    public PopupMenuItemFeatureState getState() {
        return state;
    }

    public void setState(PopupMenuItemFeatureState state) {
        this.state = state;
    }
}
