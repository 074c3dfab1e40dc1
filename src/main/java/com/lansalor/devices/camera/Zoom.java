/*
 * Holds a zoom rectangle as four integer coordinates and converts it between android.graphics.Rect
 * and server JSON. When built from JSON, the corners are clamped into an ordered, non-negative
 * box; when built from a Rect, they are copied as given. Output JSON nests the four keys under a
 * "zoom" object, while input expects them at the top level.
 */
package com.lansalor.devices.camera;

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
     * Throws JSONException when any of the four keys is absent or not an integer, since parsing
     * uses getInt.
     */
    public Zoom(JSONObject json) throws JSONException {
        parseJsonResponseObject(json);
    }

    public Zoom(Rect rect) {
        topleftx = rect.left;
        toplefty = rect.top;
        bottomrightx = rect.right;
        bottomrighty = rect.bottom;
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

    @Override
    public void parseJsonResponseArray(JSONArray ja) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void parseJsonResponseObject(JSONObject jo) throws JSONException {
        int _topleftx = jo.getInt("topleftx");
        int _toplefty = jo.getInt("toplefty");
        int _bottomrightx = jo.getInt("bottomrightx");
        int _bottomrighty = jo.getInt("bottomrighty");

        // Clamps the top-left corner to zero and keeps each bottom-right coordinate at or past its
        // top-left one. So topleftx -5 with bottomrightx -10 stores 0 and 0, and topleftx 40 with
        // bottomrightx 30 stores 40 and 40.
        topleftx = Math.max(0, _topleftx);
        toplefty = Math.max(0, _toplefty);
        bottomrightx = Math.max(topleftx, _bottomrightx);
        bottomrighty = Math.max(toplefty, _bottomrighty);

        // Logs only for negative input; a bottom-right smaller than the top-left is corrected
        // without a log.
        if (_topleftx < 0 || _toplefty < 0 || _bottomrightx < 0 || _bottomrighty < 0) {
            ArloLog.e(TAG, "Wrong zoom parameter: " + jo);
        }
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject jo = new JSONObject();
        jo.put("topleftx", topleftx);
        jo.put("toplefty", toplefty);
        jo.put("bottomrightx", bottomrightx);
        jo.put("bottomrighty", bottomrighty);

        // Wraps the coordinates under "zoom", so passing this result back to
        // parseJsonResponseObject needs the inner object.
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("zoom", jo);
        return jsonObj;
    }

    @Override
    public String toString() {
        return "topleftx =" + topleftx + "toplefty =" + toplefty + "bottomrightx =" + bottomrightx + "bottomrighty =" + bottomrighty;
    }
}
