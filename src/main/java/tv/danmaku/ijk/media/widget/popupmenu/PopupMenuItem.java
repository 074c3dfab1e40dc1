/*
 * Base popup menu item holding two flags, enabled and set up, both false until set; the adapter
 * reads them to color, enable and decorate rows.
 */
package tv.danmaku.ijk.media.widget.popupmenu;

public class PopupMenuItem {

    private boolean enabled = false;
    private boolean isSetup = false;

    public boolean isSetup() {
        return isSetup;
    }

    public void setSetup(boolean isSetup) {
        this.isSetup = isSetup;
    }

    public PopupMenuItem() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
