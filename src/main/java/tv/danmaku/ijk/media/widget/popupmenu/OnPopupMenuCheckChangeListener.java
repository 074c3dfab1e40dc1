/*
 * Callback the popup menu adapter fires after a switch row's checked state changes.
 */
package tv.danmaku.ijk.media.widget.popupmenu;

public interface OnPopupMenuCheckChangeListener {
    public void onPopupMenuCheckChanged(final PopupMenuItemCheck item);
}
