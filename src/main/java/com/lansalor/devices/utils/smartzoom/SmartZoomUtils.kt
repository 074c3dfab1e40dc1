@file:JvmName("SmartZoomUtils")

package com.lansalor.devices.utils.smartzoom

import com.lansalor.devices.ArloSmartDevice

/**
 * Smart zoom with best image quality is not supported.
 */
fun isSmartZoomWithBestImageQualitySupported(@Suppress("UNUSED_PARAMETER") device: ArloSmartDevice) = false

/**
 * Zoom is not supported during local streaming.
 */
fun isSmartZoomDuringLocalStreamingSupported(@Suppress("UNUSED_PARAMETER") device: ArloSmartDevice) = false
