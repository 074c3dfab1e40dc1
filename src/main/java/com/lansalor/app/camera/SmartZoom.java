/*
 * Holds a zoom rectangle as four integer corner coordinates and converts it between JSON, a
 * fractional RectF and comparisons with another zoom. parseSmartZoomJson and getSmartZoomJson use
 * the same four lowercase keys, so an object written by one can be read back by the other.
 * createByRect scales a rectangle given in fractions of the frame up to integer coordinates.
 */
package com.lansalor.app.camera;

import android.graphics.RectF;

import com.lansalor.logger.ArloLog;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartZoom {

    private static final String TAG = SmartZoom.class.getSimpleName();

    public SmartZoom() {
    }

    public SmartZoom(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY) {
        setZoom(topLeftX, topLeftY, bottomRightX, bottomRightY);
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

    private int topLeftX;
    private int topLeftY;
    private int bottomRightX;
    private int bottomRightY;

    public void setZoom(int topLeftX, int topLeftY, int bottomRightX, int bottomRightY) {
        this.topLeftX = topLeftX;
        this.topLeftY = topLeftY;
        this.bottomRightX = bottomRightX;
        this.bottomRightY = bottomRightY;
    }

    /**
     * A null object is logged and leaves the zoom unchanged. A missing or non-numeric key falls
     * back to the current field value, so a partial object updates only the corners it names.
     */
    public void parseSmartZoomJson(JSONObject smartZoomJson) {
        if (smartZoomJson == null) {
            ArloLog.e(TAG, "parseSmartZoomJson: null json passed");
            return;
        }

        topLeftX = smartZoomJson.optInt("topleftx", topLeftX);
        topLeftY = smartZoomJson.optInt("toplefty", topLeftY);
        bottomRightX = smartZoomJson.optInt("bottomrightx", bottomRightX);
        bottomRightY = smartZoomJson.optInt("bottomrighty", bottomRightY);
    }

    /**
     * If put throws, the exception is logged and any keys already added are still returned.
     */
    public JSONObject getSmartZoomJson() {
        JSONObject smartZoomJson = new JSONObject();
        try {
            smartZoomJson.put("topleftx", topLeftX);
            smartZoomJson.put("toplefty", topLeftY);
            smartZoomJson.put("bottomrightx", bottomRightX);
            smartZoomJson.put("bottomrighty", bottomRightY);
        } catch (JSONException je) {
            ArloLog.e(TAG, "getSmartZoomJson: ", je);
        }

        return smartZoomJson;
    }

    /**
     * Compares all four corners by value; a null argument gives false.
     */
    public boolean sameAs(SmartZoom otherZoom) {
        return otherZoom != null
            && otherZoom.getTopLeftX() == topLeftX
            && otherZoom.getTopLeftY() == topLeftY
            && otherZoom.getBottomRightX() == bottomRightX
            && otherZoom.getBottomRightY() == bottomRightY;
    }

    /**
     * Each fraction is multiplied by the frame size and truncated, so rect (0.25, 0.25, 0.75, 0.5)
     * on 1920×1080 gives (480, 270, 1440, 540).
     */
    public static SmartZoom createByRect(RectF rect, int width, int height) {
        return new SmartZoom(
            (int) (rect.left * width),
            (int) (rect.top * height),
            (int) (rect.right * width),
            (int) (rect.bottom * height));
    }
}
