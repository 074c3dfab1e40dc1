/*
 * Two edit modes, one for polygons and one for rectangles.
 */
package com.lansalor.app.settings.devicezones.presenter

enum class DeviceZoneEditMode {
    EDIT_MODE_POLYGON, EDIT_MODE_RECTANGLE
}
