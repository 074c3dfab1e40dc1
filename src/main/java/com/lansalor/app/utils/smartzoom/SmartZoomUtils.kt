/*
 * Smart-zoom support checks; both return false for any device.
 */
@file:JvmName("SmartZoomUtils")

package com.lansalor.app.utils.smartzoom

import com.lansalor.devices.ArloSmartDevice

fun isSmartZoomWithBestImageQualitySupported(device: ArloSmartDevice): Boolean {
    return false
}

fun isSmartZoomDuringLocalStreamingSupported(device: ArloSmartDevice): Boolean {
    return false
}
