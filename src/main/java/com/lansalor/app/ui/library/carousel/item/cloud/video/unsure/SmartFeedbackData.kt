/*
 * Pairs a detected analytics object type with its thumbnail URL.
 */
package com.lansalor.app.ui.library.carousel.item.cloud.video.unsure

import com.lansalor.devices.camera.CameraInfo

data class SmartFeedbackData(val smartObject: CameraInfo.ANALYTICS_OBJECT, val thumbnailUrl: String)
