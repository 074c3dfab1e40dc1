/*
 * Wraps a map view for placing a geofence, with a draggable marker at its center, a filled circle
 * sized from a GeofenceRadius, and buttons for the radius and the current location. Center and
 * radius are kept in fields so callers can set them before the map is ready. Drawing only happens
 * once isMapReady is true, and onMapReady replays the stored values. Map clicks and marker drags
 * move the center and report it to the center listener, while radius choices arrive through
 * onRadiusEntered. The host must forward pause, resume, destroy and low-memory calls to the inner
 * map widget.
 */
package com.lansalor.app.geo.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.lansalor.app.R;
import com.lansalor.app.geo.view.GeoNewRadiusFragment;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.externalservices.geo.GeofenceRadius;
import com.lansalor.externalservices.geo.GeofenceRadiusUtils;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.map.MapCircle;
import com.lansalor.externalservices.geo.map.MapMarker;
import com.lansalor.externalservices.geo.map.NestedRelativeLayout;
import com.lansalor.externalservices.geo.map.OnGeolocationCenterChanged;
import com.lansalor.externalservices.geo.map.OnMapClickListener;
import com.lansalor.externalservices.geo.map.OnMapReadyListener;
import com.lansalor.externalservices.geo.map.OnMarkerDragListener;
import com.lansalor.logger.ArloLog;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;
import com.lansalor.ui.utils.AttrUtil;

public class GeoMapWidget extends NestedRelativeLayout implements GeoNewRadiusFragment.OnRadiusEnteredListener, OnMapReadyListener, OnMapClickListener {

    private static final String TAG = GeoMapWidget.class.getSimpleName();

    private static final int CIRCLE_STROKE_WIDTH = 3;
    private static final int MARKER_Z_INDEX = 90;
    private static final float MAP_ZOOM_DEFAULT = 15.0F;

    private UniversalMapWidget mMapWidget;
    /**
     * Null until a center is first set; while it is null, onMapReady draws nothing.
     */
    private Location mCenter;
    /**
     * Defaults to SMALL so the label, the radius button and the circle all have a size before the
     * user picks one.
     */
    private GeofenceRadius mRadius = GeofenceRadius.SMALL;
    /**
     * Created lazily on the first draw and reused afterwards, so later updates change this same
     * object's radius and location.
     */
    private MapCircle mCircle;
    private MapMarker mMarker;
    private OnGeolocationCenterChanged mGeolocationCenterChangedListener;
    private OnRadiusChangedListener mRadiusChangedListener;
    private TextView mRadiusText;
    private View mRadiusButton;
    private View mCurrentLocationButton;

    private OnRadiusButtonClickListener mRadiusButtonClickListener;
    private OnCurrentLocationButtonClickListener mCurrentLocationButtonClickListener;

    public GeoMapWidget(Context context) {
        super(context);
        setup();
    }

