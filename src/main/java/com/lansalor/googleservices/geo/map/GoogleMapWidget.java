/*
 * Draws the shared MapWidget model on a Google Maps MapView: markers, circles, camera, map type
 * and the my-location layer. Construction initialises the Maps SDK with the latest renderer, and
 * its callback builds the MapView, lite or full. getMapAsync later delivers the GoogleMap to
 * onMapReady, which styles it for a dark theme, wires click and drag listeners and marks the
 * widget ready. Until mMap is set, map type, camera, marker and circle calls do nothing and are
 * not queued. Markers and circles are kept in maps from model object to drawn object, which lets
 * repeated set calls update in place and lets drag events be traced back to the model.
 */
package com.lansalor.googleservices.geo.map;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.map.MapCircle;
import com.lansalor.externalservices.geo.map.MapMarker;
import com.lansalor.externalservices.geo.map.MapWidget;
import com.lansalor.externalservices.utils.UniversalMapType;
import com.lansalor.googleservices.R;
import com.lansalor.logger.ArloLog;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;
import java.util.Map;

public class GoogleMapWidget extends MapWidget implements OnMapReadyCallback, GoogleMap.OnMapClickListener, OnMapsSdkInitializedCallback {
    private static final String TAG = GoogleMapWidget.class.getSimpleName();
    private MapView mMapView;
    private GoogleMap mMap;
    /**
     * Lookups use MapMarker's own equality, so setMarker and removeMarker must receive the same or
     * an equal model object to find the drawn marker.
     */
    private HashMap<MapMarker, Marker> mMarkers = new HashMap<>();
    private HashMap<MapCircle, Circle> mCircles = new HashMap<>();

    public GoogleMapWidget(@NonNull Context context) {
        super(context);
        initializeMapSdk(context);
    }

