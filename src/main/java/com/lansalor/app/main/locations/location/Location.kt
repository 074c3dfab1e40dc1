package com.lansalor.app.main.locations.location

import com.lansalor.app.main.locations.device.Device

/**
 * [owner] specifies the location's owner, could be used when location is shared with current user
 */
class Location(
        val id: String,
        val iconId: String,
        val name: String,
        val address: String?,
        val devices: List<Device>,
        val isCreatedByCurrentUser: Boolean,
        val owner: String? = null
)
