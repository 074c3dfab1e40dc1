/*
 * Holds the content of one tutorial page, plus the screen position and size of a view passed in as
 * its anchor. The anchor fields keep -10000 until setMeasurementsForAnchor copies them from that
 * view.
 */
package com.lansalor.app.educational;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.View;

import com.lansalor.logger.ArloLog;

import java.io.Serializable;

public class BabyCamTutorialItem implements Serializable {

    private static final String TAG = "BabyCamTutorialItem";

    /**
     * -10000 marks an anchor that has not been measured.
     */
    public int anchorX = -10000;
    public int anchorY = -10000;
    public int anchorWidth = -10000;
    public int anchorHeight = -10000;
    public boolean isAnchorViewOnBottom;

    public String title;
    public String description;
    public int imageResourceId;
    /**
     * The dialog reads this flag and hides this page's dot when it is false.
     */
    public boolean canShowNavigationDot = true;
    public String buttonTitle1;
    public String buttonTitle2;
    public EducationalLayerItem.EducationalLayerItemType type;
    public int layoutId;
    public boolean applyAccentColorFilter = false;


    public void setMeasurementsForAnchor(View anchor) {
        // A null anchor is logged as a warning and leaves all measurements at their previous
        // values.
        if (anchor == null) {
            ArloLog.w(TAG, "Anchor view is null");
            return;
        }

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        anchorX = location[0];
        anchorY = location[1];
        ArloLog.d(TAG, "APD BabyCamTour  anchorX: " + anchorX + " anchorY: " + anchorY, true);
        anchorWidth = anchor.getWidth();
        anchorHeight = anchor.getHeight();

        // this tells us the relative position on the screen, not whether the anchor view is below the fragment dialog
        Display display = ((Activity) anchor.getContext()).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        // Compares the anchor's top edge with half the display height. On a display 2000 pixels
        // high, anchorY 1200 exceeds 1000 and gives true.
        isAnchorViewOnBottom = anchorY > (size.y/2);
    }

}
