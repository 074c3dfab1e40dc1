/*
 * Builds and holds the emergency access objects for the app. Kotlin runs init blocks and property
 * initializers in declaration order, so EmergencyAccessConfiguration.current is set before the
 * first alarm state repository is built; moving the init block below that property would reverse
 * the order. The alarm repository can be swapped for a fresh one. The contacts repository is built
 * once, and the locations repository is fetched from its component holder on every read.
 */
package com.lansalor.app.alarm

import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmJsonConverter
import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmStateJsonStringConverter
import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseAlarmTypeJsonStringConverter
import com.lansalor.app.alarm.impl.alarm.dispatch.EmergencyResponseRemoteStoreImpl
import com.lansalor.app.alarm.impl.alarm.dispatch.updates.EmergencyResponseRemoteUpdatesStoreImpl
import com.lansalor.app.alarm.impl.alarm.siren.SirenAlarmRemoteDataStoreImpl
import com.lansalor.app.alarm.impl.alarm.siren.SirenAlarmUpdatesStoreImpl
import com.lansalor.app.alarm.impl.contact.CallAFriendContactsDatabaseDataStore
import com.lansalor.app.communication.Environment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.isProductionBuild
import com.lansalor.app.utils.module.Module
import com.lansalor.app.utils.web.JsBridgeActionsExecutorImpl
import com.lansalor.app.utils.web.getUrlTrustChecker
import com.lansalor.app.utils.web.getUserAgent
import com.lansalor.devices.DeviceUtils
import com.lansalor.emergencyaccess.EmergencyAccessConfiguration
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.alarm.impl.DefaultEmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.EmergencyResponseCacheStore
import com.lansalor.emergencyaccess.data.alarm.impl.dispatch.local.room.EmergencyResponseAlarmRoomConverter
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.SirenAlarmCacheDataStore
import com.lansalor.emergencyaccess.data.alarm.impl.siren.local.room.SirenAlarmRoomConverter
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.webextension.domain.JsBridgeCommonActionsExecutor
import com.lansalor.webextension.domain.UrlTrustChecker
import com.lansalor.webextension.domain.WebExtensionConfiguration

/**
 * App-wide holder of the emergency access pieces: the alarm state repository (rebuilt on a new
 * session), the legacy Call-a-Friend contacts, the emergency locations and the web page
 * configuration of the emergency response set-up. Building it sets
 * [EmergencyAccessConfiguration.current], which the emergency access database needs.
 */
class EmergencyAccessModule(private val app: AppSingleton) : Module {

    companion object {
        /**
         * Log tag handed to every JS bridge executor that the configuration creates.
         */
        private const val EMERGENCY_RESPONSE_JS_BRIDGE_LOG_TAG = "EmergencyResponseJsBridge"
    }

    init {
        EmergencyAccessConfiguration.current = EmergencyAccessModuleConfiguration(app)
    }

    /**
     * Every property except urlTrustChecker is re-read from Environment.current on each access.
     */
    val configuration: WebExtensionConfiguration = object : WebExtensionConfiguration {
        // Because this reads Environment.current at call time, an environment switch is seen on
        // the next read without rebuilding the module.
        override val baseUrl: String
            get() = Environment.current.emergencyResponseEnvironment.baseApiUrl

        override val apiKey: String
            get() = Environment.current.emergencyResponseEnvironment.apiKey

        override val apiResourceId: String
            get() = Environment.current.emergencyResponseEnvironment.resourceId

        // A new executor is built on every read. userAgent below reads this getter too, so each
        // userAgent read builds one more executor.
        override val jsBridgeActionsExecutor: JsBridgeCommonActionsExecutor
            get() = JsBridgeActionsExecutorImpl(app.resources, EMERGENCY_RESPONSE_JS_BRIDGE_LOG_TAG)

        override val webPageUrl: String
            get() = Environment.current.emergencyResponseEnvironment.webPageUrl

        override val isProdBuild: Boolean
            get() = isProductionBuild()

        // Combines the app info from a fresh executor with the current resource ID.
        override val userAgent: String
            get() = getUserAgent(jsBridgeActionsExecutor.appInfo, apiResourceId)

        // Unlike the getters above, this is computed once, when the module is constructed, and
        // never changes afterwards.
        override val urlTrustChecker: UrlTrustChecker = getUrlTrustChecker()
    }

    @Volatile
    var emergencyAlarmStateRepository: EmergencyAlarmStateRepository = createEmergencyAlarmStateRepository()
        private set

    /**
     * Built on first access by a synchronized lazy and then kept for the life of the module. It is
     * not replaced when a new session starts.
     */
    val callAFriendContactsRepository: CallAFriendContactsRepository by lazy {
        CallAFriendContactsRepository(CallAFriendContactsDatabaseDataStore())
    }

    /**
     * Not cached here: every read asks the component holder again.
     */
    val emergencyLocationsRepository: EmergencyLocationsRepository
        get() = EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()

    /**
     * A new session gets a new repository, so nothing collected for the previous user stays.
     */
    fun recreateEmergencyAlarmStateRepository() {
        // Callers that kept a reference to the old repository go on using it; only later reads of
        // the property get the new one.
        emergencyAlarmStateRepository = createEmergencyAlarmStateRepository()
    }

    private fun createEmergencyAlarmStateRepository(): EmergencyAlarmStateRepository {
        // The lambda runs on every call, so the cache stores read the user ID that is current when
        // they use it, not the one present at construction. A null ID is turned into an empty
        // string.
        val userIdProvider = { VuezoneModel.getUserID() ?: "" }
        // Every call builds a complete new set of remote, update and cache stores. Both cache
        // stores share the same user ID provider.
        return DefaultEmergencyAlarmStateRepository(
            emergencyResponseRemoteStore = EmergencyResponseRemoteStoreImpl(
                EmergencyResponseAlarmJsonConverter(
                    EmergencyResponseAlarmStateJsonStringConverter(),
                    EmergencyResponseAlarmTypeJsonStringConverter()
                )
            ),
            emergencyResponseRemoteUpdatesStore = EmergencyResponseRemoteUpdatesStoreImpl(),
            emergencyResponseCacheStore = EmergencyResponseCacheStore(EmergencyResponseAlarmRoomConverter(), userIdProvider),
            sirenRemoteStore = SirenAlarmRemoteDataStoreImpl(DeviceUtils.getInstance()),
            sirenCacheStore = SirenAlarmCacheDataStore(SirenAlarmRoomConverter(), userIdProvider),
            sirenUpdatesStore = SirenAlarmUpdatesStoreImpl()
        )
    }
}
