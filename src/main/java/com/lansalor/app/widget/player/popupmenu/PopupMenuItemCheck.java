/*
 * The title is fixed when the item is built, but the checked state can be changed later with
 * setChecked, so one item can show a new switch position.
 */
package com.lansalor.app.widget.player.popupmenu;

/**
 * A popup-menu row with a title and an on/off switch.
 */
public class PopupMenuItemCheck extends PopupMenuItem {

    private String title;
    private boolean checked;

    public PopupMenuItemCheck(String title, boolean checked) {
        super();
        this.title = title;
        this.checked = checked;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
