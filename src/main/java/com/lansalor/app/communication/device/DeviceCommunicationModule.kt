/*
 * Builds and owns the device messaging stack: a device messenger, a supervisor controller wrapped
 * around it, and a pinger, each created lazily. It also hands out per-device firmware APIs and
 * background executors. Start, stop and reset are queued onto one single-thread coroutine scope
 * and run under a mutex, so they execute in call order and never overlap. The getters use
 * double-checked locking on the module instance. Reset clears the cached objects under that same
 * lock, so the next getter call builds fresh ones. Stop also runs whenever the HTTP module reports
 * that connections are no longer allowed.
 */
package com.lansalor.app.communication.device

import android.content.Context

import com.lansalor.app.communication.HttpEventContext
import com.lansalor.app.communication.HttpModule
import com.lansalor.app.communication.device.api.DefaultDeviceFirmwareApiFactory
import com.lansalor.app.communication.device.api.DeviceFirmwareApiFactory
import com.lansalor.app.communication.device.backgroundexecutor.BackgroundDeviceFirmwareApiExecutor
import com.lansalor.app.communication.device.messenger.DeviceMessengerFactory
import com.lansalor.app.communication.device.messenger.impl.mqtt.isMqttPrerequisitesReady
import com.lansalor.app.communication.device.pinger.DefaultDevicePingerFactory
import com.lansalor.app.communication.device.pinger.DevicePinger
import com.lansalor.app.communication.device.pinger.DevicePingerFactory
import com.lansalor.app.session.initialization.background.BackgroundSessionInitializationCallback
import com.lansalor.app.session.initialization.background.BackgroundSessionInitializer
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.module.Module
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.SseUtils
import com.lansalor.devices.communication.device.api.DeviceFirmwareApi
import com.lansalor.devices.communication.device.api.adapter.DeviceFirmwareApiAdaptersFactoryImpl
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.logger.ArloLog
import com.lansalor.performance.PerformanceTrackingController

