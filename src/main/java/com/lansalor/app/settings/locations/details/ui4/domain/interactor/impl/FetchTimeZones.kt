/*
 * Lists time zones by invoking the interactor's getTimezonesInteractor, with no location argument.
 */
package com.lansalor.app.settings.locations.details.ui4.domain.interactor.impl

import com.lansalor.devices.utils.NetgearTimeZone

internal suspend fun GetUserLocationSettingsInteractorImpl.fetchTimeZones(): List<NetgearTimeZone> =
    getTimezonesInteractor.invoke()
