package com.lansalor.app.widget.player.modalnotification

import com.lansalor.devices.widget.player.modalnotification.ModalNotificationButtonModel

/**
 * A state/status shown as a modal in the video screen, like 'connecting' or 'no internet'.
 */
data class ModalNotificationModel(
    val iconType: Type,
    val onIconClick : (() -> Unit)? = null,
    val title: String? = null,
    val body: String? = null,
    val primaryButton: ModalNotificationButtonModel? = null,
    val secondaryButton: ModalNotificationButtonModel? = null,
    val containerBackgroundId : Int = -1
) {
    /**
     * Picks what ModalNotificationView puts in the icon slot: PROGRESS_BAR shows the progress bar
     * instead, and NO_ICON hides both.
     */
    enum class Type {
        NO_ICON,
        ALERT,
        INFO,
        CHARGING,
        TEMPERATURE_HIGH,
        TEMPERATURE_LOW,
        PRIVACY_SHUTTER,
        PLAY,
        PROGRESS_BAR
    }
}