import java.util.concurrent.Executors

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DeviceCommunicationModule(
    sessionDataRepo: SessionDataRepo, performanceTrackingController: PerformanceTrackingController,
    httpModule: HttpModule
) : Module {

    private val deviceMessengerFactory: DeviceMessengerFactory
    /**
     * Volatile so the unlocked first null check in the getters sees an instance written inside
     * another thread's synchronized block.
     */
    @Volatile
    private var messengerController: SupervisorMessengerController? = null
    @Volatile
    private var deviceMessenger: DeviceMessenger? = null
    @Volatile
    private var devicePinger: DevicePinger? = null
    /**
     * Backed by a single thread, so lifecycle requests run one at a time in the order start, stop
     * and reset were called.
     */
    private val messengerControllerScope: CoroutineScope
    /**
     * Held for a whole lifecycle sequence, so pinger and controller changes stay together even if
     * a called step suspends.
     */
    private val lifecycleMutex = Mutex()
    private val deviceFirmwareApiFactory: DeviceFirmwareApiFactory
    private val devicePingerFactory: DevicePingerFactory

    init {
        deviceMessengerFactory = DeviceMessengerFactory(
            VuezoneModel::getUserIDFromMemoryOrPreferences,
            VuezoneModel.getConnectTimeout(), VuezoneModel.getReadTimeout(),
            FeatureAvailability.isSubscribeV2Enabled(), sessionDataRepo,
            SseUtils.MAX_BS_WAIT_TIME * 1000L, performanceTrackingController
        )
        this.messengerControllerScope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
        // Takes the getter rather than a messenger instance, so the factory reaches whichever
        // messenger is current when it calls it, including one rebuilt after reset.
        deviceFirmwareApiFactory =  DefaultDeviceFirmwareApiFactory(::getDeviceMessenger, DeviceFirmwareApiAdaptersFactoryImpl())
        devicePingerFactory = DefaultDevicePingerFactory(VuezoneModel::getUserIDFromMemoryOrPreferences,
            VuezoneModel.PING_TIMEOUT, ::getDeviceFirmwareApiFor, ::getDeviceMessenger)
        // Only a change to disallowed is acted on; a change back to allowed does not call start
        // here.
        httpModule.addConnectionAllowedListener(object : HttpModule.ConnectionsAllowedChangeListener {
            override fun isConnectionsAllowed(isAllowed: Boolean) {
                if (!isAllowed) {
                    stop()
                }
            }
        })
    }

    /**
     * Checked only when the messenger is created, so a later change to the flag or prerequisites
     * takes effect only after reset drops the cached messenger.
     */
    private fun isMqttAvailable(): Boolean {
        return FeatureAvailability.isMqttEnabled() && isMqttPrerequisitesReady()
    }

    /**
     * Stops the DeviceCommunicationModule and closes its resources.
     */
    fun stop() {
        ArloLog.d(TAG, "Stop", true)
        // Returns at once; the stop runs later on the module's thread. Safe calls make a stop
        // before any start, or after reset, do nothing.
        messengerControllerScope.launch {
            lifecycleMutex.withLock {
                devicePinger?.stop()
                messengerController?.requestStop()
            }
        }
    }

    fun start() {
        ArloLog.d(TAG, "Start", true)
        messengerControllerScope.launch {
            lifecycleMutex.withLock {
                // The controller is asked to start before the pinger, and the first start is what
                // creates both through the getters.
                getOrCreateMessengerController().requestStart()
                getDevicePinger().start()
            }
        }
    }

    /**
     * Stops this device communication module and removes any trace
     * of previous initialization.
     */
    fun reset() {
        // Stops work before dropping references, then clears all three under the monitor the
        // getters lock on, so a getter racing with reset sees either the old object or builds a
        // new one.
        messengerControllerScope.launch { lifecycleMutex.withLock {
            devicePinger?.stop()
            messengerController?.forceStop()
            synchronized(this@DeviceCommunicationModule) {
                messengerController = null
                devicePinger = null
                deviceMessenger = null
            }
        } }
    }

    /**
     * Gets the [SupervisorMessengerController] for this module.
     * The controller will be lazy created on the first call to this method.
     *
     * @return the [SupervisorMessengerController] for this module.
     */
    fun getOrCreateMessengerController(): SupervisorMessengerController {
        // Double-checked: if two threads both see null, the second to enter the lock finds the
        // first one's controller and reuses it instead of building another.
        return messengerController ?: synchronized(this) {
            messengerController ?: SupervisorMessengerController(getDeviceMessenger()).also { messengerController = it }
        }
    }

    /**
     * Gets the [DeviceMessenger] for this module.
     * The instance will be lazy created on the first call to this method.
     *
     * @return the [DeviceMessenger] for this module.
     */
    fun getDeviceMessenger(): DeviceMessenger {
        return deviceMessenger ?: synchronized(this) {
            // MQTT or not is fixed here for the lifetime of this messenger instance.
            deviceMessenger ?: deviceMessengerFactory.createDeviceMessenger(isMqttAvailable()).also { deviceMessenger = it }
        }
    }

    /**
     * Gets the [DevicePinger] for this module.
     * The instance will be lazy created on the first call to this method.
     *
     * @return the [DevicePinger] for this module.
     */
    fun getDevicePinger(): DevicePinger {
        return devicePinger ?: synchronized(this) {
            devicePinger ?: devicePingerFactory.createDevicePinger().also { devicePinger = it }
        }
    }

    /**
     * Gets a [DeviceFirmwareApi] for a specific device.
     *
     * @param device The device for which a DeviceFirmwareApi will be provided
     * @return a DeviceFirmwareApi for the specified device.
     */
    fun getDeviceFirmwareApiFor(device: BaseArloDeviceModule): DeviceFirmwareApi {
        // Delegates to the factory on every call; nothing is cached in this module.
        return deviceFirmwareApiFactory.createApiFor(device)
    }


    /**
     * Gets a [BackgroundDeviceFirmwareApiExecutor] for a specific device.
     *
     * @param device                The device for which a BackgroundDeviceFirmwareApiExecutor will be provided
     * @return a new BackgroundDeviceFirmwareApiExecutor.
     */
    fun getBackgroundDeviceFirmwareApiExecutor(device: BaseArloDeviceModule): BackgroundDeviceFirmwareApiExecutor {
        // Each call builds a new executor with its own child controller from the shared
        // supervisor, which is created if it does not exist yet.
        return BackgroundDeviceFirmwareApiExecutor(
            getOrCreateMessengerController().createController(),
            { deviceFirmwareApiFactory.createApiFor(device) },
            object : BackgroundDeviceFirmwareApiExecutor.MessengerStartFailureCallback {
                // Attempt 0 answers true with no extra work; attempt 1 re-initializes the
                // background session and answers with its outcome; attempt 2 and later answer
                // false.
                override suspend fun onMessengerStartFailure(attempt: Int): Boolean {
                    return when (attempt) {
                        0 -> {true}
                        1 -> {initializeBackgroundSession()}
                        else -> {false}
                    }
                }
            }
        )
    }

    private suspend fun initializeBackgroundSession(): Boolean {
        // Bridges the callback API into a suspend call that resumes once with true on success or
        // false on failure; if neither callback fires, the caller stays suspended.
        return suspendCoroutine { continuation ->
            VuezoneModel.setToken(VuezoneModel.getTokenFromStaticStorage(), false)
            BackgroundSessionInitializer.initializeSessionInBackground(
                AppSingleton.getInstance() as Context,
                HttpEventContext.BACKGROUND_NOTIFICATION,
                object : BackgroundSessionInitializationCallback {
                    override fun onSessionInitializationSuccess(token: String) {
                        continuation.resume(true)
                    }

                    override fun onSessionInitializationFailed(error: String?) {
                        continuation.resume(false)
                    }
                }
            )
        }
    }
}
