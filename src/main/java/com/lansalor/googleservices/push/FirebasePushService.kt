/*
 * Requests the Firebase Cloud Messaging token on start and hands it to the listener. A failure
 * message is reported when the task fails or succeeds with no token. It accepts every
 * configuration, and stop does nothing.
 */
package com.lansalor.googleservices.push

import com.lansalor.externalservices.configuration.Configuration
import com.lansalor.externalservices.push.PushService
import com.lansalor.externalservices.push.PushServiceEventsListener
import com.google.firebase.messaging.FirebaseMessaging

object FirebasePushService : PushService() {
	override fun isSuitableFor(configuration: Configuration) = true

	override fun start(listener: PushServiceEventsListener) {
		super.start(listener)
		FirebaseMessaging.getInstance().token.addOnCompleteListener {
			if (it.isSuccessful) {
				it.result?.let { token -> listener.onNewTokenGenerated(token) }
					?: listener.onRequestPushTokenFailed("Error receiving token from the instanceId result")
			} else {
				// The message can be null when the task failed without an exception.
				listener.onRequestPushTokenFailed(it.exception?.message)
			}
		}
	}

	override fun stop() {
		// Do nothing.
	}
}
