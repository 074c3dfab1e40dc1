/*
 * Implements the device flag store by forwarding every call to one AppPreferencesManager built
 * from the given context. It keeps no state of its own, so values persist and are read exactly as
 * the preferences manager handles them. Each method calls one manager method, passing uniqueId and
 * the Boolean unchanged.
 */
package com.lansalor.app.utils.preferences.module

import android.content.Context

import com.lansalor.devices.utils.preferences.AppPreferencesManager

/**
 * Preferences data store implementation of [DeviceFlagStorageDataStore]
 */
class DeviceFlagStoragePreferencesDataStore(val context: Context) : DeviceFlagStorageDataStore {

    /**
     * Created once when the store is constructed, and public, so callers can also reach the
     * manager directly.
     */
    val preferenceManager = AppPreferencesManager(context)

    /**
     * Reads go to the manager on every call; nothing is cached in this class.
     */
    override fun isSdCannotBeUsedMessageDismissed(uniqueId: String) = preferenceManager.isSdCannotBeUsedMessageDismissed(uniqueId)

    /**
     * Expression-bodied setters return the manager's result, which must be Unit to match the
     * interface's return type.
     */
    override fun setSdCannotBeUsedMessageDismissed(uniqueId: String, shouldShow: Boolean) =
        preferenceManager.setSdCannotBeUsedMessageDismissed(uniqueId, shouldShow)

    override fun isSdIsCorruptedMessageDismissed(uniqueId: String) = preferenceManager.isSdIsCorruptedMessageDismissed(uniqueId)

    override fun setSdIsCorruptedMessageDismissed(uniqueId: String, shouldShow: Boolean) =
        preferenceManager.setSdIsCorruptedMessageDismissed(uniqueId, shouldShow)

    override fun isInsufficientSpaceOnSdMessageDismissed(uniqueId: String) =
        preferenceManager.isInsufficientSpaceOnSdMessageDismissed(uniqueId)

    override fun setInsufficientSpaceOnSdMessageDismissed(uniqueId: String, shouldShow: Boolean) =
        preferenceManager.setInsufficientSpaceOnSdMessageDismissed(uniqueId, shouldShow)

    override fun isSimInsertedMessageDismissed(uniqueId: String): Boolean = preferenceManager.isSimInsertedWithDeviceRestrictedMessageDismissed(uniqueId)

    override fun setSimInsertedMessageDismissed(uniqueId: String, shouldShow: Boolean) =
        preferenceManager.setSimInsertedMessageDismissed(uniqueId, shouldShow)

    override fun isNoSimInsertedMessageDismissed(uniqueId: String): Boolean = preferenceManager.isNoSimInsertedMessageDismissed(uniqueId)

    override fun setNoSimInsertedMessageDismissed(uniqueId: String, shouldShow: Boolean) =
        preferenceManager.setNoSimInsertedMessageDismissed(uniqueId, shouldShow)

    override fun isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String) =
        preferenceManager.isLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId)

    /**
     * Block body, so this override returns Unit whatever the manager method returns.
     */
    override fun setLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId: String, shouldShow: Boolean) {
        preferenceManager.setLteNotConnectedWithoutWifiOnboardedMessageDismissed(uniqueId, shouldShow)
    }

    override fun isLteActivatedMessageDismissed(uniqueId: String): Boolean =
        preferenceManager.isLteActivatedMessageDismissed(uniqueId)

    override fun setLteActivatedMessageDismissed(uniqueId: String, dismissed: Boolean) {
        preferenceManager.setLteActivatedMessageDismissed(uniqueId, dismissed)
    }

    override fun isLtePendingActivationMessageDismissed(uniqueId: String): Boolean =
        preferenceManager.isLtePendingActivationMessageDismissed(uniqueId)

    /**
     * The dismissed value is handed over as given; this store neither inverts nor checks it.
     */
    override fun setLtePendingActivationMessageDismissed(uniqueId: String, dismissed: Boolean) {
        preferenceManager.setLtePendingActivationMessageDismissed(uniqueId, dismissed)
    }
}
