/*
 * Three storage help sections, each mapped to its own help URL.
 */
package com.lansalor.app.settings.device.basestation.storage.help

enum class StorageHelpSectionType {
    STORAGE,
    LAN,
    VPN
}
