package com.lansalor.app.widget.player.modalnotification

/**
 * A state/status shown as a modal in the video screen, like 'connecting' or 'no internet'.
 */
data class ModalNotificationModel(
    val notificationType: Type,
    val action : (() -> Unit)? = null,
    val title: String? = null,
    val message: String? = null,
    val primaryButton: ModalNotificationButtonModel? = null,
    val secondaryButton: ModalNotificationButtonModel? = null,
    val backgroundResId : Int = -1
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
