/*
 * Holds the data for a text row in a popup menu: title, subtitle, images, arrow and breadcrumb
 * flags, and an optional click handler for the information image. PopupMenuAdapter reads all of
 * these when binding the row.
 */
package com.lansalor.app.widget.player.popupmenu;

public class PopupMenuItemText extends PopupMenuItem {
    private String title;
    /**
     * Subtitle and metadata start empty rather than null.
     */
    private String subtitle = "";
    private String metaData = "";
    /**
     * -1 means no image; PopupMenuAdapter checks each of these ids against -1 before using it.
     */
    private int imageLeftId = -1;
    private int imageLeftDisabledId = -1;
    private int imageInformationId = -1;

    private boolean isArrowVisible;
    private boolean isBreadcrumbVisible;

    /**
     * May stay null; the adapter checks it before calling onClick.
     */
    private PopupInformationImageClick informationImageClick;

    public PopupMenuItemText(String title) {
        this.title = title;
    }

    /**
     * The arrow stays hidden unless set here or through setArrowVisible, and the breadcrumb is
     * likewise off by default.
     */
    public PopupMenuItemText(String title, boolean isArrowVisible) {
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

    public void setBreadcrumbVisible(boolean breadcrumbVisible) {
        isBreadcrumbVisible = breadcrumbVisible;
    }

    public boolean isBreadcrumbVisible() {
        return isBreadcrumbVisible;
    }

    /**
     * Called when the row's information image is tapped.
     */
    public interface PopupInformationImageClick {
        void onClick();
    }
}
