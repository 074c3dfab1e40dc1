/*
 * Security PIN record whose only mutable property is name; id may be null, and data-class equality
 * compares all seven properties.
 */
package com.lansalor.app.devices.security.hub

data class SecurityPin(val id: String?,
                  var name: String,
                  val active: Boolean,
                  val permission: List<PinPermission>,
                  val validity: List<PinValidity>,
                  val useCount: Long,
                  val sharedUsers: List<String>
)
