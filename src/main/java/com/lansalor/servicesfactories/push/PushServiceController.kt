/*
 * Keeps one app-wide push service chosen for the current external services configuration, and
 * forwards its token and message events to the registered listeners. init hooks this object up as
 * the listener of each service the factory creates. registerForPushNotifications picks or reuses a
 * service and starts it, and the token arrives later through onNewTokenGenerated.
 */
package com.lansalor.servicesfactories.push

import android.content.Context
import com.lansalor.externalservices.configuration.ExternalServicesConfigurationHolder
import com.lansalor.externalservices.push.OnPushTokenAddedListener
import com.lansalor.externalservices.push.PushService
import com.lansalor.externalservices.push.PushServiceEventsListener
import com.lansalor.logger.ArloLog

object PushServiceController : PushServiceEventsListener {

    private val TAG = PushServiceController::class.simpleName!!
    private val pushServiceFactory: PushServiceFactory = PushServiceFactory()
    private var pushService: PushService? = null
    private var pushTokenAddedListener: OnPushTokenAddedListener? = null

    /**
     * Set only by onNewTokenGenerated and cleared on unregister; isPushServiceReady treats null or
     * blank as not ready.
     */
    var token: String? = null
        private set

    /**
     * Must be assigned before messages arrive, otherwise onMessageReceived only logs an error.
     */
    lateinit var onPushMessageListener: OnPushMessageListener

    fun registerForPushNotifications(listener: OnPushTokenAddedListener) {
        pushTokenAddedListener = listener
        val serviceConfiguration = ExternalServicesConfigurationHolder.configuration
        // A cached service is reused only while it still suits the current configuration;
        // otherwise the old one is stopped first.
        if (pushService == null || !pushService!!.isSuitableFor(serviceConfiguration)) {
            unregisterFromPushNotifications()
            if (!pushServiceFactory.hasServicesForConfiguration(serviceConfiguration)) {
                ArloLog.e(TAG, "No services for current configuration($serviceConfiguration)")
                // Reports failure at once, since no service will start to produce a token.
                listener.onPushTokenRequestCompleted(false)
                return
            }
            pushService = pushServiceFactory.getByConfiguration(serviceConfiguration)
        }
        ArloLog.d(TAG, "Starting push service")
        // Passing this lets the service report back through onNewTokenGenerated or
        // onRequestPushTokenFailed.
        pushService!!.start(this)
    }

    /**
     * Stops the service but keeps the reference, so a later register call can reuse it if it still
     * fits.
     */
    fun unregisterFromPushNotifications() {
        if (pushService == null) {
            return
        }
        pushService!!.stop()
        token = null
    }

    @JvmStatic
    fun init(context: Context) {
        for (service in pushServiceFactory.createAll(context)) {
            service.listener = this
        }
    }

    @JvmStatic
    fun isPushServiceReady(): Boolean {
        return !token.isNullOrBlank()
    }

    @JvmStatic
    fun isPushServiceAvailable(): Boolean {
        return pushServiceFactory.hasServicesForConfiguration(ExternalServicesConfigurationHolder.configuration)
    }

    override fun onNewTokenGenerated(token: String) {
        ArloLog.d(TAG, "Push token generated")
        this.token = token
        pushTokenAddedListener?.onPushTokenRequestCompleted(true)
    }

    override fun onRequestPushTokenFailed(errorMessage: String?) {
        ArloLog.e(TAG, "Push token request failed - $errorMessage")
        pushTokenAddedListener?.onPushTokenRequestCompleted(false)
    }

    /**
     * This should be called from [PushService] implementation
     */
    override fun onMessageReceived(from: String?, message: Map<String, String>) {
        if (this::onPushMessageListener.isInitialized) {
            onPushMessageListener.onPushMessageReceived(from, message)
        } else {
            ArloLog.e(TAG, "Push message received, but listener is not initialized.")
        }
    }
}
