/*
 * Reference-counts users of one DeviceMessenger: it is started on the first request and stopped
 * only when the last holder releases it. Each user is an object tag in a concurrent set: either
 * this controller or an anonymous controller from createController. forceStop drops every tag and
 * stops the messenger directly.
 */
package com.lansalor.app.communication.device

import com.lansalor.app.communication.device.messenger.DeviceMessengerController
import com.lansalor.app.communication.device.messenger.impl.waitForMessengerReady
import com.lansalor.app.utils.waitUntil
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.communication.device.messenger.DeviceMessenger
import com.lansalor.logger.ArloLog

import java.util.concurrent.CopyOnWriteArraySet

class SupervisorMessengerController(
    private val messenger: DeviceMessenger,
    private val messengerStartTimeoutMillis: Long = 5000L,
): DeviceMessengerController {

    override val isRunning: Boolean
        get() = messenger.isMessengerReady()

    /**
     * A set, so a tag added twice is held once, and one requestStop from that tag releases it.
     */
    private val activeMessengerUsers: CopyOnWriteArraySet<Any> = CopyOnWriteArraySet()

    override suspend fun requestStart(): Boolean {
        return requestStart(this)
    }

    override suspend fun requestStop(): Boolean {
        return requestStop(this)
    }

    private suspend fun requestStart(tag: Any): Boolean {
        ArloLog.d(TAG, "Request start. Tak: $tag", true)
        activeMessengerUsers.add(tag)

        // A messenger that is already ready counts as success without calling start again; the tag
        // is recorded either way.
        return if (isRunning) {
            true
        } else {
            messenger.start()
            // Any exception from waitForMessengerReady, bounded by messengerStartTimeoutMillis,
            // becomes false instead of propagating.
            runCatching {
                messenger.waitForMessengerReady(messengerStartTimeoutMillis)
            }.isSuccess
        }
    }

    private suspend fun requestStop(tag: Any): Boolean {
        ArloLog.d(TAG, "Request stop. Tag: $tag", true)
        activeMessengerUsers.remove(tag)

        // The messenger is only stopped once no user holds it anymore
        if (activeMessengerUsers.isEmpty()) {
            messenger.stop()
        }

        // True only if waitUntil, checking !isRunning with a 2000 ms bound, completes without
        // throwing.
        return runCatching {
            waitUntil(2000L) { !isRunning }
        }.isSuccess
    }

    suspend fun forceStop() {
        ArloLog.d(TAG, "Force stop", true)
        activeMessengerUsers.clear()
        messenger.stop()
    }

    /**
     * Each returned object is its own tag, so the messenger stops only after every such
     * controller, and this one, has released it.
     */
    fun createController(): DeviceMessengerController {
        return object : DeviceMessengerController {

            override val isRunning: Boolean
                get() = this@SupervisorMessengerController.isRunning

            override suspend fun requestStart(): Boolean {
                return this@SupervisorMessengerController.requestStart(this)
            }

            override suspend fun requestStop(): Boolean {
                return this@SupervisorMessengerController.requestStop(this)
            }
        }
    }
}
