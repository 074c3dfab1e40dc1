/*
 * Represents a zoom rectangle exchanged with the server and converts it between a JSON object, an
 * android Rect and the four corner fields. Parsing requires all four keys and clamps the corners
 * so the rectangle starts at non-negative coordinates and is never inverted. getJSONObject nests
 * the same keys under "zoom", so its output has to be unwrapped before it is passed back to the
 * JSON constructor.
 */
package com.lansalor.app.camera;

import android.graphics.Rect;

import com.lansalor.devices.communication.ISErverRequestResponse;
import com.lansalor.logger.ArloLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Zoom implements ISErverRequestResponse {

    private static final String TAG = Zoom.class.getSimpleName();

    private int topleftx;
    private int toplefty;
    private int bottomrightx;
    private int bottomrighty;

    /**
     * Throws JSONException when any of the four keys is missing or is not an int.
     */
    public Zoom(JSONObject jzoom) throws JSONException {
        parseJsonResponseObject(jzoom);
    }

    /**
     * Copies the Rect as it is, without the clamping that parsed JSON gets.
     */
    public Zoom(Rect r) {
        topleftx = r.left;
        toplefty = r.top;
        bottomrightx = r.right;
        bottomrighty = r.bottom;
    }

    public Rect toRect() {
        Rect r = new Rect();
        r.left = topleftx;
        r.top = toplefty;
        r.right = bottomrightx;
        r.bottom = bottomrighty;
        return r;
    }

    public int getTopleftx() {
        return topleftx;
    }

    public void setTopleftx(int topleftx) {
        this.topleftx = topleftx;
    }

    public int getToplefty() {
        return toplefty;
    }

    public void setToplefty(int toplefty) {
        this.toplefty = toplefty;
    }

    public int getBottomrightx() {
        return bottomrightx;
    }

    public void setBottomrightx(int bottomrightx) {
        this.bottomrightx = bottomrightx;
    }

    public int getBottomrighty() {
        return bottomrighty;
    }

    public void setBottomrighty(int bottomrighty) {
        this.bottomrighty = bottomrighty;
    }

    /**
     * Array responses are not accepted, so this always throws.
     */
    @Override
    public void parseJsonResponseArray(JSONArray jsonArray) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void parseJsonResponseObject(JSONObject jsonObject) throws JSONException {

        // All four reads finish before any field is assigned, so a missing key throws and leaves
        // the previous corners intact.
        int gotTopLeftX = jsonObject.getInt("topleftx");
        int gotTopLeftY = jsonObject.getInt("toplefty");
        int gotBottomRightX = jsonObject.getInt("bottomrightx");
        int gotBottomRightY = jsonObject.getInt("bottomrighty");
        topleftx = Math.max(0, gotTopLeftX);
        toplefty = Math.max(0, gotTopLeftY);
        // Bottom-right is clamped to at least the clamped top-left, so {-5, 10, 3, 8} gives (0,
        // 10, 3, 10).
        bottomrightx = Math.max(topleftx, gotBottomRightX);
        bottomrighty = Math.max(toplefty, gotBottomRightY);

        // The check uses the raw values, so only negative input is logged. An inverted but
        // non-negative rectangle is clamped without a log entry.
        if ((gotTopLeftX < 0)
                || (gotTopLeftY < 0)
                || (gotBottomRightX < 0)
                || (gotBottomRightY < 0)) {
            ArloLog.e(TAG, "Wrong zoom parameter: " + jsonObject);
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject zoomObject = new JSONObject();
        zoomObject.put("topleftx", topleftx);
        zoomObject.put("toplefty", toplefty);
        zoomObject.put("bottomrightx", bottomrightx);
        zoomObject.put("bottomrighty", bottomrighty);
        JSONObject jWrapper = new JSONObject();
        jWrapper.put("zoom", zoomObject);
        return jWrapper;
    }

    @Override
    public String toString() {
        // Pairs are joined with no separator, giving for example "topleftx =0toplefty
        // =10bottomrightx =3bottomrighty =10".
        return "topleftx =" + topleftx +
                "toplefty =" + toplefty +
                "bottomrightx =" + bottomrightx +
                "bottomrighty =" + bottomrighty;
    }
}
