/*
 * Holds only a mutable title; unlike the check item it keeps no state, and setTitle changes
 * nothing but the stored string.
 */
package tv.danmaku.ijk.media.widget.popupmenu;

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

    public void setTitle(String title) {
        this.title = title;
    }
}
