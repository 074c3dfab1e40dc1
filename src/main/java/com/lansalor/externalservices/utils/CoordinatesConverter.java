/*
 * Converts Android Location points between WGS and Baidu coordinates in two stages: a per-point
 * offset from delta, and a polar step that nudges the radius and angle with small sine and cosine
 * terms and then shifts by a fixed amount. WGSToBaidu adds the offset first and then applies the
 * polar step, and baiduToWGS undoes them in reverse order. Each result is a new Location with an
 * empty provider and only latitude and longitude set. A null input throws NullPointerException at
 * the first log call.
 */
package com.lansalor.externalservices.utils;

import android.location.Location;

import com.lansalor.logger.ArloLog;

public class CoordinatesConverter {
    private static final String TAG = "CoordinatesConverter";
    private static final double EARTH_RADIUS = 6378137.0;

    /**
     * Converts a Baidu location to WGS coordinates.
     */
    public static Location baiduToWGS(Location gpsLoc) {
        ArloLog.d(TAG, "baiduToWGS input: " + gpsLoc.toString());
        // Removes the fixed shift that WGSToBaidu adds last; the next two lines reverse the signs
        // of its radius and angle corrections.
        double x = gpsLoc.getLongitude() - 0.0065;
        double y = gpsLoc.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        double gpsLon = z * Math.cos(theta);
        double gpsLat = z * Math.sin(theta);

        // The offset is evaluated at the intermediate point, because the WGS result is not yet
        // known.
        Location locDelta = delta(gpsLat, gpsLon);

        Location locWgs = new Location("");
        locWgs.setLatitude(gpsLat - locDelta.getLatitude());
        locWgs.setLongitude(gpsLon - locDelta.getLongitude());
        ArloLog.d(TAG, "baiduToWGS output: " + locWgs.toString());
        return locWgs;
    }

    /**
     * Converts a WGS location to Baidu coordinates.
     */
    public static Location WGSToBaidu(Location gpsLoc) {
        ArloLog.d(TAG, "WGSToBaidu input: " + gpsLoc.toString());
        // In the forward direction the offset is computed at the input point itself, before any
        // other change.
        Location locDelta = delta(gpsLoc.getLatitude(), gpsLoc.getLongitude());

        double lat = gpsLoc.getLatitude() + locDelta.getLatitude();
        double lng = gpsLoc.getLongitude() + locDelta.getLongitude();
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI);

        double locLng = z * Math.cos(theta) + 0.0065;
        double locLat = z * Math.sin(theta) + 0.006;
        Location locBaidu = new Location("");
        locBaidu.setLatitude(locLat);
        locBaidu.setLongitude(locLng);
        ArloLog.d(TAG, "WGSToBaidu output: " + locBaidu.toString());
        return locBaidu;
    }

    /**
     * Location Transformation
     */
    private static Location delta(double lat, double lng) {
        // Scales the raw values from transform into degree offsets for the given point; x and y
        // passed to transform are the longitude and latitude relative to fixed centres.
        final double ee = 0.00669342162296594323;
        Location locDelta = transform(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Each raw value is divided by a radius built from EARTH_RADIUS, ee and the latitude's
        // sine, times pi/180. dLon also divides by cos(radLat), so it grows without bound as the
        // latitude nears ±90.
        double dLat = (locDelta.getLatitude() * 180.0) / (((EARTH_RADIUS * (1 - ee)) / (magic * sqrtMagic)) * Math.PI);
        double dLon = (locDelta.getLongitude() * 180.0) / ((EARTH_RADIUS / sqrtMagic) * Math.cos(radLat) * Math.PI);

        // Reuses the Location returned by transform as the result holder, replacing its raw
        // values.
        locDelta.setLatitude(dLat);
        locDelta.setLongitude(dLon);
        return locDelta;
    }

    private static Location transform(double x, double y) {
        double xy = x * y;
        // Math.abs keeps the root real for negative x; for example, x = -4 gives 2 rather than
        // NaN.
        double absX = Math.sqrt(Math.abs(x));
        double xPi = x * Math.PI;
        double yPi = y * Math.PI;
        double d = 20.0 * Math.sin(6.0 * xPi) + 20.0 * Math.sin(2.0 * xPi);

        double lat = d;
        double lon = d;

        lat += 20.0 * Math.sin(yPi) + 40.0 * Math.sin(yPi / 3.0);
        lon += 20.0 * Math.sin(xPi) + 40.0 * Math.sin(xPi / 3.0);

        lat += 160.0 * Math.sin(yPi / 12.0) + 320 * Math.sin(yPi / 30.0);
        lon += 150.0 * Math.sin(xPi / 12.0) + 300.0 * Math.sin(xPi / 30.0);

        lat *= 2.0 / 3.0;
        lon *= 2.0 / 3.0;
        lat += -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * xy + 0.2 * absX;
        lon += 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * xy + 0.1 * absX;

        Location locDelta = new Location("");
        locDelta.setLatitude(lat);
        locDelta.setLongitude(lon);

        return locDelta;
    }
}
