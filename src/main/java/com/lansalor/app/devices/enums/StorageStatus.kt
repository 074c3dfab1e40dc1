/*
 * Enumerates fourteen storage conditions, covering presence, operations in progress such as
 * mounting or formatting, readiness and failures.
 */
package com.lansalor.app.devices.enums

/**
 * Storage status of a device.
 */
enum class StorageStatus {
    NotPresent,
    NotMounted,
    Mounting,
    Unmounting,
    Formatting,
    Erasing,
    Ready,
    NotPartitioned,
    NotMountable,
    NotWritable,
    IOError,
    InsufficientSpace,
    NotReady,
    Unavailable
}
