/*
 * Lists the three device types the discovery adapter picks an icon for.
 */
package com.lansalor.app.setup.essential2

enum class Essential2DeviceType {
    PARROT,
    FINCH,
    ROBIN
}
