package com.lansalor.app.geofencing.mvp.ui.gateway

/**
 * The kind of a gateway list row: a device or a section header.
 */
enum class ItemType {
    ITEM,
    SECTION
}
