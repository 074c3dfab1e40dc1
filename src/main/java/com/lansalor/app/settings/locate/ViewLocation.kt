/*
 * Models the state of a location setting as a closed set of cases, each of which fixes which of
 * the shared fields are filled. LocationDisabled and LocationUnknown carry no location.
 * LocationFetching, NamedLocation and UnnamedLocation carry one, and only the first two of those
 * pass a name.
 */
package com.lansalor.app.settings.locate

import com.lansalor.devices.camera.Location

sealed class ViewLocation(val enabled: Boolean,
                                   val location: Location?,
                                   val isToday: Boolean = false,
                                   val locationName: String? = null,
                                   val isManualGpsEnabled: Boolean) {

    /**
     * Both enabled and isManualGpsEnabled are forced to false here, whatever the caller's settings
     * are.
     */
    class LocationDisabled : ViewLocation(enabled = false, location = null, isManualGpsEnabled = false)
    class LocationUnknown(enabled: Boolean, isManualGpsEnabled: Boolean) : ViewLocation(enabled = enabled, location = null, isManualGpsEnabled = isManualGpsEnabled)
    class LocationFetching(location: Location, locationName: String?, isToday: Boolean, isManualGpsEnabled: Boolean) : ViewLocation(enabled = true, location = location,
            isToday = isToday, locationName = locationName, isManualGpsEnabled = isManualGpsEnabled)

    /**
     * The name must be non-null here, whereas LocationFetching accepts a null name.
     */
    class NamedLocation(location: Location, locationName: String, isToday: Boolean, isManualGpsEnabled: Boolean) : ViewLocation(enabled = true,
            location = location, locationName = locationName, isToday = isToday, isManualGpsEnabled = isManualGpsEnabled)

    /**
     * Unlike the other cases that carry a location, this one takes enabled from the caller, and
     * locationName keeps its null default.
     */
    class UnnamedLocation(enabled: Boolean, location: Location, isToday: Boolean, isManualGpsEnabled: Boolean) : ViewLocation(enabled = enabled, location = location,
            isToday = isToday, isManualGpsEnabled = isManualGpsEnabled)
}
