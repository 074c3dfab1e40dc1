/*
 * Drives the timezone step. On first attach it shows the timezone already in the edit data or, if
 * there is none, looks up a default asynchronously while the view shows a loading state. It
 * registers itself as the view's click listener, sends row clicks to the router's picker, and
 * pushes picked values back to the view.
 */
package com.lansalor.app.main.locations.editor.timezone

import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.logger.ArloLog

class TimezonePresenter constructor(
    private val editData: LocationEditData
) : TimezoneContract.Presenter(editData) {

    override fun onFirstViewAttach() {
        // A timezone already in editData takes precedence; the lookup runs only when it is null.
        if (editData.timezone != null) {
            view?.setData(editData.timezone)
        } else {
            findDefaultTimezone()
        }
    }

    override fun bind(view: TimezoneContract.View) {
        super.bind(view)
        // Without this registration, row clicks in the view would reach no listener.
        view.setOnTimezoneClickListener(this)
    }

    override fun onTimezoneClick(timezone: LocationTimeZone?) {
        // If the router is not a TimezoneRouter, the click does nothing.
        val router = router as? TimezoneRouter
        router?.openTimezonePicker(timezone)
    }

    override fun onInputChanged(data: LocationTimeZone?) {
        view?.setData(data)
    }

    private fun findDefaultTimezone() {
        view?.startLoading()
        TimeZoneUtils.asyncGetNetgearTimeZones(object : TimeZoneUtils.OnNetgearTimeZonesParsed {
            // The parsed list is not read here; once loading succeeds, findTimeZone supplies the
            // default. If it returns null, the view keeps no data and only a warning is logged.
            override fun onNetgearTimeZonesParsed(netgearTimeZones: MutableList<NetgearTimeZone>?) {
                val timezone = TimeZoneUtils.findTimeZone()
                if (timezone != null) {
                    ArloLog.d(this@TimezonePresenter.TAG, "findDefaultTimezone: timezone found - ${timezone.id}")
                    view?.setData(
                        LocationTimeZone(
                            id = timezone.id,
                            location = timezone.location
                        )
                    )
                } else {
                    ArloLog.w(this@TimezonePresenter.TAG, "findDefaultTimezone: timezone not found")
                }
                view?.stopLoading()
            }

            override fun onNetgearTimeZonesParseFailed(error: String?) {
                ArloLog.d(
                    this@TimezonePresenter.TAG,
                    "findDefaultTimezone: failed to initialize timezones - $error"
                )
                // Both callbacks end the loading state, so a failed load never leaves the spinner
                // running.
                view?.stopLoading()
            }
        })
    }
}
