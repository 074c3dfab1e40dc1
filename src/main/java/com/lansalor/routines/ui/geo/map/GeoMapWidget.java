/*
 * Lets the user pick a geofence centre and radius on a map, drawing one draggable marker and one
 * circle around the chosen centre. mCenter and mRadius hold the current choice even before the map
 * is ready, but drawing happens only once isMapReady is true, and onMapReady replays the stored
 * state. Map clicks and finished marker drags report the new centre to OnGeolocationCenterChanged,
 * while a radius arriving through onRadiusEntered is redrawn and reported to
 * OnRadiusChangedListener. The host must forward its lifecycle calls through onPause, onResume,
 * onDestroy and onLowMemory.
 */
package com.lansalor.routines.ui.geo.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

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
import com.lansalor.routines.R;
import com.lansalor.routines.ui.geo.GeoNewRadiusFragment;
import com.lansalor.servicesfactories.geo.map.UniversalMapWidget;
import com.lansalor.ui.utils.AttrUtil;

public class GeoMapWidget extends NestedRelativeLayout implements GeoNewRadiusFragment.OnRadiusEnteredListener, OnMapReadyListener, OnMapClickListener {

    private static final String TAG = GeoMapWidget.class.getSimpleName();

    private static final int CIRCLE_STROKE_WIDTH = 3;
    private static final int MARKER_Z_INDEX = 90;

    /**
     * Current radius choice, set to SMALL by both constructors. It is kept while the map is not
     * ready so that onMapReady can draw it later.
     */
    private GeofenceRadius mRadius;

    /**
     * Created lazily on the first draw and then reused, so the map always receives the same marker
     * object and drag events can be matched to it with equals.
     */
    private MapMarker mMarker;
    private MapCircle mCircle;

    /**
     * Last requested centre. It stays null until setCenter is first called, and while it is null
     * onMapReady draws nothing.
     */
    private Location mCenter;

    private UniversalMapWidget mMapWidget;

    private TextView mRadiusText;

    private OnRadiusChangedListener mRadiusChangedListener;
    private OnGeolocationCenterChanged mGeolocationCenterChangedListener;

    private OnRadiusButtonClickListener mRadiusButtonClickListener;
    private OnCurrentLocationButtonClickListener mCurrentLocationButtonClickListener;

    private View mCurrentLocationButton;
    private View mRadiusButton;

    /**
     * mRadius is set before setup because setup immediately writes the radius label from it.
     */
    public GeoMapWidget(Context context) {

        super(context);
        this.mRadius = GeofenceRadius.SMALL;
        this.setup();
    }

    public GeoMapWidget(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.mRadius = GeofenceRadius.SMALL;
        this.setup();
    }

    /**
     * The layout must be inflated before any findViewById, and mRadiusText must be looked up
     * before updateRadiusButtonText runs at the end. mMarkerDragListener is a field initialiser,
     * so Java has already assigned it after super() and before this call.
     */
    private void setup(){

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.routines_geo_map_widget, this, true);

        this.mMapWidget = findViewById(R.id.map_widget);
        this.mMapWidget.addOnMapReadyListener(this);
        this.mMapWidget.addOnMapClickListener(this);
        this.mMapWidget.addOnMarkerDragListener(mMarkerDragListener);

