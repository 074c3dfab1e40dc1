/*
 * Stores the installer deeplink and session token in sensitive preferences, migrating each from
 * plain app preferences on first read. A getter prefers the sensitive value; if that is absent, it
 * copies the plain value across and logs the migration. A setter writes the sensitive value and
 * nulls the plain one.
 */
package com.lansalor.app.utils.preferences.repository.datasources.installerdeeplink

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.utils.preferences.AppPreferencesManager
import com.lansalor.devices.utils.preferences.secured.SensitivePreferencesManager
import com.lansalor.logger.ArloLog

class PreferencesSessionDataStore(
    private val sensitivePreferencesManager: SensitivePreferencesManager,
    private val preferencesManager: AppPreferencesManager
) : SessionDataStore {
    override var installerDeepLink: String?
        get() {
            return sensitivePreferencesManager.installerDeeplink
                ?: preferencesManager.installerDeeplinkData?.also {
                    // The plain copy is left in place here, but the next read finds the sensitive
                    // value first, so this branch is not taken again.
                    sensitivePreferencesManager.installerDeeplink = it
                    ArloLog.d(TAG, "Installer deeplink has been migrated", true)
                }
        }
        set(value) {
            // Writes sensitive storage and clears the plain preferences value, so a later read
            // cannot fall back to it.
            sensitivePreferencesManager.installerDeeplink = value
            preferencesManager.installerDeeplinkData = null
        }

    override var token: String?
        get() {
            // Token access goes through PreferencesManagerProvider on each call rather than
            // through the constructor's managers.
            return PreferencesManagerProvider.getSensitivePreferencesManager().token
                ?: PreferencesManagerProvider.getPreferencesManager().token?.also {
                    PreferencesManagerProvider.getSensitivePreferencesManager().token = it
                    ArloLog.d(TAG, "Token has been migrated", true)
                }
        }
        set(value) {
            PreferencesManagerProvider.getSensitivePreferencesManager().token = value
            PreferencesManagerProvider.getPreferencesManager().token = null
        }
}
