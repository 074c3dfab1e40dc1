/*
 * Callback that receives IDs of changed locations and whether they were entered.
 */
package com.lansalor.app.geo.processor;

import java.util.List;

public interface GeoLocationStatusChangedListener {
    void onGeoLocationStatusChanged(List<String> locationIds, boolean enter);
}
