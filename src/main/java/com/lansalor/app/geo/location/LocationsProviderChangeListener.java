/*
 * Callback receiving the new location mode when it changes.
 */
package com.lansalor.app.geo.location;

import com.lansalor.externalservices.geo.location.LocationMode;

public interface LocationsProviderChangeListener
{
    void onLocationProviderEnabled(LocationMode locationMode);
}
