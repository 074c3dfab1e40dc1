/*
 * Turns each of three emergency-data update events into a localized message. Any other event makes
 * convert throw IllegalStateException, so callers must pass only MEMBERS_REMOVED, PETS_REMOVED or
 * PHONE_CHANGED.
 */
package com.lansalor.app.settings.emergencyresponse

import android.content.res.Resources

import com.lansalor.app.settings.directdispatch.location.EmergencyDataUpdatedEvent
import com.lansalor.commonresources.R

class EmergencyDataEventToStringConverter(private val resources: Resources) {
    fun convert(event: EmergencyDataUpdatedEvent): String = when (event) {
        EmergencyDataUpdatedEvent.MEMBERS_REMOVED -> resources.getString(R.string.a37d0bfdd006e4404dc0d56c312d20ad7)
        EmergencyDataUpdatedEvent.PETS_REMOVED -> resources.getString(R.string.aa210ef1be1a62cd0636c2fa221eb14ee)
        EmergencyDataUpdatedEvent.PHONE_CHANGED -> resources.getString(R.string.ade55401fa8351d71a66f0d92eb3c44a7)
        else -> throw IllegalStateException("Unsupported event: '$event'")
    }
}
