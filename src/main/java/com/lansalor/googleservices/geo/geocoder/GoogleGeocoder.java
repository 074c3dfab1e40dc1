/*
 * Turns coordinates or a free-text address into a geocoding web request and starts a
 * GoogleGeocodingClient task that reports results to the caller's OnLocationsFetchedCallback. The
 * constructor reads the API key from the app's manifest metadata and picks the endpoint by
 * language. Both fetch methods build a URL from that endpoint, the encoded query, the key and the
 * language, attach the signing-certificate hash and package name, and execute the task. When a
 * request cannot be built, the callback receives null and the method returns null instead of a
 * task.
 */
package com.lansalor.googleservices.geo.geocoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lansalor.externalservices.geo.OnLocationsFetchedCallback;
import com.lansalor.externalservices.geo.geocoder.Geocoder;
import com.lansalor.externalservices.geo.geocoder.GeocodingTask;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.logger.ArloLog;
import com.google.android.gms.common.util.AndroidUtilsLight;
import com.google.android.gms.common.util.Hex;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GoogleGeocoder extends Geocoder {
    private static final String API_KEY_METADATA_NAME = "com.google.android.geo.API_KEY";
    private static final String GEOCODE_URL =
        "https://maps.googleapis.com/maps/api/geocode/json";
    private static final String GEOCODE_URL_CHINA = "https://maps.google.cn/maps/api/geocode/json";


    private String apiKey;
    private String url;
    private String language;
    private Context context;


    public GoogleGeocoder(Context context, String language) {
        this.context = context;
        this.apiKey = getMetadata(context);
        // language must be non-null because it is dereferenced here; "CN" in any letter case
        // selects the China endpoint, and every other value selects the global one.
        if (language.equalsIgnoreCase("CN")) {
            url = GEOCODE_URL_CHINA;
        } else {
            url = GEOCODE_URL;
        }
        this.language = language;

    }

    /**
     * Returns null after logging when the package lookup fails, and null without logging when the
     * application has no metadata bundle or no entry under that name.
     */
    private String getMetadata(Context context) {
        String apiKey = null;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName
                (), PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                apiKey = applicationInfo.metaData.getString(API_KEY_METADATA_NAME);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ArloLog.e("GoogleGeocoder", "Can\'t find metadata: com.google.android.geo.API_KEY");
        }
        return apiKey;
    }

    @Override
    protected GeocodingTask getFetchLocationsTaskForLocation(Location location, OnLocationsFetchedCallback callback) {
        // Both the location and its WGS84 form must be present; otherwise the callback gets null
        // at once and no task is started.
        if (location != null && location.getLocationWGS84() != null) {
            String encodedLocation;
            android.location.Location locationWGS84 = location.getLocationWGS84();
            // For latitude 51.5 and longitude -0.12 this gives "51.5,-0.12", which encodes to
            // "51.5%2C-0.12" in the latlng parameter.
            String locationString = locationWGS84.getLatitude() + "," + locationWGS84.getLongitude();

            try {
                encodedLocation = URLEncoder.encode(locationString, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                callback.onLocationsFetched(null);
                return null;
            }

            String requestURL = url + "?latlng=" + encodedLocation + "&key=" + apiKey +
                "&language=" + language;

            GoogleGeocodingClient geocodingClient = new GoogleGeocodingClient(callback);
            geocodingClient.execute(generateGeocoderCallParameters(requestURL));

            return geocodingClient;
        } else {
            callback.onLocationsFetched(null);
            return null;
        }
    }

    /**
     * The fingerprint is null when the certificate hash cannot be read, and it is passed on as it
     * is.
     */
    private GeocoderCallParameters generateGeocoderCallParameters(String requestURL) {
        return new GeocoderCallParameters(requestURL, getFingerprintHashForPackage(), context
            .getPackageName());
    }

    @Override
    public GeocodingTask getFetchLocationsTaskForAddress(String address, OnLocationsFetchedCallback callback) {
        String encodedLocation;
        try {
            // URL-encoding lets spaces, commas and other reserved characters travel inside the
            // address parameter; for example "10 Main St" becomes "10+Main+St".
            encodedLocation = URLEncoder.encode(address, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            callback.onLocationsFetched(null);
            return null;
        }

        String requestURL = url + "?address=" + encodedLocation + "&key=" + apiKey + "&language=" +
            "" + language;
        GoogleGeocodingClient geocodingClient = new GoogleGeocodingClient(callback);
        geocodingClient.execute(generateGeocoderCallParameters(requestURL));

        return geocodingClient;
    }

    private String getFingerprintHashForPackage() {
        try {
            byte[] certificateHash = AndroidUtilsLight.getPackageCertificateHashBytes(context, context
                .getPackageName());
            if (certificateHash == null) {
                ArloLog.e("GoogleGeocoder", "Could not get fingerprint hash.");
                return null;
            } else {
                // Turns the certificate hash bytes into an uppercase hexadecimal string for the
                // request parameters.
                return Hex.bytesToStringUppercase(certificateHash, false);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ArloLog.e("GoogleGeocoder", "No such package.", e);
            return null;
        }
    }
}
