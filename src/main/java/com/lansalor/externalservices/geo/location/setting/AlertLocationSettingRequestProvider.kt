/*
 * Turns request data into an AlertLocationSettingRequest by passing the message, positive and
 * negative button texts in that order; it accepts every configuration, since isSuitableFor always
 * returns true.
 */
package com.lansalor.externalservices.geo.location.setting

import com.lansalor.externalservices.configuration.Configuration

class AlertLocationSettingRequestProvider:
    LocationSettingRequestServiceProvider {

    override fun provide(requestData: LocationSettingRequestData): AlertLocationSettingRequest {
        return AlertLocationSettingRequest(
            requestData.messageText,
            requestData.positiveButtonText,
            requestData.negativeButtonText
        )
    }

    override fun isSuitableFor(configuration: Configuration): Boolean {
        return true
    }

}
