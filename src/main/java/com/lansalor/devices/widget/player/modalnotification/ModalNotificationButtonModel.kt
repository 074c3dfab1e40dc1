package com.lansalor.devices.widget.player.modalnotification

/**
 * UI model for a button inside of 'Modal notification' view
 * */
data class ModalNotificationButtonModel(
    val text: String,
    val onClick : () -> Unit
)
