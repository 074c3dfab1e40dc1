/*
 * Stores a zoom rectangle as four integer corner coordinates. It converts the rectangle to and
 * from JSON, builds it from a normalized RectF, and compares it with another instance.
 * parseSmartZoomJson and getSmartZoomJson use the same lower-case keys, so an object written by
 * one can be read back by the other.
 */
package com.lansalor.devices.camera;

import android.graphics.RectF;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartZoom {
    private static final String TAG = SmartZoom.class.getSimpleName();

    private int topLeftX;
    private int topLeftY;
    private int bottomRightX;
    private int bottomRightY;

    /**
     * Leaves all four coordinates at 0 until setZoom, the setters or parseSmartZoomJson fill them.
     */
    public SmartZoom() {
    }

    /**
     * Delegates to setZoom so that construction and later updates assign the corners in one place.
     */
    public SmartZoom(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY) {
        setZoom(topLeftX,topLeftY,bottomRightX,bottomRightY);
    }

    public int getTopLeftX() {
        return topLeftX;
    }

    public void setTopLeftX(int topLeftX) {
        this.topLeftX = topLeftX;
    }

    public int getTopLeftY() {
        return topLeftY;
    }

    public void setTopLeftY(int topLeftY) {
        this.topLeftY = topLeftY;
    }

    public int getBottomRightX() {
        return bottomRightX;
    }

    public void setBottomRightX(int bottomRightX) {
        this.bottomRightX = bottomRightX;
    }

    public int getBottomRightY() {
        return bottomRightY;
    }

    public void setBottomRightY(int bottomRightY) {
        this.bottomRightY = bottomRightY;
    }

    public void setZoom(int topLeftX,int topLeftY,int bottomRightX,int bottomRightY) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.bottomRightX = bottomRightX;
        this.bottomRightY = bottomRightY;
    }

    public void parseSmartZoomJson(JSONObject savedJSONObj) {
        if (savedJSONObj == null) {
            ArloLog.e(TAG,"parseSmartZoomJson: null json passed");
            return;
        }
        // Each key falls back to the current field value, so a partial object updates only the
        // corners it names.
        topLeftX = savedJSONObj.optInt("topleftx",topLeftX);
        topLeftY = savedJSONObj.optInt("toplefty",topLeftY);
        bottomRightX = savedJSONObj.optInt("bottomrightx",bottomRightX);
        bottomRightY = savedJSONObj.optInt("bottomrighty",bottomRightY);
    }

    public JSONObject getSmartZoomJson() {
        JSONObject smartZoomObject = new JSONObject();
        try {
            smartZoomObject.put("topleftx", topLeftX);
            smartZoomObject.put("toplefty", topLeftY);
            smartZoomObject.put("bottomrightx", bottomRightX);
            smartZoomObject.put("bottomrighty", bottomRightY);
        } catch (JSONException e) {
            ArloLog.e(TAG,"getSmartZoomJson: ",e);
        }
        return smartZoomObject;
    }

    /**
     * Compares the four coordinates one by one and returns false for null.
     */
    public boolean sameAs(SmartZoom smartZoom) {
        return smartZoom != null &&
                smartZoom.getTopLeftX() == topLeftX &&
                smartZoom.getTopLeftY() == topLeftY &&
                smartZoom.getBottomRightX() == bottomRightX &&
                smartZoom.getBottomRightY() == bottomRightY;
    }

    /**
     * Scales a rectangle given as fractions of the image into pixel coordinates, truncating toward
     * zero. For example, left 0.25 with width 1920 gives 480, and bottom 0.755 with height 1080
     * gives 815.
     */
    public static SmartZoom createByRect(RectF rawRectF,
                                   int nuImagePrefWidth,
                                   int nuImagePrefHeight) {
        return new SmartZoom((int)(rawRectF.left * nuImagePrefWidth),
                (int)(rawRectF.top * nuImagePrefHeight),
                (int)(rawRectF.right * nuImagePrefWidth),
                (int)(rawRectF.bottom * nuImagePrefHeight));
    }
}
