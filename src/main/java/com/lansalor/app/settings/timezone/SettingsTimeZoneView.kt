/*
 * Declares what the time-zone settings screen must do: show zones or an empty-list error, mark a
 * selection, report clicks through a listener, and finish with a zone.
 */
package com.lansalor.app.settings.timezone

import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.locations.domain.model.LocationTimeZone

/**
 * Settings time zone screen view.
 */
interface SettingsTimeZoneView : SettingsView {

    fun setTimeZoneSelectedListener(listener: TimeZoneSelectedListener?)

    fun displayTimeZones(timeZones: List<NetgearTimeZone>)

    fun displayEmptyListError()

    fun selectTimeZone(selectedIndex: Int)

    fun finish(timeZone: LocationTimeZone)
}
