/*
 * Exposes Firebase push through the Google provider base. Each provide call returns the same
 * FirebasePushService singleton, whatever context is passed.
 */
package com.lansalor.googleservices.push

import android.content.Context
import androidx.annotation.Keep
import com.lansalor.externalservices.ContextBasedServiceProvider
import com.lansalor.externalservices.push.PushService
import com.lansalor.googleservices.GoogleServiceProvider

@Keep
class FirebasePushServiceProvider : GoogleServiceProvider(), ContextBasedServiceProvider<PushService> {

	override fun provide(context: Context) = FirebasePushService
}
