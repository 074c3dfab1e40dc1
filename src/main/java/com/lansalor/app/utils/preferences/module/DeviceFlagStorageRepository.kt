/*
 * Defines reads and writes of per-device boolean dismissed flags, with one getter and setter pair
 * for each of eight storage, SIM and LTE messages, each keyed by a device uniqueId string.
 */
package com.lansalor.app.utils.preferences.module

interface DeviceFlagStorageRepository {

    /**
     * The three SD flags, which the preferences implementation keys by the parent base station's
     * uniqueId.
     */
    fun isSdCannotBeUsedMessageDismissed(uniqueId: String): Boolean
    fun setSdCannotBeUsedMessageDismissed(uniqueId: String, dismissed: Boolean)

    fun isSdIsCorruptedMessageDismissed(uniqueId: String): Boolean
    fun setSdIsCorruptedMessageDismissed(uniqueId: String, dismissed: Boolean)

    fun isInsufficientSpaceSdMessageDismissed(uniqueId: String): Boolean
    fun setInsufficientSpaceSdMessageDismissed(uniqueId: String, dismissed: Boolean)

    /**
     * SIM and connectivity flags, which the preferences implementation keys by the device's own
     * uniqueId.
     */
    fun isSimInsertedWithDeviceRestrictedModeDismissed(uniqueId: String): Boolean
    fun setSimInsertedWithDeviceRestrictedModeDismissed(uniqueId: String, dismissed: Boolean)

    fun isNoSimInsertedMessageDismissed(uniqueId: String): Boolean
    fun setNoSimInsertedMessageDismissed(uniqueId: String, dismissed: Boolean)

    fun isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String): Boolean
    fun setLteNotConnectedWithoutWifiMessageDismissed(uniqueId: String, dismissed: Boolean)

    fun isLteActivatedMessageDismissed(uniqueId: String): Boolean
    fun setLteActivatedMessageDismissed(uniqueId: String, dismissed: Boolean)

    fun isLtePendingActivationMessageDismissed(uniqueId: String): Boolean
    fun setLtePendingActivationMessageDismissed(uniqueId: String, dismissed: Boolean)
}
