/*
 * Shows a list of time zones on a settings screen and applies the user's choice. On bind it
 * registers itself as the view's selection listener. It then loads the zone list in presenterScope
 * behind a loading indicator and preselects the entry that matches the current entity, or shows an
 * empty-list error. In picker mode a selection only finishes the screen with the chosen
 * LocationTimeZone. Otherwise the selection changes the device or location zone through an
 * interactor, sets a flag on AppSingleton and navigates back, or shows the error message.
 */
package com.lansalor.app.settings.timezone

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.timezone.domain.interactor.ChangeLocationTimeZoneInteractor
import com.lansalor.app.settings.timezone.domain.model.ChangeLocationTimeZoneInput
import com.lansalor.app.settings.timezone.factory.TimeZoneEntityFactory
import com.lansalor.app.settings.timezone.model.TimeZoneEntity
import com.lansalor.app.utils.AppSingleton
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.devices.utils.TimeZoneUtils
import com.lansalor.locations.domain.model.LocationTimeZone
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

class TimeZoneSelectedPresenter(
    private val screenParams: SettingsTimeZoneScreenParams,
    timeZoneEntityFactory: TimeZoneEntityFactory,
    private val changeLocationTimeZoneInteractor: ChangeLocationTimeZoneInteractor
) : SettingsPresenter<SettingsTimeZoneView>(), TimeZoneSelectedListener {
    /**
     * Built once from the screen params; its subtype picks the branch in both the index lookup and
     * the change.
     */
    private val timeZoneEntity = timeZoneEntityFactory.create(screenParams)

    override fun bind(view: SettingsTimeZoneView) {
        super.bind(view)
        view.setTimeZoneSelectedListener(this)

        presenterScope.launch {
            runCatching {
                view.startLoading()
                GetTimeZonesInteractor()()
            }.onSuccess {
                view.stopLoading()
                view.displayTimeZones(it)
                view.selectTimeZone(findSelectedLocationIndex())
            }.onFailure {
                // Any exception thrown while loading lands here, so loading is stopped before the
                // error is shown.
                ArloLog.d(this@TimeZoneSelectedPresenter.TAG, "Could not receive time zones list. ${it.message}")
                view.stopLoading()
                view.displayEmptyListError()
            }
        }
    }

    /**
     * Returns -1 when the id is null or has no match.
     */
    internal fun findSelectedLocationIndex(): Int {
        // Match on the part of the Olson id after the region prefix
        return when (timeZoneEntity) {
            is TimeZoneEntity.Device -> timeZoneEntity.device.actualOlsonTimeZone
            is TimeZoneEntity.Location -> timeZoneEntity.location.timeZone?.location
            is TimeZoneEntity.TimeZone -> timeZoneEntity.timeZone?.location
        }?.let {
            // For "America/New_York", indexOf('/') is 7, so "New_York" is searched. With no slash,
            // -1 + 1 = 0 keeps the whole id.
            it.substring(it.indexOf('/') + 1)
        }?.let(TimeZoneUtils::findNetgearTimeZoneIndexContains) ?: -1
    }

    override fun onTimeZoneSelected(timeZone: NetgearTimeZone) {
        // The picker hands the choice back to its caller and persists nothing.
        if (screenParams is SettingsTimeZoneScreenParams.TimeZonePicker) {
            view?.finish(LocationTimeZone(timeZone.id, timeZone.location))
            return
        }
        presenterScope.launch {
            runCatching {
                view?.startLoading()
                when (timeZoneEntity) {
                    is TimeZoneEntity.Device -> ChangeTimeZoneInteractor(timeZoneEntity.device, timeZone)()
                    is TimeZoneEntity.Location -> changeLocationTimeZoneInteractor.execute(
                        ChangeLocationTimeZoneInput(
                            timeZoneEntity.location,
                            timeZone
                        )
                    )
                    else -> ArloLog.d(TAG, "unsupported type: $timeZone")
                }
            }.onSuccess {
                AppSingleton.getInstance().timezoneChanged = true
                view?.stopLoading()
                view?.onBack()
            }.onFailure {
                view?.stopLoading()
                view?.displayError(it.message)
            }
        }
    }
}
