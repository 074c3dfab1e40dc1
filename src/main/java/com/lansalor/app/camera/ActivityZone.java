/*
 * Models a camera activity zone as a polygon of 4 or 8 PointF corners, with an id, a name, an
 * optional color and an inclusion or exclusion type, read from and written to JSON.
 * parseJsonResponseObject fills the fields from a server object, and getJSONObject writes id,
 * name, coords and color back out. Setters for name, id, color and type notify the registered
 * listeners, while setZone and JSON parsing replace the points without notifying. The corner
 * accessors pick array indices by whether the zone holds 4 or 8 points. clone, equals and hashCode
 * cover the data fields but not the listeners, and compareTo orders zones by name.
 */
package com.lansalor.app.camera;

import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.activityzones.ActivityZoneColorsUtils;
import com.lansalor.devices.communication.ISErverRequestResponse;
import com.lansalor.logger.ArloLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityZone implements ISErverRequestResponse, Comparable<ActivityZone>, Cloneable {
    public static final String TAG = ActivityZone.class.getName();
    private String name;
    private String id;
    private ActivityZoneType zonetype = ActivityZoneType.inclusion;
    /**
     * Null until a constructor, setZone or successful parsing sets it; holds 4 corners, or 8
     * points going clockwise from top-left. The corner getters read it without a null check.
     */
    PointF [] points;

    /**
     * Listeners are kept in insertion order and duplicates are allowed, so a listener added twice
     * is called twice per change.
     */
    private List<OnActivityZoneChangedListener> mOnChangedListeners = new ArrayList<>();
    /**
     * Null means no color is assigned. It is then left out of the JSON, and isColorTaken returns
     * false.
     */
    private Integer color = null;

    public ActivityZone() {
    }

    /**
     * Keeps the given array itself rather than a copy. clone relies on this by passing in an array
     * it has already deep-copied.
     */
    private ActivityZone(@NonNull PointF[] points,
                         @Nullable String id,
                         @Nullable String name,
                         @Nullable Integer color) {
        this.points = points;
        this.id = id;
        this.name = name;
        this.color = color;
    }

    public ActivityZone(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft, String id, String name) {
        this(new PointF[]{topLeft, topRight, bottomRight, bottomLeft}, id, name, null);
    }

    public ActivityZone(PointF topLeft, PointF topMiddle, PointF topRight,
                        PointF rightMiddle, PointF bottomRight, PointF bottomMiddle,
                        PointF bottomLeft, PointF leftMiddle, String id, String name) {
        this(new PointF[]{topLeft, topMiddle, topRight,
        rightMiddle, bottomRight, bottomMiddle,
        bottomLeft, leftMiddle}, id, name, null);
    }

    public enum ActivityZoneType {
        inclusion,
        exclusion,
    }

    /**
     * Default rectangle spanning x 0.1 to 0.7 and y 0.1 to 0.8, with no id or name.
     */
    public static ActivityZone generate4PointZone() {
        return new ActivityZone(
                new PointF(0.1f,0.1f),
                new PointF(0.7f,0.1f),
                new PointF(0.7f,0.8f),
                new PointF(0.1f,0.8f),
                 null,
                 null);
    }

    /**
     * Same rectangle as generate4PointZone but with eight points: the four corners plus one point
     * on each side.
     */
    public static ActivityZone generate8PointZone() {
        return new ActivityZone(
                new PointF(0.1f,0.1f),
                new PointF(0.35f,0.1f),
                new PointF(0.7f,0.1f),
                new PointF(0.7f,0.4f),
                new PointF(0.7f,0.8f),
                new PointF(0.35f,0.8f),
                new PointF(0.1f,0.8f),
                new PointF(0.1f,0.4f),
                null,
                null);
    }

    /**
     * Replaces the whole array, so switching between 4 and 8 points changes which indices the
     * corner getters read. Unlike the setters below, this does not call notifyActivityZoneChanged.
     */
    public void setZone (PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft){
        points = new PointF[]{topLeft, topRight, bottomRight, bottomLeft};
    }

    public void setZone(PointF topLeft, PointF topMiddle, PointF topRight,
                        PointF rightMiddle, PointF bottomRight, PointF bottomMiddle,
                        PointF bottomLeft, PointF leftMiddle) {
        points = new PointF[] {topLeft, topMiddle, topRight,
                rightMiddle, bottomRight, bottomMiddle,
                bottomLeft, leftMiddle};    }

    /**
     * Index 0 is top-left in both layouts; points must be non-null here.
     */
    public PointF getTopLeft() {
        return points[0];
    }

    public PointF getTopRight() {
        // For 8 points, index 1 is top-middle, so top-right is at 2; for 4 points, it is at 1.
        return points.length == 8 ? points[2] : points[1];
    }

    public PointF getBottomRight() {
        // For 8 points, the order topLeft, topMiddle, topRight, rightMiddle puts bottom-right at
        // 4; for 4 points, it is at 2.
        return points.length == 8 ? points[4]:points[2];
    }

    @Override
    public void parseJsonResponseArray(JSONArray json) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void parseJsonResponseObject(JSONObject json) {

        // Each field is read in its own try block, so a missing or bad field is logged and leaves
        // that field's previous value in place without stopping the others.
        try {
            name = json.getString("name");
        } catch (Exception ex) {
            ArloLog.w(TAG, "name is missing!");
        }

        try {
            id = json.getString("id");
        } catch (Exception ex) {
            ArloLog.w(TAG, "id is missing!");
        }

        // Runs after "id", so when both keys are present, "zoneId" wins.
        try {
            id  = json.getString("zoneId");
        } catch (Exception ex) {
            ArloLog.w(TAG, "zoneId is missing!");
        }

        // Needs the exact enum name "inclusion" or "exclusion"; any other string makes valueOf
        // throw, and the current type is kept.
        try {
            zonetype = ActivityZoneType.valueOf(json.getString("zonetype"));
        } catch (Exception ex) {
            ArloLog.w(TAG, "zonetype is missing or has wrong value!", ex);
        }

        try {
            final int colorMask = json.getInt("color");
            // A value that ActivityZoneColorsUtils rejects clears the color to null instead of
            // keeping the old one.
            color = ActivityZoneColorsUtils.isValidColor(colorMask) ? colorMask : null;
        } catch (Exception e) {
            ArloLog.w(TAG, "Exception when parsing color!", e);
        }

        try {
            JSONArray jsonArrayCoordinates = json.getJSONArray("coords");
            try {
                // Any size other than 4 or 8 is logged, and the existing points are left
                // untouched.
                if (jsonArrayCoordinates.length() != 4  && jsonArrayCoordinates.length() != 8) { //wrong coordinates array size
                    ArloLog.e(TAG, "Error when parsing coords: wrong coords array size " + jsonArrayCoordinates.length());
                } else {
                    // The array is sized from the JSON, so later reads see the 4- or 8-point
                    // layout that the server sent.
                    points = new PointF[jsonArrayCoordinates.length()];
                    for (int i = 0; i < jsonArrayCoordinates.length(); i++) {
                        points[i] = parseCoordinateJsonObject(jsonArrayCoordinates.getJSONObject(i));
                    }
                }
            }catch (Exception ex) {
                ArloLog.e(TAG, "Error when parsing coords");
            }
        } catch (Exception ex) {
            ArloLog.e(TAG, "coords is missing");
        }
    }

    private PointF parseCoordinateJsonObject(JSONObject jsonObject) throws JSONException {
        PointF zonePoint = new PointF();
        zonePoint.x = (float) jsonObject.getDouble("x");
        zonePoint.y = (float) jsonObject.getDouble("y");
        return zonePoint;
    }

    @Override
    public JSONObject getJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        // org.json drops a key whose value is null, so a null id or name leaves that key out of
        // the output.
        json.put("id", id);
        json.put("name",name);

        JSONArray jsonArray = new JSONArray();
        // A null points array produces an empty "coords" array rather than an error.
        for (int i = 0; points != null && i < points.length; i++) {
            JSONObject coordinateObject = generateCoordinateObject(points[i]);
            jsonArray.put(coordinateObject);
        }

        json.put("coords", jsonArray);
        if (color != null) {
            json.put("color", color);
        }

        return json;
    }

    private JSONObject generateCoordinateObject(@NonNull PointF pointF) throws JSONException {
        JSONObject coordObejct = new JSONObject();
        coordObejct.put("x", pointF.x);
        coordObejct.put("y", pointF.y);

        return coordObejct;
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
        this.id  = id;
        notifyActivityZoneChanged();
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
        notifyActivityZoneChanged();
    }

    /**
     * Null color never matches; otherwise the Integer is unboxed and compared by value.
     */
    public boolean isColorTaken(int intColor) {
        return color != null && color == intColor;
    }

    public int getColorIntValue() {
        // Unboxes color, so calling this while no color is set throws NullPointerException; check
        // getColor first.
        return color;
    }

    public ActivityZoneType getZonetype() {
        return zonetype;
    }

    public void setZonetype(ActivityZoneType zonetype) {
        this.zonetype = zonetype;
        notifyActivityZoneChanged();
    }

    public PointF[] getPoints() {
        return points;
    }

    public void addOnChangedListener(OnActivityZoneChangedListener onActivityZoneChangedListener) {
        mOnChangedListeners.add(onActivityZoneChangedListener);
    }

    public void removeOnChangedListener(OnActivityZoneChangedListener onActivityZoneChangedListener) {
        mOnChangedListeners.remove(onActivityZoneChangedListener);
    }

    public void removeAllOnChangedListener() {
        mOnChangedListeners.clear();
    }

    public void notifyActivityZoneChanged() {
        // Iterates the live list, so a listener must not add or remove listeners from inside
        // onActivityZoneChanged, or the ArrayList iterator throws.
        for (OnActivityZoneChangedListener listener : mOnChangedListeners) {
            listener.onActivityZoneChanged();
        }
    }

    public interface OnActivityZoneChangedListener {
        void onActivityZoneChanged();
    }

    @Override
    public int compareTo(ActivityZone o) {
        if (!TextUtils.isEmpty(getName()) &&
                !TextUtils.isEmpty(o.getName())) {
            return getName().compareTo(o.getName());
        }
        // A zone with an empty name sorts before named zones, so the ordering stays transitive.
        return TextUtils.isEmpty(getName()) ? (TextUtils.isEmpty(o.getName()) ? 0 : -1) : 1;
    }

    //Clones coordinates, id, name, color and zone type, ignoring callbacks
    @Override
    public ActivityZone clone() {
        // Copies each PointF so edits to the clone do not move the original; points that were
        // never set stay null. The zonetype is kept.
        PointF[] clonedCoords = null;
        if (points != null) {
            clonedCoords = new PointF[points.length];
            for (int i = 0; i < points.length; i++) {
                clonedCoords[i] = new PointF(points[i].x, points[i].y);
            }
        }
        ActivityZone cloned = new ActivityZone(clonedCoords, id, name, color);
        cloned.zonetype = zonetype;
        return cloned;
    }

    //Compares everything except callbacks
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ActivityZone)) return false;
        ActivityZone that = (ActivityZone) o;
        // Arrays.equals compares the points element by element using PointF.equals, so two zones
        // with equal coordinates in separate arrays compare equal.
        return Objects.equals(color, that.color) &&
                Arrays.equals(points, that.points) &&
                Objects.equals(id, that.id) &&
                Objects.equals(name, that.name) &&
                zonetype == that.zonetype;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, and Arrays.hashCode for the points, so equal zones hash
        // alike.
        int result = Objects.hash(id, name, zonetype, color);
        result = 31 * result + Arrays.hashCode(points);
        return result;
    }
}