    public GeoMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this view (third argument true) is what lets the findViewById calls below
        // find the inflated children.
        inflater.inflate(R.layout.geo_map_widget, this, true);
        mMapWidget = findViewById(R.id.map_widget);
        mMapWidget.addOnMapReadyListener(this);
        mMapWidget.addOnMapClickListener(this);
        // The field initializer for mMarkerDragListener has already run after super(), so a
        // non-null listener is registered here.
        mMapWidget.addOnMarkerDragListener(mMarkerDragListener);
        mCurrentLocationButton = findViewById(R.id.button_location);
        mCurrentLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentLocationButtonClickListener != null) {
                    mCurrentLocationButtonClickListener.onCurrentLocationButtonClick();
                }
            }
        });
        mRadiusButton = findViewById(R.id.radius_container);
        mRadiusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRadiusButtonClickListener != null) {
                    // Reports the radius in use: the drawn circle's radius if a circle exists,
                    // otherwise the stored enum converted to an int, with SMALL used when that
                    // enum is null.
                    double radius = mCircle != null ? mCircle.getRadius()
                            : GeofenceRadiusUtils.getGeofenceRadiusInt(mRadius == null ?
                            GeofenceRadius.SMALL : mRadius);
                    mRadiusButtonClickListener.onRadiusButtonClick(radius);
                }
            }
        });
        mRadiusText = (TextView) findViewById(R.id.text_radius);
        // Runs after mRadiusText is found, so the label shows the default SMALL radius from the
        // start.
        updateRadiusButtonText(mRadius);
    }

    @Override
    public void onRadiusEntered(GeofenceRadius radius) {
        setRadius(radius);
        if (mRadiusChangedListener != null) {
            mRadiusChangedListener.onRadiusChanged(radius);
        }
    }

    /**
     * Callers only reach this once the map is ready; a null radius is drawn as SMALL.
     */
    private void setCircle(Location latLng, GeofenceRadius radiusEnum) {
        if (mCircle == null) {
            mCircle = createCircle();
        }
        int geofenceRadiusInt = GeofenceRadiusUtils.getGeofenceRadiusInt(radiusEnum == null ?
                GeofenceRadius.SMALL : radiusEnum);
        mCircle.setRadius(geofenceRadiusInt);
        mCircle.setLocation(latLng);
        mMapWidget.setCircle(mCircle);
    }

    private MapCircle createCircle() {
        MapCircle mapCircle = new MapCircle();
        int accentColor = AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent);
        mapCircle.setStrokeColor(accentColor);
        mapCircle.setStrokeWidth(CIRCLE_STROKE_WIDTH);
        // An alpha of 55 out of 255 makes the fill roughly 22% opaque, so the map stays visible
        // under the circle while the stroke keeps the full accent colour.
        mapCircle.setFillColor(ColorUtils.setAlphaComponent(accentColor, 55));
        return mapCircle;
    }

    private void setMarker(Location latLng) {
        // latLng must be non-null because it is logged through toString.
        ArloLog.d(TAG, "setMarker: " + latLng.toString());
        if (mMarker == null) {
            mMarker = createMarker();
        }
        mMarker.setLocation(latLng);
        mMapWidget.setMarker(mMarker);
    }

    private MapMarker createMarker() {
        MapMarker mapMarker = new MapMarker();
        // Dragging must be enabled, or mMarkerDragListener would never get events for this marker.
        mapMarker.setDraggable(true);
        mapMarker.setBitmapIcon(BitmapFactory.decodeResource(getResources(), R.drawable
                .drawable_geo_fence_marker));
        mapMarker.setZIndex(MARKER_Z_INDEX);
        return mapMarker;
    }

    /**
     * The label is always updated, but the circle is only redrawn when the map is ready; otherwise
     * onMapReady draws it later from mRadius.
     */
    private void setRadius(GeofenceRadius radiusEnum) {
        mRadius = radiusEnum;
        updateRadiusButtonText(radiusEnum);
        if (mMapWidget.isMapReady()) {
            setCircle(mCenter, radiusEnum);
        }
    }

    private void updateRadiusButtonText(GeofenceRadius radiusEnum) {
        AppSingleton sharedInstance = AppSingleton.getInstance();
        String radius = getContext().getString(R.string.ar_item_circle_radius)
                + ": " + sharedInstance.getGeofenceRadiusText(radiusEnum);
        mRadiusText.setText(radius);
    }

    /**
     * Always stores the center, but only draws the marker and circle when the map is ready. With
     * move set, the camera also goes to the center at zoom 15.
     */
    public void setCenter(Location center, boolean move) {
        mCenter = center;
        if (mMapWidget.isMapReady()) {
            setMarker(center);
            setCircle(center, mRadius);
            if (move) {
                mMapWidget.moveCamera(center, MAP_ZOOM_DEFAULT, true);
            }
        }
    }

    /**
     * Either argument may be null, which leaves that value unchanged. The center is applied first,
     * so the circle is drawn with the old radius and then redrawn with the new one.
     */
    public void setGeolocationParameters(Location geolocationCenter,
                                         GeofenceRadius geolocationRadius) {
        if (geolocationCenter != null) {
            setCenter(geolocationCenter, true);
        }
        if (geolocationRadius != null) {
            setRadius(geolocationRadius);
        }
    }

    public void setGeolocationCenterChangedListener(OnGeolocationCenterChanged listener) {
        mGeolocationCenterChangedListener = listener;
    }

    public void setRadiusChangedListener(OnRadiusChangedListener listener) {
        mRadiusChangedListener = listener;
    }

    public void onPause() {
        if (mMapWidget != null) {
            mMapWidget.onPause();
        }
    }

    public void onResume() {
        if (mMapWidget != null) {
            mMapWidget.onResume();
        }
    }

    public void onDestroy() {
        if (mMapWidget != null) {
            mMapWidget.onDestroy();
        }
    }

    public void onLowMemory() {
        if (mMapWidget != null) {
            mMapWidget.onLowMemory();
        }
    }

    public void setOnRadiusButtonClickListener(OnRadiusButtonClickListener listener) {
        mRadiusButtonClickListener = listener;
    }

    public void setOnCurrentLocationButtonClickListener(OnCurrentLocationButtonClickListener
                                                                listener) {
        mCurrentLocationButtonClickListener = listener;
    }

    @Override
    public void onMapReady() {
        if (mCenter != null) {
            setCenter(mCenter, true);
            if (mRadius != null) {
                setRadius(mRadius);
            }
        }
    }

    public void setCurrentLocationButtonVisible(boolean visible) {
        mCurrentLocationButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRadiusButtonVisible(boolean visible) {
        mRadiusButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void onMapClick(Location location) {
        setCenter(location, true);
        if (mGeolocationCenterChangedListener != null) {
            mGeolocationCenterChangedListener.onGeolocationCenterChanged(location);
        }
    }

    /**
     * Start and move events only update the widget's own marker, and they pass move=false so the
     * camera stays still during the drag. The center listener is notified only on finish, for
     * whichever marker was dragged.
     */
    private OnMarkerDragListener mMarkerDragListener = new OnMarkerDragListener() {
        @Override
        public void onMarkerDragStarted(MapMarker marker, Location location) {
            if (marker.equals(mMarker)) {
                setCenter(location, false);
            }
        }

        @Override
        public void onMarkerDragMoved(MapMarker marker, Location location) {
            if (marker.equals(mMarker)) {
                setCenter(location, false);
            }
        }

        @Override
        public void onMarkerDragFinished(MapMarker marker, Location location) {
            if (mGeolocationCenterChangedListener != null) {
                mGeolocationCenterChangedListener.onGeolocationCenterChanged(location);
            }
        }
    };

    /**
     * Moves the camera only; the stored center, marker and circle stay as they are.
     */
    public void showLocation(Location location) {
        mMapWidget.moveCamera(location, MAP_ZOOM_DEFAULT, true);
    }

    public void setMyLocation(Location location) {
        mMapWidget.setMyLocation(location);
    }

    public interface OnRadiusButtonClickListener {
        /**
         * Receives the radius as a double, taken from the circle or from the enum conversion in
         * setup.
         */
        void onRadiusButtonClick(double radius);
    }

    public interface OnCurrentLocationButtonClickListener {
        void onCurrentLocationButtonClick();
    }
}
