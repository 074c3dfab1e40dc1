/*
 * Declares per-device flags that record whether each SD card, SIM and LTE warning message was
 * dismissed, each keyed by a device uniqueId. Every message has one read method and one write
 * method, both taking the same uniqueId.
 */
package com.lansalor.app.utils.preferences.module

/**
 *   <p><b>Description:</b><br/>
 *  Data store holds device specific flags that needs to be stored locally in the device.<br/>
 *
 */
interface DeviceFlagStorageDataStore {
    fun isSdCannotBeUsedMessageDismissed(uniqueId: String): Boolean

    /**
     * The Boolean, named shouldShow here and dismissed in the LTE setters, is passed by the
     * preferences implementation to the manager's matching set call.
     */
    fun setSdCannotBeUsedMessageDismissed(uniqueId: String, shouldShow: Boolean)

    fun isSdIsCorruptedMessageDismissed(uniqueId: String): Boolean

    fun setSdIsCorruptedMessageDismissed(uniqueId: String, shouldShow: Boolean)

    fun isInsufficientSpaceOnSdMessageDismissed(uniqueId: String): Boolean

    fun setInsufficientSpaceOnSdMessageDismissed(uniqueId: String, shouldShow: Boolean)

    fun isSimInsertedMessageDismissed(uniqueId: String): Boolean

    fun setSimInsertedMessageDismissed(uniqueId: String, shouldShow: Boolean)

    fun isNoSimInsertedMessageDismissed(uniqueId: String): Boolean

    fun setNoSimInsertedMessageDismissed(uniqueId: String, shouldShow: Boolean)

    fun isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String): Boolean

    fun setLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String, shouldShow: Boolean)

    fun isLteActivatedMessageDismissed(uniqueId: String): Boolean

    fun setLteActivatedMessageDismissed(uniqueId: String, dismissed: Boolean)

    fun isLtePendingActivationMessageDismissed(uniqueId: String): Boolean

    fun setLtePendingActivationMessageDismissed(uniqueId: String, dismissed: Boolean)
}
