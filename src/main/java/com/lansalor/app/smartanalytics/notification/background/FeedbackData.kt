/*
 * Carries feedback fields; isValid is true only when every field is present and utcCreatedDate is
 * positive.
 */
package com.lansalor.app.smartanalytics.notification.background

import com.lansalor.devices.camera.CameraInfo

data class FeedbackData(
    val uniqueId: String?,
    val createdDate: String?,
    val utcCreatedDate: Long,
    val category: CameraInfo.ANALYTICS_OBJECT? = null
) {
    val isValid = uniqueId != null && createdDate != null && utcCreatedDate > 0 && category != null
}
