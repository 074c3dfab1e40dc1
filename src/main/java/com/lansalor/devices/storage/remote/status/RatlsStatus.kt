/*
 * Pairs two flags reporting whether Ratls and remote access are enabled.
 */
package com.lansalor.devices.storage.remote.status

data class RatlsStatus(val isRatlsEnabled: Boolean, val isRemoteAccessEnabled: Boolean)
