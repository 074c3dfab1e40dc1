/*
 * Supplies a Google-backed location settings request. The request data passed to provide is
 * ignored, so each call returns a new request built without it.
 */
package com.lansalor.googleservices.geo.location.setting

import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestData
import com.lansalor.externalservices.geo.location.setting.LocationSettingRequestServiceProvider
import com.lansalor.googleservices.GoogleServiceProvider

class GoogleLocationSettingRequestProvider : GoogleServiceProvider(),
    LocationSettingRequestServiceProvider {

    override fun provide(requestData: LocationSettingRequestData) = GoogleLocationSettingRequest()
}
