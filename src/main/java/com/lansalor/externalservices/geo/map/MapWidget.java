/*
 * Abstract map view: subclasses supply the drawing, camera and lifecycle operations, while this
 * base keeps the listener sets and passes events out through its protected notify methods. A
 * subclass reports map clicks, readiness and marker drags by calling notifyMapClick, setMapReady
 * and the notifyMarkerDrag methods. Each of these loops over the matching set and calls every
 * registered listener. Lite mode is fixed when the widget is built. The touchable flag decides
 * whether touch events are passed down at all.
 */
package com.lansalor.externalservices.geo.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lansalor.externalservices.geo.location.Location;
import com.lansalor.externalservices.utils.UniversalMapType;

import java.util.HashSet;

/**
 * Create widget with map
 */

public abstract class MapWidget extends NestedRelativeLayout{

    /**
     * Written only through setMapReady, so only a subclass can change it.
     */
    private boolean isMapReady = false;
    /**
     * Fixed at construction; only the context-and-boolean constructor can make it true.
     */
    private boolean isLiteMode = false;
    private boolean isMyLocationEnabled = false;
    /**
     * True by default, so a new widget handles gestures as usual.
     */
    private boolean isTouchable = true;

    //Listeners
    private HashSet<OnMapClickListener> mMapClickListeners = new HashSet<>();
    /**
     * These are hash sets, so adding one listener twice keeps a single entry and it is called once
     * per event; the order in which listeners are called is not defined.
     */
    private HashSet<OnMarkerDragListener> mMarkerDragListeners = new HashSet<>();
    private HashSet<OnMapReadyListener> mMapReadyListeners = new HashSet<>();

    public MapWidget(Context context) {
        super(context);
    }

    public MapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lite mode cannot be changed later, so it must be chosen here; subclasses read it through
     * isLiteMode.
     */
    public MapWidget(Context context, boolean isLiteMode) {
        super(context);
        this.isLiteMode = isLiteMode;
    }

    public abstract void setMapType(UniversalMapType mapType);

    public abstract void setCircle(MapCircle circle);

    public abstract void removeCircle(MapCircle circle);

    public abstract void setMarker(MapMarker marker);

    public abstract void removeMarker(MapMarker marker);

    public abstract void onLowMemory();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void moveCamera(Location location, float zoom, boolean isAnimated);


    //Listeners
    public void addOnMapClickListener(OnMapClickListener listener){
        mMapClickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener){
        mMapClickListeners.remove(listener);
    }

    public void addOnMarkerDragListener(OnMarkerDragListener listener){
        mMarkerDragListeners.add(listener);
    }

    public void removeOnMarkerDragListener(OnMarkerDragListener listener){
        mMarkerDragListeners.remove(listener);
    }

    public void addOnMapReadyListener(OnMapReadyListener listener){
        mMapReadyListeners.add(listener);
    }

    public void removeOnMapReadyListener(OnMapReadyListener listener){
        mMapReadyListeners.remove(listener);
    }

    protected void notifyMapClick(Location location){
        // The for-each walks the live HashSet, so a callback must not add or remove click
        // listeners, or the iterator throws ConcurrentModificationException; the same holds for
        // the other notify loops.
        for (OnMapClickListener listener : mMapClickListeners) {
            listener.onMapClick(location);
        }
    }


    protected void notifyMapReady() {
        for (OnMapReadyListener listener : mMapReadyListeners) {
            listener.onMapReady();
        }
    }

    /**
     * Each call with true notifies ready listeners again, so calling it twice fires onMapReady
     * twice. False only clears the flag. Listeners added after the call are not told about the
     * earlier readiness, so callers should check isMapReady too.
     */
    protected void setMapReady(boolean mapReady) {
        isMapReady = mapReady;
        if(mapReady){
            notifyMapReady();
        }
    }

    public boolean isMapReady() {
        return isMapReady;
    }

    protected boolean isLiteMode() {
        return isLiteMode;
    }

    /**
     * Does nothing here; a subclass overrides it if it shows the given location.
     */
    public void setMyLocation(Location location){};

    protected void notifyMarkerDragStarted(MapMarker mapMarker, Location startPoint){
        for (OnMarkerDragListener listener : mMarkerDragListeners) {
            listener.onMarkerDragStarted(mapMarker, startPoint);
        }
    }

    protected  void notifyMarkerDragMoved(MapMarker mapMarker, Location position){
        for (OnMarkerDragListener listener : mMarkerDragListeners) {
            listener.onMarkerDragMoved(mapMarker, position);
        }
    }

    protected void notifyMarkerDragFinished(MapMarker mapMarker, Location position){
        for (OnMarkerDragListener listener : mMarkerDragListeners) {
            listener.onMarkerDragFinished(mapMarker, position);
        }
    }

    protected boolean isMyLocationEnabled() {
        return isMyLocationEnabled;
    }

    /**
     * Only stores the flag; subclasses read it through isMyLocationEnabled and decide what it
     * means.
     */
    public void setMyLocationEnabled(boolean myLocationEnabled) {
        isMyLocationEnabled = myLocationEnabled;
    }

    /**
     * A map that is not touchable takes no gesture, so its parents get them all and it acts as a
     * static picture.
     */
    public void setTouchable(boolean touchable) {
        isTouchable = touchable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When not touchable, the && short-circuits before super, so neither this view nor its
        // children see the event and false is returned for every event.
        return isTouchable && super.dispatchTouchEvent(ev);
    }
}
