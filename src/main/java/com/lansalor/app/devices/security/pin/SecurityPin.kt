/*
 * A security PIN with its type, permissions, validity rules, use count and sharing. The id, pin
 * and type may be null.
 */
package com.lansalor.app.devices.security.pin

data class SecurityPin(
    val id: String?,
    val pin: String?,
    val type: PinType?,
    var name: String,
    val active: Boolean,
    val permission: List<PinPermission>,
    val validity: List<Validity>,
    val useCount: Long,
    val sharedUsers: List<String>,
)
