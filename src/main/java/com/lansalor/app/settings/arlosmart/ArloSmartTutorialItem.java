/*
 * Holds the content of one tutorial page: texts, an image resource, the layout to inflate and the
 * labels for the two action buttons. It is Serializable so a list of pages can be passed in a
 * fragment argument bundle. Every constructor leads through this() calls to the six-argument one,
 * and the others add overlay texts, a content description, or both.
 */
package com.lansalor.app.settings.arlosmart;

import android.text.Spannable;

import java.io.Serializable;

public class ArloSmartTutorialItem implements Serializable {

    public int imageResourceId;
    public String title;
    public String subtitle;
    /**
     * The layout resource inflated for this page; the adapter fills only those of its known views
     * that this layout contains.
     */
    public int layoutId;
    public String primaryButton;
    public String secondaryButton;
    public String imageOverlayTextTitle;
    public String imageOverlayTextDesc;
    public String contentDescription;

    /**
     * Optional extra text; when it is non-null, the adapter shows it in the additional_field view.
     */
    private Spannable additionalInfo;

    public ArloSmartTutorialItem(String title, String subtitle, int imageResourceId, int layoutId, String primaryButton, String secondaryButton) {
        this.title = title;
        this.subtitle = subtitle;
        this.imageResourceId = imageResourceId;
        this.layoutId = layoutId;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Adds the two overlay texts drawn over the page image.
     */
    public ArloSmartTutorialItem(String title, String subtitle, int imageResourceId, int layoutId, String primaryButton, String secondaryButton, String imageOverlayTextTitle, String imageOverlayTextDesc) {
        this(title, subtitle, imageResourceId, layoutId, primaryButton, secondaryButton);

        this.imageOverlayTextTitle = imageOverlayTextTitle;
        this.imageOverlayTextDesc = imageOverlayTextDesc;
    }

    /**
     * Note the argument order: contentDescription comes second, before subtitle.
     */
    public ArloSmartTutorialItem(String title, String contentDescription, String subtitle, int imageResourceId, int layoutId, String primaryButton, String secondaryButton) {
        this(title, subtitle, imageResourceId, layoutId, primaryButton, secondaryButton);

        this.contentDescription = contentDescription;
    }

    /**
     * Reuses the overlay constructor, then sets the content description used on the title view.
     */
    public ArloSmartTutorialItem(String title, String contentDescription, String subtitle, int imageResourceId, int layoutId, String primaryButton, String secondaryButton, String imageOverlayTextTitle, String imageOverlayTextDesc) {
        this(title, subtitle, imageResourceId, layoutId, primaryButton, secondaryButton, imageOverlayTextTitle, imageOverlayTextDesc);

        this.contentDescription = contentDescription;
    }

    public Spannable getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Spannable additionalInfo) {
        this.additionalInfo = additionalInfo;
    }
}
