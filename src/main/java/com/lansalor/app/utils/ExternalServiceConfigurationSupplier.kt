/*
 * Keeps the external-services configuration in step with the account country code. The first use
 * of the object runs its init block, which registers it once as a data-model listener. init builds
 * a Configuration from the stored preference, and each LOGIN_FINISHED event rebuilds it from
 * VuezoneModel's current code. Every build writes the configuration's accountLanguage into the
 * stored accountCountryCode, then publishes the configuration to
 * ExternalServicesConfigurationHolder.
 */
package com.lansalor.app.utils

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.DataModelEventClass
import com.lansalor.devices.utils.DataModelEventClassListener
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.externalservices.configuration.Configuration
import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder
import com.lansalor.logger.ArloLog
import java.util.EventObject
import kotlin.jvm.JvmStatic

object ExternalServiceConfigurationSupplier : DataModelEventClassListener {

    init {
        VuezoneModel.addDataModelListener(this)
    }
    
    @JvmStatic
    fun init() {
        // A null or empty stored code falls back to an empty string with a warning, so
        // Configuration never receives null.
        val countryCode = PreferencesManagerProvider.getPreferencesManager().accountCountryCode.let {
            if (it.isNullOrEmpty()) {
                ArloLog.w(TAG, "No stored account country code. Initializing external services configuration with empty country code")
                ""
            } else it
        }
        setConfiguration(Configuration(countryCode, AppSingleton.getInstance()))
    }

    @JvmStatic
    fun updateConfiguration() {
        // Same fallback as init, but reads the live code from VuezoneModel instead of the stored
        // preference.
        val countryCode = VuezoneModel.getCountryCode().let {
            if (it.isNullOrEmpty()) {
                ArloLog.w(TAG, "Current country code is null. Updating external services configuration with empty country code")
                ""
            } else it
        }
        setConfiguration(Configuration(countryCode, AppSingleton.getInstance()))
    }

    private fun setConfiguration(configuration: Configuration) {
        saveConfiguration(configuration)
        ExternalServicesConfigurationHolder.setCurrentConfiguration(configuration)
    }

    private fun saveConfiguration(configuration: Configuration) {
        PreferencesManagerProvider.getPreferencesManager().accountCountryCode = configuration.accountLanguage
    }

    override fun handleDataModelChange(e: EventObject?) {
        // A null event and every other change type are ignored.
        if (e?.source == DataModelEventClass.ChangeType.LOGIN_FINISHED) {
            updateConfiguration()
        }
    }
}
