/*
 * Data for one alert: title, description lines, severity, closability, optional action caption and
 * note.
 */
package com.lansalor.app.settings.securitypin.utils

data class MessageAlert(
    val title: String,
    val description: List<String>,
    val alertLevel: AlertLevel,
    val allowClose: Boolean,
    val primaryActionCaption: String?,
    val bulletType: BulletType = BulletType.NONE,
    val note: String? = null
)
