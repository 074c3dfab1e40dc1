/*
 * One mode row; isChecked is mutable so a selection is changed in place.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

class GeofencingMode (val name: String, val description: String, val type: GeofencingModeType, var isChecked: Boolean, val id: String = "")
