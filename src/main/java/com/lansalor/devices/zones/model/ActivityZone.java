/*
 * Holds a zone outline as either four corner points or eight points that alternate corners with
 * edge dots, clockwise from the top left. Corners are read by position, depending on which layout
 * is present. Zones sort by name with unnamed zones first, and clone copies every point into new
 * PointF objects. Equality and hashing cover id, name, color and the point array element by
 * element.
 */
package com.lansalor.devices.zones.model;

import android.graphics.PointF;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.Objects;

public class ActivityZone extends DeviceZone implements Comparable<ActivityZone>, Cloneable {

    public ActivityZone(PointF topLeft, PointF topRight, PointF bottomRight, PointF bottomLeft, String id, String name, Integer color) {
        this(new PointF[]{topLeft, topRight, bottomRight, bottomLeft}, id, name, color);
    }

    public ActivityZone(PointF topLeft, PointF topDot, PointF topRight, PointF rightDot, PointF bottomRight, PointF bottomDot, PointF bottomLeft, PointF leftDot, String id, String name, Integer color) {
        this(new PointF[]{topLeft, topDot, topRight, rightDot, bottomRight, bottomDot, bottomLeft, leftDot}, id, name, color);
    }

    private ActivityZone(PointF[] points, String id, String name, Integer color) {
        super(id, name, color, points);
    }

    public ActivityZone(String id, String name, Integer color, PointF[] points) {
        super(id, name, color, points);
    }

    public PointF getTopLeft() {
        return getPoints()[0];
    }

    public PointF getTopRight() {
        // In the eight-point layout the top-right corner follows the top dot, so it sits at index
        // 2; with four points it is at index 1. Any other length is read as the four-point layout.
        return getPoints().length == 8 ? getPoints()[2] : getPoints()[1];
    }

    public PointF getBottomRight() {
        return getPoints().length == 8 ? getPoints()[4] : getPoints()[2];
    }

    @Override
    public int compareTo(ActivityZone o) {
        // A zone with an empty name sorts before named zones, and a stable sort leaves such zones
        // in their existing order.
        if (TextUtils.isEmpty(getName()) || TextUtils.isEmpty(o.getName())) {
            // Example: an empty name against "Door" gives -1, "Door" against an empty name gives
            // 1, and two empty names give 0.
            return TextUtils.isEmpty(getName()) ? (TextUtils.isEmpty(o.getName()) ? 0 : -1) : 1;
        }
        // Named zones use String.compareTo, so ordering is case-sensitive: "Yard" sorts before
        // "door".
        return getName().compareTo(o.getName());
    }

    @Override
    public ActivityZone clone() {
        // Each point is copied, so moving a point of the clone leaves this zone unchanged; id,
        // name and color are passed on as they are.
        PointF[] points = new PointF[getPoints().length];
        for (int i = 0; i < getPoints().length; i++) {
            points[i] = new PointF(getPoints()[i].x, getPoints()[i].y);
        }
        return new ActivityZone(points, getId(), getName(), getColor());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof ActivityZone)) {
            return false;
        }

        ActivityZone that = (ActivityZone) o;

        return Objects.equals(getColor(), that.getColor()) &&
                Arrays.equals(getPoints(), that.getPoints()) &&
                Objects.equals(getId(), that.getId()) &&
                Objects.equals(getName(), that.getName());
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(getId(), getName(), getColor());
        // The point array is folded in by content with Arrays.hashCode, matching the Arrays.equals
        // comparison in equals, so equal zones produce the same hash.
        result = 31 * result + Arrays.hashCode(getPoints());
        return result;
    }
}
