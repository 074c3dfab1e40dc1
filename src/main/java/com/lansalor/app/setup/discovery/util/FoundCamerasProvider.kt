/*
 * Gives setup screens the discovered cameras as list items and the currently selected camera,
 * which may be null. It also names cameras already in the account and reports whether every camera
 * has been claimed.
 */
package com.lansalor.app.setup.discovery.util

import com.lansalor.app.setup.fragment.multipledevice.CameraListItem
import com.lansalor.devices.ArloSmartDevice

interface FoundCamerasProvider {

    fun getDiscoveredCameraItems(): List<CameraListItem>

    fun getSelectedCamera(): ArloSmartDevice?

    fun setCameraNamesForPreviousCamerasInAccount()

    fun hasAllCamerasClaimed(): Boolean
}
