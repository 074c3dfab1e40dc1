/*
 * Models one activity zone as a named, optionally coloured polygon of either four corner points or
 * eight points that add edge midpoints, marked as inclusion or exclusion. parseJsonResponseObject
 * fills a zone from a server JSON object and getJSONObject writes it back. The public setters
 * change a field and then notify every registered listener. clone copies points deeply, and equals
 * and hashCode use the same five fields, so a clone equals its source.
 */
package com.lansalor.device.zones.model;

import android.graphics.PointF;
import android.text.TextUtils;

import com.lansalor.device.zones.activityzones.ActivityZoneColorsUtils;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityZone implements Comparable<ActivityZone>, Cloneable {
    public static final String TAG = ActivityZone.class.getName();

    public enum ActivityZoneType {
        inclusion, exclusion
    }

    /**
     * Stays at this default unless set or parsed; a missing or unknown zonetype in the JSON leaves
     * it unchanged.
     */
    private ActivityZoneType zonetype = ActivityZoneType.inclusion;

    /**
     * With eight points the order follows the eight-point constructor instead, so the corners sit
     * at indices 0, 2, 4 and 6.
     */
    PointF points[]; // Point sequence is as follows: topLeft, topRight, bottomRight, bottomLeft

    private String id;
    private String name;
    /**
     * Null means no colour; parsing also sets null when the server value fails
     * ActivityZoneColorsUtils.isValidColor.
     */
    private Integer color = null;

    private List<OnActivityZoneChangedListener> mOnChangedListeners = new ArrayList<>();

    public ActivityZone() {
    }

    public ActivityZone(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft,
                        String id, String name, Integer color) {

        this(new PointF[]{topLeft, topRight, bottomRight, bottomLeft}, id, name, color);
    }

    public ActivityZone(PointF topLeft, PointF topMiddle, PointF topRight,
                        PointF right, PointF bottomRight, PointF bottomMiddle,
                        PointF bottomLeft, PointF left,
                        String id, String name, Integer color) {

        this(new PointF[]{topLeft, topMiddle, topRight, right, bottomRight, bottomMiddle, bottomLeft, left}, id, name, color);
    }

    /**
     * Stores the array as given, without copying it or checking its length; the public
     * constructors pass four or eight points.
     */
    private ActivityZone(PointF[] points, String id, String name, Integer color) {
        this.points = points;
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public PointF getTopLeft() {
        return points[0];
    }

    public PointF getTopRight() {
        // With eight points topMiddle sits at index 1, so topRight moves to 2; with four points it
        // is at 1.
        return points.length == 8 ? points[2] : points[1];
    }

    public PointF getBottomRight() {
        // With eight points bottomRight follows topRight and right, landing at index 4; with four
        // points it is at 2.
        return points.length == 8 ? points[4] : points[2];
    }

    /**
     * Each field is read in its own try, so a missing or bad field only logs and keeps that
     * field's previous value; no listener is notified here.
     */
    public void parseJsonResponseObject(JSONObject obj) {
        try {
            name = obj.getString("name");
        } catch (Exception e) {
            ArloLog.w(TAG, "name is missing!");
        }

        try {
            id = obj.getString("id");
        } catch (Exception e) {
            ArloLog.w(TAG, "id is missing!");
        }

        // Read after id, so when both keys exist zoneId wins; when zoneId is absent the value read
        // from id stays.
        try {
            id = obj.getString("zoneId");
        } catch (Exception e) {
            ArloLog.w(TAG, "zoneId is missing!");
        }

        try {
            // valueOf needs the exact constant name, inclusion or exclusion; any other string
            // throws, and the previous type is kept.
            zonetype = ActivityZoneType.valueOf(obj.getString("zonetype"));
        } catch (Exception e) {
            ArloLog.w(TAG, "zonetype is missing or has wrong value!", e);
        }

        try {
            // A missing color key keeps the old colour, but a present value that isValidColor
            // rejects clears it to null.
            int colorFromServer = obj.getInt("color");
            color = ActivityZoneColorsUtils.isValidColor(colorFromServer) ? colorFromServer : null;
        } catch (Exception e) {
            ArloLog.w(TAG, "Exception when parsing color!", e);
        }

        try {
            JSONArray pointsArray = obj.getJSONArray("coords");

            try {
                // Only four- or eight-point arrays are accepted; any other size returns early and
                // leaves the existing points untouched.
                if (pointsArray.length() != 4 && pointsArray.length() != 8) {
                    ArloLog.e(TAG, "Error when parsing coords: " + "wrong coords array size " + pointsArray.length());
                    return;
                }
                points = new PointF[pointsArray.length()];

                for (int i = 0; i < pointsArray.length(); ++i) {
                    points[i] = parseCoordinateJsonObject(pointsArray.getJSONObject(i));
                }
            } catch (Exception ee) {
                ArloLog.e(TAG, "Error when parsing coords");
            }

        } catch (Exception e) {
            ArloLog.e(TAG, "coords is missing");
        }
    }

    private PointF parseCoordinateJsonObject(JSONObject jsonObject) throws JSONException {
        PointF point = new PointF();
        // Coordinates are read as double and narrowed to float, so extra precision is dropped.
        point.x = (float) jsonObject.getDouble("x");
        point.y = (float) jsonObject.getDouble("y");
        return point;
    }

    /**
     * Writes id, name, coords and color only; a null id or name leaves its key out because
     * JSONObject.put removes the mapping for a null value, and null points give an empty coords
     * array.
     */
    public JSONObject getJSONObject() throws JSONException {
        JSONObject obj = new JSONObject();

        obj.put("id", id);
        obj.put("name", name);

        JSONArray pointsArray = new JSONArray();

        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                pointsArray.put(generateCoordinateObject(points[i]));
            }
        }

        obj.put("coords", pointsArray);

        if (color != null) {
            obj.put("color", color);
        }

        return obj;
    }

    private JSONObject generateCoordinateObject(PointF point)
            throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("x", point.x);
        obj.put("y", point.y);
        return obj;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        notifyActivityZoneChanged();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        notifyActivityZoneChanged();
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
        notifyActivityZoneChanged();
    }

    public boolean isColorTaken(int colorToCheck) {
        // A zone with no colour never counts as holding one; otherwise the Integer is unboxed and
        // compared by value, so color 5 with colorToCheck 5 gives true.
        return color != null && color == colorToCheck;
    }

    /**
     * Unboxes color, so calling this while color is null throws NullPointerException; check
     * getColor or isColorTaken first.
     */
    public int getColorIntValue() {
        return color;
    }

    public ActivityZoneType getZonetype() {
        return zonetype;
    }

    public void setZonetype(ActivityZoneType zonetype) {
        this.zonetype = zonetype;
        notifyActivityZoneChanged();
    }

    /**
     * Returns the internal array itself, so changing its points alters the zone without notifying
     * listeners.
     */
    public PointF[] getPoints() {
        return points;
    }

    public interface OnActivityZoneChangedListener {
        void onActivityZoneChanged();
    }

    public void addOnChangedListener(OnActivityZoneChangedListener onChangedListener) {
        mOnChangedListeners.add(onChangedListener);
    }

    public void removeOnChangedListener(OnActivityZoneChangedListener onChangedListener) {
        mOnChangedListeners.remove(onChangedListener);
    }

    public void removeAllOnChangedListener() {
        mOnChangedListeners.clear();
    }

    /**
     * The setters call this after assigning, so listeners see the new value. The loop walks the
     * list directly, so a listener must not add or remove listeners from its callback or the
     * iteration throws ConcurrentModificationException.
     */
    public void notifyActivityZoneChanged() {
        for (OnActivityZoneChangedListener onChangedListener : mOnChangedListeners) {
            onChangedListener.onActivityZoneChanged();
        }
    }

    @Override
    public int compareTo(ActivityZone another) {
        // A zone with a null or empty name compares equal to any zone; otherwise names are ordered
        // case-sensitively by String.compareTo, so Garage sorts before door.
        if (TextUtils.isEmpty(getName()) || TextUtils.isEmpty(another.getName())) {
            return 0;
        }

        return getName().compareTo(another.getName());
    }

    /**
     * Points are copied deeply, but listeners are not carried over; the zone type is kept.
     */
    @Override
    public ActivityZone clone() {
        PointF[] clonedPoints = null;
        if (points != null) {
            clonedPoints = new PointF[points.length];
            for (int i = 0; i < points.length; i++) {
                clonedPoints[i] = new PointF(points[i].x, points[i].y);
            }
        }

        ActivityZone cloned = new ActivityZone(clonedPoints, this.id, this.name, this.color);
        // The private constructor takes no type, so it is copied here.
        cloned.zonetype = this.zonetype;
        return cloned;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Listeners are left out of equality, so a zone equals its clone.
        if (!(o instanceof ActivityZone)) return false;
        ActivityZone that = (ActivityZone) o;
        // Arrays.equals compares points pairwise through PointF.equals and treats two null arrays
        // as equal.
        return Objects.equals(color, that.color) &&
                Arrays.equals(points, that.points) &&
                Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                zonetype == that.zonetype;
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals, with the array hashed by content, so equal zones get
        // equal hashes.
        return Objects.hash(id, name, zonetype, color) * 31 + Arrays.hashCode(points);
    }
}
