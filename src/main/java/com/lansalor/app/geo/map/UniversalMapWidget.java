/*
 * Wraps another map widget as a full-size child and forwards camera, drawing, lifecycle, listener
 * and setting calls to it, so callers can hold a single type. setup always builds a
 * GoogleMapWidget with this wrapper's lite flag. Listeners are registered on the inner widget,
 * which is the one that fires them, so the wrapper's own listener sets stay empty. Readiness is
 * likewise read from the inner widget.
 */
package com.lansalor.app.geo.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.app.geo.location.Location;

public class UniversalMapWidget extends MapWidget {
    private static final String TAG = UniversalMapWidget.class.getSimpleName();

    private MapWidget mMapWidget;
    /**
     * Defaults to AUTO; the Type constructor stores its value before setup runs.
     */
    private Type mMode = Type.AUTO;

    public enum Type {
        AUTO,
        GOOGLE
    }

    public UniversalMapWidget(Context context) {
        super(context);
        setup();
    }

    public UniversalMapWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public UniversalMapWidget(Context context, Type type) {
        super(context);
        mMode = type;
        setup();
    }

    /**
     * The lite flag goes to MapWidget's field first, and setup then passes it to the inner widget,
     * which builds its MapView in lite mode.
     */
    public UniversalMapWidget(Context context, boolean liteMode) {
        super(context, liteMode);
        setup();
    }

    private void setup() {
        // The inner widget takes this wrapper's isLiteMode() value, which is false for every
        // constructor except the boolean one.
        mMapWidget = new GoogleMapWidget(getContext(), isLiteMode());
        addView(mMapWidget, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void moveCamera(@NonNull Location location, float zoomLevel, boolean isAnimated) {
        // This forwarding method and those after it do nothing when there is no inner widget.
        if(mMapWidget != null) {
            mMapWidget.moveCamera(location, zoomLevel, isAnimated);
        }
    }

    @Override
    public void setMarker(@NonNull MapMarker marker) {
        if(mMapWidget != null) {
            mMapWidget.setMarker(marker);
        }
    }

    @Override
    public void removeMarker(@NonNull MapMarker marker) {
        if(mMapWidget != null) {
            mMapWidget.removeMarker(marker);
        }
    }

    @Override
    public void setCircle(@NonNull MapCircle mapCircle) {
        if(mMapWidget != null) {
            mMapWidget.setCircle(mapCircle);
        }
    }

    @Override
    public void removeCircle(@NonNull MapCircle mapCircle) {
        if(mMapWidget != null) {
            mMapWidget.removeCircle(mapCircle);
        }
    }

    @Override
    public void onPause() {
        if(mMapWidget != null) {
            mMapWidget.onPause();
        }
    }

    @Override
    public void onResume() {
        if(mMapWidget != null) {
            mMapWidget.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if(mMapWidget != null) {
            // The inner widget releases its MapView, but the reference here is kept, so later
            // calls still reach the inner widget.
            mMapWidget.onDestroy();
        }
    }

    @Override
    public void onLowMemory() {
        if(mMapWidget != null) {
            mMapWidget.onLowMemory();
        }
    }

    /**
     * The events start in the inner widget, so the listener is added to its set rather than this
     * wrapper's.
     */
    @Override
    public void addOnMapClickListener(OnMapClickListener listener) {
        if(mMapWidget != null) {
            mMapWidget.addOnMapClickListener(listener);
        }
    }

    @Override
    public void removeOnMapClickListener(OnMapClickListener listener) {
        if(mMapWidget != null) {
            mMapWidget.removeOnMapClickListener(listener);
        }
    }

    @Override
    public void addOnMapReadyListener(OnMapReadyListener listener) {
        if(mMapWidget != null) {
            mMapWidget.addOnMapReadyListener(listener);
        }
    }

    @Override
    public void removeOnMapReadyListener(OnMapReadyListener listener) {
        if(mMapWidget != null) {
            mMapWidget.removeOnMapReadyListener(listener);
        }
    }

    @Override
    public void addOnMarkerDragListener(OnMarkerDragListener listener) {
        if(mMapWidget != null) {
            mMapWidget.addOnMarkerDragListener(listener);
        }
    }

    @Override
    public void removeOnMarkerDragListener(OnMarkerDragListener listener) {
        if(mMapWidget != null) {
            mMapWidget.removeOnMarkerDragListener(listener);
        }
    }

    @Override
    public boolean isMapReady() {
        // This wrapper never calls setMapReady itself, so readiness comes from the inner widget.
        return mMapWidget != null && mMapWidget.isMapReady();
    }

    @Override
    public void setMyLocation(@Nullable Location location) {
        if(mMapWidget != null) {
            mMapWidget.setMyLocation(location);
        }
    }

    @Override
    public void setTouchable(boolean isTouchable) {
        // The touchable state is applied both to this layout and to the inner widget.
        super.setTouchable(isTouchable);

        if(mMapWidget != null) {
            mMapWidget.setTouchable(isTouchable);
        }
    }

    @Override
    public void setMyLocationEnabled(boolean isEnabled) {
        // The flag is kept in the wrapper too, then forwarded so the inner widget applies it to
        // the map now or once the map is ready.
        super.setMyLocationEnabled(isEnabled);

        if(mMapWidget != null) {
            mMapWidget.setMyLocationEnabled(isEnabled);
        }
    }
}
