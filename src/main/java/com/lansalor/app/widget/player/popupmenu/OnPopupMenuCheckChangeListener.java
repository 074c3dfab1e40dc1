/*
 * Callback fired after a popup menu switch row's checked state is updated.
 */
package com.lansalor.app.widget.player.popupmenu;

public interface OnPopupMenuCheckChangeListener {
    void onPopupMenuCheckChanged(PopupMenuItemCheck item);
}
