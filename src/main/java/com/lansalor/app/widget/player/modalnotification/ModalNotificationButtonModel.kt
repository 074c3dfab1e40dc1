/*
 * Immutable pairing of a button label with the callback it runs.
 */
package com.lansalor.app.widget.player.modalnotification

data class ModalNotificationButtonModel(
    val title: String,
    val action: () -> Unit,
)
