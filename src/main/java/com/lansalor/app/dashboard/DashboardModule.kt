/*
 * Builds the dashboard data layer from three parts: a Retrofit API client with base response
 * parsing and full logging, a database from the factory, and a configuration of host, language,
 * user and device identifiers. Each read of repository calls createApi, the database factory and
 * getConfiguration in that order and combines the results.
 */
package com.lansalor.app.dashboard

import android.content.Context
import com.lansalor.app.communication.BackendSupportableLanguageAdapter
import com.lansalor.app.communication.Environment
import com.lansalor.app.utils.DeviceIdentifierUtils
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.module.Module
import com.lansalor.dashboard.database.DashboardDatabaseFactory
import com.lansalor.dashboard.network.DashboardApi
import com.lansalor.dashboard.network.DashboardConfiguration
import com.lansalor.dashboard.repository.DashboardRepository
import com.lansalor.devices.utils.LocaleChangeReceiver
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configuration.newBuilder
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configurator.retrofit.gson.GsonRetrofitClientConfigurator
import com.google.gson.GsonBuilder

class DashboardModule(private val context: Context, private val networkClientConfiguration: NetworkClientConfiguration) : Module {

    /**
     * Adds response parsing and full logging tagged "Dashboard" to the given configuration, then
     * has the Gson configurator build the Retrofit implementation of DashboardApi.
     */
    private fun createApi(networkClientConfiguration: NetworkClientConfiguration): DashboardApi {
        val configuration = networkClientConfiguration.newBuilder()
                .withBaseResponseParsing()
                .withLogging("Dashboard", LoggingConfigurationItem.Level.FULL)
                .build()
        // Default Gson instance, with no custom type adapters or naming policy.
        val gson = GsonBuilder().create()
        return GsonRetrofitClientConfigurator(gson).configure(configuration).create(DashboardApi::class.java)
    }

    fun getConfiguration(): DashboardConfiguration {
        // A missing language or locale becomes an empty string, so the adapter always gets a
        // non-null pair, e.g. ("de", "") when no locale is set.
        val language = LocaleChangeReceiver.getLanguage().orEmpty()
        val country = LocaleChangeReceiver.getLocale()?.country.orEmpty()
        val supportableLanguage = BackendSupportableLanguageAdapter.convert(Pair(language, country))
        // The dashboard API lives at the host root, not under the "/hmsweb" path
        val hmsBaseUrl = Environment.current.baseApiUrl.substringBefore("/hmsweb")
        val userId = VuezoneModel.getUserID()
        // The !! throws NullPointerException when no device identifier is available, so no
        // configuration or repository can be built without one.
        val deviceId = DeviceIdentifierUtils.getDeviceIdentifier()!!
        return DashboardConfiguration(hmsBaseUrl, supportableLanguage, userId, deviceId)
    }

    val repository: DashboardRepository
        get() {
            // Each read builds a new API client and reads the configuration again, so locale or
            // user changes reach only repositories created afterwards.
            return DashboardRepository(createApi(networkClientConfiguration), DashboardDatabaseFactory(context).create(), getConfiguration())
        }
}
