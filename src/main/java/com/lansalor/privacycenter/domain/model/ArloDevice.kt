/*
 * Describes one device together with its local storages and whether it holds cloud or local
 * content.
 */
package com.lansalor.privacycenter.domain.model

class ArloDevice(
    val uniqueId: String,
    val deviceId: String,
    val isSmartHub: Boolean,
    val parentId: String?,
    val name: String,
    val isOnline: Boolean,
    val iconId: Int,
    val storages: List<LocalStorageData>,
    val supportClearLocalStorage: Boolean,
    var hasCloudContent: Boolean,
    var hasLocalContent: Boolean) {
    /**
     * Reads the mutable flags on each call, so later changes show up.
     */
    fun hasContent(): Boolean {
        return hasCloudContent || hasLocalContent
    }
}
