/*
 * Menu entry holding a mutable title and an on/off state; callers flip the state with setChecked,
 * and nothing in this class redraws a view or notifies anyone of the change.
 */
package tv.danmaku.ijk.media.widget.popupmenu;

/**
 * A popup-menu entry with a title and an on/off switch.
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

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
