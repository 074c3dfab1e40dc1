/*
 * Data holder for a popup menu text row: a title, an optional subtitle, an arrow flag, left icons
 * for the enabled and disabled states, and an information icon with its click callback. It has
 * only getters and setters. The adapter reads these values on every bind, so a change shows the
 * next time the row is drawn.
 */
package tv.danmaku.ijk.media.widget.popupmenu;

public class PopupMenuItemText extends PopupMenuItem {

    /**
     * Called from the information icon's click listener, which is attached only when an
     * information image id is set.
     */
    public interface PopupInformationImageClick {
        void onClick();
    }

    private String title;
    private boolean isArrowVisible;
    /**
     * Subtitle and metadata default to empty strings, so their getters return null only if a
     * caller sets null.
     */
    private String subtitle = "";
    private String metaData = "";
    /**
     * A value of -1 means no drawable; the adapter checks each of these image ids against -1
     * before it sets an image.
     */
    private int imageLeftId = -1;
    private int imageLeftDisabledId = -1;
    private int imageInformationId = -1;
    private PopupInformationImageClick informationImageClick;

    public PopupMenuItemText(String title) {
        super();
        this.title = title;
    }

    /**
     * The single-argument constructor leaves the arrow hidden, and this one sets it directly.
     */
    public PopupMenuItemText(String title, boolean isArrowVisible) {
        super();
        this.title = title;
        this.isArrowVisible = isArrowVisible;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isArrowVisible() {
        return isArrowVisible;
    }

    public void setArrowVisible(boolean arrowVisible) {
        isArrowVisible = arrowVisible;
    }

    public int getImageLeftId() {
        return imageLeftId;
    }

    public void setImageLeftId(int imageLeftId) {
        this.imageLeftId = imageLeftId;
    }

    public int getImageLeftDisabledId() {
        return imageLeftDisabledId;
    }

    public void setImageLeftDisabledId(int imageLeftDisabledId) {
        this.imageLeftDisabledId = imageLeftDisabledId;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getMetaData() {
        return metaData;
    }

    public void setMetaData(String metaData) {
        this.metaData = metaData;
    }

    public int getImageInformationId() {
        return imageInformationId;
    }

    public void setImageInformationId(int imageInformationId) {
        this.imageInformationId = imageInformationId;
    }

    public PopupInformationImageClick getInformationImageClick() {
        return informationImageClick;
    }

    public void setInformationImageClick(PopupInformationImageClick informationImageClick) {
        this.informationImageClick = informationImageClick;
    }
}
