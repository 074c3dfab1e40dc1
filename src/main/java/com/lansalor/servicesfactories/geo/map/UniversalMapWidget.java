/*
 * Hosts a map chosen at runtime. On construction it reads the shared external-services
 * configuration and asks a MapWidgetFactory whether a map implementation exists for it. If one
 * does, it builds that inner MapWidget and adds it as a child filling the whole widget. Every map
 * call, lifecycle call and listener registration is then forwarded to that inner widget. When the
 * factory reports no service, the inner widget stays null and every forwarded call does nothing,
 * so listeners registered then are dropped and isMapReady reports false.
 */
package com.lansalor.servicesfactories.geo.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lansalor.externalservices.configuration.Configuration;
import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder;
import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.geo.map.MapCircle;
import com.lansalor.externalservices.geo.map.MapMarker;
import com.lansalor.externalservices.geo.map.MapWidget;
import com.lansalor.externalservices.geo.map.OnMapClickListener;
import com.lansalor.externalservices.geo.map.OnMapReadyListener;
import com.lansalor.externalservices.geo.map.OnMarkerDragListener;
import com.lansalor.externalservices.utils.UniversalMapType;

public class UniversalMapWidget extends MapWidget {
    private static final String TAG = "UniversalMapWidget";

    /**
     * Inner map built by setup. It is null when the configuration has no matching map service,
     * which is why every method checks it first.
     */
    private MapWidget mMapWidget;

    public UniversalMapWidget(Context context) {
        super(context);
        setup();
    }

    /**
     * The flag is handed only to the superclass; setup builds the inner widget from the
     * configuration alone.
     */
    public UniversalMapWidget(Context context, boolean newMapImplementation) {
        super(context, newMapImplementation);
        setup();
    }

    public UniversalMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Runs after the superclass constructor in every constructor, so getContext() is already set
     * here. The configuration is copied with the account language and this context twice: once for
     * the availability check and once to build the widget.
     */
    private void setup() {
        Configuration config = ExternalServicesConfigurationHolder.INSTANCE.getConfiguration();
        MapWidgetFactory factory = new MapWidgetFactory();
        if (factory.hasServicesForConfiguration(config.copy(config.getAccountLanguage(), getContext()))) {
            mMapWidget = factory.getByConfiguration(config.copy(config.getAccountLanguage(), getContext()));
            // MATCH_PARENT in both directions makes the inner map cover this widget completely.
            addView(mMapWidget, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setMapType(final UniversalMapType mapType) {
        if (mMapWidget != null) mMapWidget.setMapType(mapType);
    }

    public void moveCamera(final Location location, float zoomLevel, final boolean animate) {
        if (mMapWidget != null) mMapWidget.moveCamera(location, zoomLevel, animate);
    }

    public void setMarker(final MapMarker marker) {
        if (mMapWidget != null) mMapWidget.setMarker(marker);
    }

    public void removeMarker(final MapMarker marker) {
        if (mMapWidget != null) mMapWidget.removeMarker(marker);
    }

    public void setCircle(final MapCircle circle) {
        if (mMapWidget != null) mMapWidget.setCircle(circle);
    }

    public void removeCircle(final MapCircle circle) {
        if (mMapWidget != null) mMapWidget.removeCircle(circle);
    }

    /**
     * Lifecycle events are passed straight on to the inner map; with no inner map they are
     * ignored.
     */
    public void onPause() {
        if (mMapWidget != null) mMapWidget.onPause();
    }

    public void onResume() {
        if (mMapWidget != null) mMapWidget.onResume();
    }

    public void onDestroy() {
        if (mMapWidget != null) mMapWidget.onDestroy();
    }

    public void onLowMemory() {
        if (mMapWidget != null) mMapWidget.onLowMemory();
    }

    @Override
    public void addOnMapClickListener(OnMapClickListener listener) {
        if (mMapWidget != null) mMapWidget.addOnMapClickListener(listener);
    }

    @Override
    public void removeOnMapClickListener(OnMapClickListener listener) {
        if (mMapWidget != null) mMapWidget.removeOnMapClickListener(listener);
    }

    @Override
    public void addOnMapReadyListener(OnMapReadyListener listener) {
        if (mMapWidget != null) mMapWidget.addOnMapReadyListener(listener);
    }

    @Override
    public void removeOnMapReadyListener(OnMapReadyListener listener) {
        if (mMapWidget != null) mMapWidget.removeOnMapReadyListener(listener);
    }

    @Override
    public void addOnMarkerDragListener(OnMarkerDragListener listener) {
        if (mMapWidget != null) mMapWidget.addOnMarkerDragListener(listener);
    }

    @Override
    public void removeOnMarkerDragListener(OnMarkerDragListener listener) {
        if (mMapWidget != null) mMapWidget.removeOnMarkerDragListener(listener);
    }

    @Override
    public boolean isMapReady() {
        // The short-circuit returns false rather than throwing a NullPointerException when no map
        // service was found.
        return mMapWidget != null && mMapWidget.isMapReady();
    }

    @Override
    public void setMyLocation(Location location) {
        if (mMapWidget != null) mMapWidget.setMyLocation(location);
    }

    @Override
    public void setTouchable(boolean touchable) {
        // The superclass is updated first, so this widget keeps its own touchable state even when
        // no inner map exists; the same value is then applied to the inner map.
        super.setTouchable(touchable);
        if (mMapWidget != null) mMapWidget.setTouchable(touchable);
    }

    @Override
    public void setMyLocationEnabled(boolean isEnabled) {
        // As with setTouchable, the superclass records the setting before it is forwarded.
        super.setMyLocationEnabled(isEnabled);
        if (mMapWidget != null) mMapWidget.setMyLocationEnabled(isEnabled);
    }
}
