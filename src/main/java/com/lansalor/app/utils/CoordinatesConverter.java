/*
 * Computes a latitude/longitude offset for a coordinate. delta shifts the input relative to fixed
 * reference values and lets transform evaluate two polynomial-plus-sine series on the shifted
 * values. It then scales those results into degrees using EARTH_RADIUS and EE. Location objects
 * serve only as latitude/longitude pairs.
 */
package com.lansalor.app.utils;

import android.location.Location;

public class CoordinatesConverter {
    private static final String TAG = CoordinatesConverter.class.getSimpleName();

    private static final double EARTH_RADIUS = 6378137;
    private static final double EE = 0.00669342162296594323; //	ee: 椭球的偏心率。

    private static Location delta(double wgLat, double wgLon) {
        double longitude = wgLon - 105;
        double latitude = wgLat - 35;

        Location location =  transform(longitude, latitude);
        // magic becomes 1 - EE*sin²(lat). At latitude 0 it is 1, so sqrtMagic is 1 and the
        // divisors below reduce to EARTH_RADIUS*(1-EE)*PI and EARTH_RADIUS*PI, since cos 0 = 1.
        double radLat = wgLat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);

        // The Location from transform is overwritten in place, so the returned values are the
        // offsets in degrees, not a shifted coordinate.
        double dLat = (location.getLatitude()  * 180) / ((EARTH_RADIUS * (1 - EE)/(magic * sqrtMagic)) * Math.PI);
        double dLon = (location.getLongitude() * 180) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * Math.PI);
        location.setLatitude(dLat);
        location.setLongitude(dLon);
        return location;
    }

    /**
     * Polynomial terms plus sine terms scaled by 2/3. For x=0 and y=0 every sine and nonlinear
     * term is zero, which gives (lat -100, lon 300).
     */
    private static Location transform(double x, double y) {
        // Every sine term of the longitude series uses x. The latitude series below switches to y
        // for its last two groups.
        double ret_log=300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret_log += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret_log += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret_log += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;

        double ret_lat=-100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret_lat += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret_lat += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret_lat += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;

        Location gps = new Location("");
        gps.setLatitude(ret_lat);
        gps.setLongitude(ret_log);

        return gps;
    }

}
