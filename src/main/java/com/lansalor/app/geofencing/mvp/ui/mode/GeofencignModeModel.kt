/*
 * Holds one device, possibly null, and its mode list, which can be replaced after editing.
 */
package com.lansalor.app.geofencing.mvp.ui.mode

import com.lansalor.devices.ArloSmartDevice

class GeofencignModeModel(val device: ArloSmartDevice?, var list: List<GeofencingMode>) {

}