    public GoogleMapWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initializeMapSdk(context);
    }

    public GoogleMapWidget(@NonNull Context context, boolean liteMode) {
        super(context, liteMode);
        initializeMapSdk(context);
    }

    /**
     * No child view exists after this call; the MapView is only built once the SDK calls
     * onMapsSdkInitialized.
     */
    private void initializeMapSdk(Context context) {
        // Initialize MapsSdk with latest renderer
        MapsInitializer.initialize(context, MapsInitializer.Renderer.LATEST, this);
    }

    @Override
    public void onMapsSdkInitialized(@NonNull MapsInitializer.Renderer renderer) {
        ArloLog.d(TAG, "Using " + renderer.name() + " renderer");
        setup();
    }

    private void setup() {
        // The lite flag comes from the base class and must be chosen at construction, because it
        // is baked into the MapView options here.
        if (isLiteMode()) {
            GoogleMapOptions options = new GoogleMapOptions();
            options.liteMode(true);
            mMapView = new MapView(this.getContext(), options);
        } else {
            mMapView = new MapView(this.getContext());
        }
        // MapView needs onCreate before it can draw; the null bundle means no saved map state is
        // restored.
        mMapView.onCreate(null);
        addView(mMapView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // onMapReady receives the GoogleMap asynchronously; until then mMap stays null.
        mMapView.getMapAsync(this);
    }

    @Override
    public void setMapType(UniversalMapType mapType) {
        if (mMap != null) {
            // Any value other than NORMAL or SATELLITE leaves the current type unchanged.
            switch (mapType) {
                case NORMAL:
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    break;
                case SATELLITE:
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void moveCamera(Location location, float zoom, boolean animate) {
        if (mMap != null) {
            LatLng latLng = new LatLng(location.getLocationWGS84().getLatitude(), location.getLocationWGS84().getLongitude());
            // newLatLngZoom sets target and zoom in one update; animate only chooses a smooth
            // transition over an immediate jump.
            if (animate) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            } else {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
            }
        }
    }

    @Override
    public void setMarker(MapMarker mapMarker) {
        if (mMap == null) {
            return;
        }
        // First call for a model creates and stores the marker; later calls copy only position,
        // draggable flag and z-index, so the icon stays as first set.
        Marker marker = mMarkers.get(mapMarker);
        if (marker == null) {
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(new LatLng(mapMarker.getLocation().getLocationWGS84().getLatitude(), mapMarker.getLocation().getLocationWGS84().getLongitude()));
            markerOptions.draggable(mapMarker.isDraggable());
            markerOptions.zIndex(mapMarker.getZIndex());
            if (mapMarker.getBitmapIcon() != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mapMarker.getBitmapIcon()));
            }
            mMarkers.put(mapMarker, mMap.addMarker(markerOptions));
        } else {
            marker.setPosition(new LatLng(mapMarker.getLocation().getLocationWGS84().getLatitude(), mapMarker.getLocation().getLocationWGS84().getLongitude()));
            marker.setDraggable(mapMarker.isDraggable());
            marker.setZIndex(mapMarker.getZIndex());
        }
    }

    @Override
    public void removeMarker(MapMarker mapMarker) {
        // Needs no ready map, since it only touches the stored marker; an unknown model is a
        // no-op.
        Marker marker = mMarkers.remove(mapMarker);
        if (marker != null) {
            marker.remove();
        }
    }

    @Override
    public void setCircle(MapCircle mapCircle) {
        if (mMap == null) {
            return;
        }
        // Same create-or-update scheme as markers; an update copies all six circle properties.
        Circle circle = mCircles.get(mapCircle);
        if (circle == null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(new LatLng(mapCircle.getLocation().getLocationWGS84().getLatitude(), mapCircle.getLocation().getLocationWGS84().getLongitude()));
            circleOptions.radius(mapCircle.getRadius());
            circleOptions.strokeColor(mapCircle.getStrokeColor());
            circleOptions.strokeWidth(mapCircle.getStrokeWidth());
            circleOptions.fillColor(mapCircle.getFillColor());
            circleOptions.zIndex(mapCircle.getZIndex());
            mCircles.put(mapCircle, mMap.addCircle(circleOptions));
        } else {
            circle.setCenter(new LatLng(mapCircle.getLocation().getLocationWGS84().getLatitude(), mapCircle.getLocation().getLocationWGS84().getLongitude()));
            circle.setRadius(mapCircle.getRadius());
            circle.setStrokeColor(mapCircle.getStrokeColor());
            circle.setStrokeWidth(mapCircle.getStrokeWidth());
            circle.setFillColor(mapCircle.getFillColor());
            circle.setZIndex(mapCircle.getZIndex());
        }
    }

    @Override
    public void removeCircle(MapCircle mapCircle) {
        Circle circle = mCircles.remove(mapCircle);
        if (circle != null) {
            circle.remove();
        }
    }

    @Override
    public void onPause() {
        if (mMapView != null) {
            this.mMapView.onPause();
            if (mMap != null) {
                // The my-location layer is switched off while paused; onResume restores it from
                // the base class's stored flag.
                setMyLocationEnabledInternal(false);
            }
        }
    }

    @Override
    public void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
            if (mMap != null) {
                setMyLocationEnabledInternal(isMyLocationEnabled());
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mMapView != null) {
            mMapView.onDestroy();
            // Clearing the view makes every later lifecycle call a no-op; mMap itself is left set.
            mMapView = null;
        }
    }

    @Override
    public void onLowMemory() {
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    private boolean isDarkTheme() {
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the night bits; only UI_MODE_NIGHT_YES
        // counts as dark.
        return ((getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        if (isDarkTheme()) {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            try {
                // The style is chosen once, when the map becomes ready; a later theme change does
                // not restyle it. setMapStyle returns false on a parse failure, which is only
                // logged.
                boolean success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getContext(), R.raw.gmap_style_json));

                if (!success) {
                    ArloLog.e(TAG, "Style parsing failed.");
                }

            } catch (Resources.NotFoundException e) {
                ArloLog.e(TAG, "Can't find style. Error: ", e);
            }
        }
        // Assigned only after styling, so the marker, circle and camera methods start working from
        // this point.
        mMap = googleMap;
        mMap.getUiSettings().setMyLocationButtonEnabled(false);
        mMap.getUiSettings().setMapToolbarEnabled(false);
        mMap.setOnMapClickListener(this);
        mMap.setOnMarkerDragListener(mOnMarkerDragListener);
        // Applies a flag that may have been set before the map was ready, since
        // setMyLocationEnabled only pushes it when ready.
        setMyLocationEnabledInternal(isMyLocationEnabled());
        // Initialising with just the context makes factory classes such as BitmapDescriptorFactory
        // and CameraUpdateFactory usable, which setMarker and moveCamera rely on.
        MapsInitializer.initialize(getContext());
        // Set last, so isMapReady returning true implies mMap is non-null.
        setMapReady(true);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        notifyMapClick(new Location(latLng.latitude, latLng.longitude, Location.CoordinatesType.WGS84));
    }

    /**
     * Scans the entries linearly on every drag event, comparing drawn markers with equals; returns
     * null for markers this widget didn't create.
     */
    private MapMarker findMapMarker(Marker marker) {
        if (marker == null || mMarkers.isEmpty()) {
            return null;
        } else {
            for (Map.Entry<MapMarker, Marker> entry : mMarkers.entrySet()) {
                if (marker.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * Each callback converts the marker's current position to a WGS84 Location and notifies the
     * base class; drags of unknown markers are ignored.
     */
    private GoogleMap.OnMarkerDragListener mOnMarkerDragListener = new GoogleMap.OnMarkerDragListener() {
        @Override
        public void onMarkerDragStart(Marker marker) {
            MapMarker mapMarker = findMapMarker(marker);
            if (mapMarker != null) {
                Location location = new Location(marker.getPosition().latitude, marker.getPosition().longitude, Location.CoordinatesType.WGS84);
                notifyMarkerDragStarted(mapMarker, location);
            }
        }

        @Override
        public void onMarkerDrag(Marker marker) {
            MapMarker mapMarker = findMapMarker(marker);
            if (mapMarker != null) {
                Location location = new Location(marker.getPosition().latitude, marker.getPosition().longitude, Location.CoordinatesType.WGS84);
                notifyMarkerDragMoved(mapMarker, location);
            }
        }

        @Override
        public void onMarkerDragEnd(Marker marker) {
            MapMarker mapMarker = findMapMarker(marker);
            if (mapMarker != null) {
                Location location = new Location(marker.getPosition().latitude, marker.getPosition().longitude, Location.CoordinatesType.WGS84);
                notifyMarkerDragFinished(mapMarker, location);
            }
        }
    };

    /**
     * Callers must ensure mMap is set. A SecurityException, thrown when location permission is
     * missing, is printed and leaves the layer unchanged instead of crashing.
     */
    private void setMyLocationEnabledInternal(boolean myLocationEnabled) {
        try {
            mMap.setMyLocationEnabled(myLocationEnabled);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setMyLocationEnabled(boolean myLocationEnable) {
        // The base class stores the flag; if the map isn't ready yet, onMapReady applies it later.
        super.setMyLocationEnabled(myLocationEnable);
        if (isMapReady()) {
            setMyLocationEnabledInternal(myLocationEnable);
        }
    }
}
