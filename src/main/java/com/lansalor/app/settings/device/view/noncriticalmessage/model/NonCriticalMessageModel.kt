/*
 * Holds a message's priority, optional title, text and action label, plus optional callbacks.
 */
package com.lansalor.app.settings.device.view.noncriticalmessage.model

data class NonCriticalMessageModel(
    val priority: Priority,
    val title: String?,
    val text: String?,
    val actionText: String?,
    val actionCallback: (() -> Unit)?,
    val dismissCallback: (() -> Unit)?
)
