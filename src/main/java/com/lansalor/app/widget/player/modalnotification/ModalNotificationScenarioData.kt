package com.lansalor.app.widget.player.modalnotification

import com.lansalor.devices.camera.CameraInfo

/**
 * What a [ModalNotificationScenario] looks at to decide whether it is shown over a camera's video.
 */
data class ModalNotificationScenarioData(
    val camera: CameraInfo,
    val canBeActivated: Boolean,
    val isShowTimeline: Boolean,
    val isPrivacyShutterTestMode: Boolean,
    val isPositionMode: Boolean
)
