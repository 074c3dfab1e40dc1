/*
 * Email action: whether email is on, and the addresses to send to.
 */
package com.lansalor.routines.data.common.remote.action.notification

class EmailActionDto(
    val enabled: Boolean,
    val recipients: List<String>
)
