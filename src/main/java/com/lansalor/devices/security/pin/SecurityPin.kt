/*
 * Carries one PIN's data: nullable id, code and type, a mutable name, active flag, permissions,
 * validity rules, use count and shared users.
 */
package com.lansalor.devices.security.pin

data class SecurityPin(
    val id: String?,
    val pin: String?,
    val type: PinType?,
    var name: String,
    val active: Boolean,
    val permission: List<PinPermission>,
    val validity: List<Validity>,
    val useCount: Long,
    val sharedUsers: List<String>
)
