/*
 * Implements the map widget on a Google Maps MapView and remembers which Google Marker or Circle
 * was drawn for each app-level MapMarker or MapCircle. setup builds the view and asks for the
 * GoogleMap asynchronously. Until onMapReady stores the map, camera moves and new markers or
 * circles are ignored, not queued. The host must pass its lifecycle calls through onPause,
 * onResume, onDestroy and onLowMemory to keep the MapView running. Map clicks and marker drags
 * become WGS84 Location objects delivered to the listeners held by MapWidget.
 */
package com.lansalor.app.geo.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.lansalor.app.geo.location.Location;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class GoogleMapWidget extends MapWidget implements OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private static final String TAG = GoogleMapWidget.class.getSimpleName();

    /**
     * Null until onMapReady; moveCamera, setMarker and setCircle return without effect while it is
     * null.
     */
    private GoogleMap mMap;
    private MapView mMapView;
    /**
     * Keyed by the caller's MapMarker. Since MapMarker does not override equals or hashCode,
     * lookup is by instance, so passing the same object again updates its existing marker, while
     * an equal-looking new object adds a second one.
     */
    private HashMap<MapMarker, Marker> mMarkers = new HashMap<>();
    /**
     * Same pairing for circles, so setCircle can update a circle it drew before instead of adding
     * another.
     */
    private HashMap<MapCircle, Circle> mCircles = new HashMap<>();

    public GoogleMapWidget(Context context) {
        super(context);
        setup();
    }

    public GoogleMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public GoogleMapWidget(Context context, boolean liteMode) {
        super(context, liteMode);
        setup();
    }

    private void setup() {
        // Lite mode can only be chosen through GoogleMapOptions when the MapView is built. The
        // boolean constructor sets the flag in MapWidget before setup runs.
        if(isLiteMode()) {
            GoogleMapOptions mapOptions = new GoogleMapOptions();
            mapOptions.liteMode(true);
            mMapView = new MapView(getContext(), mapOptions);
        }
        else {
            mMapView = new MapView(getContext());
        }
        // The MapView must get onCreate before it renders; the null argument means no saved state
        // is restored.
        mMapView.onCreate(null);
        addView(mMapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The GoogleMap arrives later in onMapReady, because this widget is registered as the
        // callback.
        mMapView.getMapAsync(this);
    }

    @Override
    public void moveCamera(@NonNull Location location, float zoomLevel, boolean isAnimated) {

        if(mMap != null) {
            // Google Maps takes WGS84 latitude and longitude, so the location is converted to that
            // form first.
            LatLng latLng = new LatLng(location.getLocationWGS84().getLatitude(), location.getLocationWGS84().getLongitude());
            if(isAnimated) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
            else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel));
            }
        }
    }

    @Override
    public void setMarker(@NonNull MapMarker marker) {

        if(mMap == null) {
            return;
        }

        Marker gMarker = mMarkers.get(marker);
        if(gMarker == null) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(marker.getLocation().getLocationWGS84().getLatitude(), marker.getLocation().getLocationWGS84().getLongitude()));
            options.draggable(marker.isDraggable());
            options.zIndex(marker.getZIndex());

            if(marker.getBitmapIcon() != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(marker.getBitmapIcon()));
            }

            // The returned Marker is kept so later calls can update or remove it.
            mMarkers.put(marker, mMap.addMarker(options));
        }
        else {
            // Only position, draggable flag and z-index are refreshed on update; the bitmap icon
            // is applied only when the marker is first added.
            gMarker.setPosition(new LatLng(marker.getLocation().getLocationWGS84().getLatitude(), marker.getLocation().getLocationWGS84().getLongitude()));
            gMarker.setDraggable(marker.isDraggable());
            gMarker.setZIndex(marker.getZIndex());
        }
    }

    @Override
    public void removeMarker(@NonNull MapMarker marker) {
        // Removal works whether or not the map is ready, and removing a marker that was never
        // added does nothing.
        Marker gMarker = mMarkers.remove(marker);
        if(gMarker != null) {
            gMarker.remove();
        }
    }

    @Override
    public void setCircle(@NonNull MapCircle circle) {

        if(mMap == null) {
            return;
        }

        Circle gCircle = mCircles.get(circle);
        if(gCircle == null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(new LatLng(circle.getLocation().getLocationWGS84().getLatitude(), circle.getLocation().getLocationWGS84().getLongitude()));
            circleOptions.radius(circle.getRadius());
            circleOptions.strokeColor(circle.getStrokeColor());
            circleOptions.strokeWidth(circle.getStrokeWidth());
            circleOptions.fillColor(circle.getFillColor());
            circleOptions.zIndex(circle.getZIndex());
            // The returned Circle is kept so later calls can update or remove it.
            mCircles.put(circle, mMap.addCircle(circleOptions));
        }
        else {
            gCircle.setCenter(new LatLng(circle.getLocation().getLocationWGS84().getLatitude(), circle.getLocation().getLocationWGS84().getLongitude()));
            gCircle.setRadius(circle.getRadius());
            gCircle.setStrokeColor(circle.getStrokeColor());
            gCircle.setStrokeWidth(circle.getStrokeWidth());
            gCircle.setFillColor(circle.getFillColor());
            gCircle.setZIndex(circle.getZIndex());
        }
    }

    @Override
    public void removeCircle(@NonNull MapCircle circle) {
        Circle gCircle = mCircles.remove(circle);
        if(gCircle != null) {
            gCircle.remove();
        }
    }

    @Override
    public void onPause() {

        if(mMapView != null) {
            mMapView.onPause();

            if(mMap != null) {
                // The my-location layer is turned off while paused. onResume restores it from the
                // flag MapWidget stores, so the caller's setting survives the pause.
                setMyLocationEnabledInternal(false);
            }
        }
    }

    @Override
    public void onResume() {

        if(mMapView != null) {
            mMapView.onResume();

            if(mMap != null) {
                setMyLocationEnabledInternal(isMyLocationEnabled());
            }
        }
    }

    @Override
    public void onDestroy() {
        if(mMapView != null) {
            mMapView.onDestroy();
            // Clearing the reference turns later lifecycle calls into no-ops. The destroyed view
            // still stays in the layout as a child.
            mMapView = null;
        }
    }

    @Override
    public void onLowMemory() {

        if(mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Runs once the map has loaded. The built-in my-location button and the map toolbar are
        // hidden, and clicks and drags are routed to this widget.
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setOnMapClickListener(this);
        mMap.setOnMarkerDragListener(mOnMarkerDragListener);

        // Applies any setMyLocationEnabled call made before the map was ready, since that call
        // only stored the flag.
        setMyLocationEnabledInternal(isMyLocationEnabled());

        MapsInitializer.initialize(getContext());
        // Fires the OnMapReadyListeners registered so far. A listener added after this point is
        // not called for this event.
        setMapReady(true);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Google reports the tap in WGS84, so the point is wrapped as a WGS84 Location.
        notifyMapClick(new Location(latLng.latitude, latLng.longitude, Location.CoordinatesType.WGS84));
    }

    /**
     * Each drag callback maps the Google Marker back to its MapMarker. Drags of markers not found
     * in mMarkers are not reported.
     */
    private GoogleMap.OnMarkerDragListener mOnMarkerDragListener = new GoogleMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {

            MapMarker mapMarker = findMapMarker(marker);
            if(mapMarker != null) {
                Location wgsLocation = new Location(marker.getPosition().latitude, marker.getPosition().longitude, Location.CoordinatesType.WGS84);
                notifyMarkerDragStarted(mapMarker, wgsLocation);
            }
        }

        @Override
        public void onMarkerDrag(Marker marker) {

            MapMarker mapMarker = findMapMarker(marker);
            if(mapMarker != null) {
                Location wgsLocation = new Location(marker.getPosition().latitude, marker.getPosition().longitude, Location.CoordinatesType.WGS84);
                notifyMarkerDragMoved(mapMarker, wgsLocation);
            }
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {

            MapMarker mapMarker = findMapMarker(marker);
            if(mapMarker != null) {
                Location wgsLocation = new Location(marker.getPosition().latitude, marker.getPosition().longitude, Location.CoordinatesType.WGS84);
                notifyMarkerDragFinished(mapMarker, wgsLocation);
            }
        }
    };

    /**
     * The map is keyed by MapMarker, so finding the key for a Google Marker needs a linear scan of
     * the values. Returns null for a null or unknown marker.
     */
    private MapMarker findMapMarker(Marker marker) {
        if(marker != null && mMarkers.isEmpty() == false) {
            for (Map.Entry<MapMarker, Marker> entry: mMarkers.entrySet()) {
                if(marker.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * The Google map throws SecurityException when location permission has not been granted. It is
     * caught and printed so the map keeps working without the layer. mMap must be non-null here,
     * and every caller checks that first.
     */
    private void setMyLocationEnabledInternal(boolean isEnabled) {
        try {
            mMap.setMyLocationEnabled(isEnabled);
        }
        catch(SecurityException e){
            e.printStackTrace();
        }
    }

    @Override
    public void setMyLocationEnabled(boolean isEnabled) {
        super.setMyLocationEnabled(isEnabled);

        // Before the map is ready, only the flag is stored; onMapReady applies it later.
        if(isMapReady()) {
            setMyLocationEnabledInternal(isEnabled);
        }
    }
}
