package com.lansalor.app.widget.player.popupmenu;

/**
 * A popup-menu heading; it cannot be chosen.
 */
public class PopupMenuItemTitle extends PopupMenuItem {

    private String title;

    public PopupMenuItemTitle(String title) {
        super();
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