        this.mCurrentLocationButton = findViewById(R.id.button_location);
        this.mCurrentLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCurrentLocationButtonClickListener != null) {
                    mCurrentLocationButtonClickListener.onCurrentLocationButtonClick();
                }
            }
        });

        this.mRadiusButton = findViewById(R.id.radius_container);
        this.mRadiusButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mRadiusButtonClickListener != null) {
                    // Passes the circle's numeric radius, as set in setCircle, or the same numeric
                    // value computed from mRadius when no circle exists yet.
                    double radius = mCircle != null ? mCircle.getRadius()
                            : GeofenceRadiusUtils.getGeofenceRadiusInt(mRadius == null ?
                            GeofenceRadius.SMALL : mRadius);
                    mRadiusButtonClickListener.onRadiusButtonClick(radius);
                }
            }
        });

        this.mRadiusText = findViewById(R.id.text_radius);
        this.updateRadiusButtonText(this.mRadius);
    }

    /**
     * Stores and redraws the radius first, then notifies the listener. The notification still
     * happens when the map is not ready yet and only the label has changed.
     */
    @Override
    public void onRadiusEntered(GeofenceRadius radius) {

        this.setRadius(radius);
        if(mRadiusChangedListener != null){
            mRadiusChangedListener.onRadiusChanged(radius);
        }
    }

    /**
     * A null radius is drawn as SMALL, and GeofenceRadiusUtils turns the enum into a number. The
     * circle is handed to the map again on every call so that a new radius or centre takes effect.
     */
    private void setCircle(Location center, GeofenceRadius radius){
        if(mCircle == null){
            mCircle = this.createCircle();
        }
        GeofenceRadius radiusInitial = (radius == null) ? GeofenceRadius.SMALL : radius;
        int radiusInt = GeofenceRadiusUtils.getGeofenceRadiusInt(radiusInitial);
        mCircle.setRadius(radiusInt);
        mCircle.setLocation(center);
        this.mMapWidget.setCircle(mCircle);
    }

    private MapCircle createCircle(){
        MapCircle circle = new MapCircle();
        int color = AttrUtil.getColorFromAttr(getContext(), com.google.android.material.R.attr.colorAccent);
        circle.setStrokeColor(color);
        circle.setStrokeWidth(CIRCLE_STROKE_WIDTH);
        // The fill is the accent colour with its alpha set to 55 of 255, about 22% opacity, so the
        // map stays visible under the circle.
        circle.setFillColor(ColorUtils.setAlphaComponent(color, 55));
        return circle;
    }

    private void setMarker(Location location){
        // This calls toString on location, so it needs a non-null location. setCenter only reaches
        // here when the map is ready.
        ArloLog.d(TAG, "setMarker: " + location.toString());

        if(mMarker == null){
            mMarker = this.createMarker();
        }
        mMarker.setLocation(location);
        this.mMapWidget.setMarker(mMarker);
    }

    private MapMarker createMarker(){
        MapMarker marker = new MapMarker();
        // Draggable so the map reports drags to mMarkerDragListener, which moves the centre.
        marker.setDraggable(true);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.lansalor.commonresources.R.drawable.ic_position_marker);
        marker.setBitmapIcon(bitmap);
        marker.setZIndex(MARKER_Z_INDEX);
        return marker;
    }

    /**
     * The button label is updated at once, but the circle only when the map is ready. Otherwise
     * onMapReady draws it later from mRadius.
     */
    private void setRadius(GeofenceRadius radius){
        this.mRadius = radius;
        this.updateRadiusButtonText(radius);

        if(mMapWidget.isMapReady()){
            this.setCircle(mCenter, radius);
        }
    }

    private void updateRadiusButtonText(GeofenceRadius radius){
        String label = getContext().getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_radius);
        String valueText = this.getGeofenceRadiusText(radius);
        String total = label + ": " + valueText;
        this.mRadiusText.setText(total);
    }

    private String getGeofenceRadiusText(GeofenceRadius radius){
        switch (radius){
            case SMALL:
                return getContext().getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_small);
            case MEDIUM:
                return getContext().getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_medium);
            case LARGE:
                return getContext().getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_large);
            // Any other constant falls back to the small label.
            default:
                return getContext().getString(com.lansalor.commonresources.R.string.geo_setup_geofencing_pg_button_label_small);
        }
    }

    /**
     * Always records the centre, but the marker, circle and camera change only when the map is
     * ready. Drag callbacks pass animate false so the camera stays still while the marker moves,
     * and clicks pass true to bring the camera to the new point.
     */
    public void setCenter(Location location, boolean animate){
        this.mCenter = location;

        if(mMapWidget.isMapReady()){
            setMarker(location);
            setCircle(location, this.mRadius);
            if(animate){
                mMapWidget.moveCamera(location, 15, true);
            }
        }
    }

    /**
     * Each null argument leaves the current value alone. The centre is set first so that the
     * following setRadius draws the circle around it.
     */
    public void setGeolocationParameters(Location geolocation, GeofenceRadius radius){
        if (geolocation != null) {
            this.setCenter(geolocation, true);
        }
        if (radius != null) {
            this.setRadius(radius);
        }
    }

    public void setGeolocationCenterChangedListener(OnGeolocationCenterChanged geolocationCenterChangedListener){
        this.mGeolocationCenterChangedListener = geolocationCenterChangedListener;
    }

    public void setRadiusChangedListener(OnRadiusChangedListener radiusChangedListener){
        this.mRadiusChangedListener = radiusChangedListener;
    }

    /**
     * Forwarded to the map widget. The host must call these four methods from its own matching
     * lifecycle events.
     */
    public void onPause() {
        if(mMapWidget != null){
            mMapWidget.onPause();
        }
    }

    public void onResume() {
        if(mMapWidget != null){
            mMapWidget.onResume();
        }
    }

    public void onDestroy() {
        if(mMapWidget != null){
            mMapWidget.onDestroy();
        }
    }

    public void onLowMemory() {
        if(mMapWidget != null){
            mMapWidget.onLowMemory();
        }
    }

    public void setOnRadiusButtonClickListener(OnRadiusButtonClickListener listener) {
        this.mRadiusButtonClickListener = listener;
    }

    public void setOnCurrentLocationButtonClickListener(OnCurrentLocationButtonClickListener listener) {
        this.mCurrentLocationButtonClickListener = listener;
    }

    /**
     * Replays the state stored while the map was loading. For example, with mCenter set and
     * mRadius MEDIUM, setCenter draws the marker and a MEDIUM circle and moves the camera, then
     * setRadius redraws the same circle and refreshes the label. With no centre, nothing is drawn
     * even if a radius is stored.
     */
    @Override
    public void onMapReady() {
        Location center = this.mCenter;
        if(center != null){
            this.setCenter(center, true);
            GeofenceRadius radius = this.mRadius;
            if(radius != null){
                this.setRadius(radius);
            }
        }
    }

    public void setCurrentLocationButtonVisible(boolean visible){
        this.mCurrentLocationButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setRadiusButtonVisible(boolean visible){
        this.mRadiusButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Start and move events only redraw the view, with no camera movement and no notification, and
     * only for this widget's own marker. The listener hears the final location once, on finish,
     * and that callback does not check which marker was dragged.
     */
    private final OnMarkerDragListener mMarkerDragListener = new OnMarkerDragListener() {
        @Override
        public void onMarkerDragStarted(MapMarker marker, Location location) {
            if(marker.equals(mMarker)){
                setCenter(location, false);
            }
        }

        @Override
        public void onMarkerDragMoved(MapMarker marker, Location location) {
            if(marker.equals(mMarker)){
                setCenter(location, false);
            }
        }

        @Override
        public void onMarkerDragFinished(MapMarker marker, Location location) {
            if(mGeolocationCenterChangedListener != null){
                mGeolocationCenterChangedListener.onGeolocationCenterChanged(location);
            }
        }
    };

    public interface OnRadiusButtonClickListener {
        void onRadiusButtonClick(double radius);
    }

    public interface OnCurrentLocationButtonClickListener {
        void onCurrentLocationButtonClick();
    }

    /**
     * Unlike a drag, a click both recentres with camera animation and notifies the listener at
     * once.
     */
    @Override
    public void onMapClick(Location location) {
        setCenter(location, true);
        if(mGeolocationCenterChangedListener != null){
            mGeolocationCenterChangedListener.onGeolocationCenterChanged(location);
        }
    }

    /**
     * Moves only the camera; mCenter, the marker and the circle stay where they were.
     */
    public void showLocation(Location location) {
        this.mMapWidget.moveCamera(location, 15.0f, true);
    }

    /**
     * Forwarded to the map widget without changing mCenter or the marker.
     */
    public void setMyLocation(Location location) {
        this.mMapWidget.setMyLocation(location);
    }
}
