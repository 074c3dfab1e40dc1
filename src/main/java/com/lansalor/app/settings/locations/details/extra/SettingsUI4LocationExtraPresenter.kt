/*
 * Loads a location's extra settings into a state flow and turns each value into view data for the
 * bound view. It also sends temperature unit changes through an interactor. Binding starts the
 * fetch, subscribes the view to the flow and registers the action listener, and unbinding clears
 * the listener. After a successful unit update, the held data is patched in place rather than
 * fetched again, so the view refreshes through the same flow.
 */
package com.lansalor.app.settings.locations.details.extra

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.locations.details.extra.domain.interactor.GetLocationExtraSettingsDataInteractor
import com.lansalor.app.settings.locations.details.extra.domain.interactor.UpdateLocationTemperatureUnitInteractor
import com.lansalor.app.settings.locations.details.extra.domain.model.LocationExtraSettingsData
import com.lansalor.app.settings.locations.details.extra.domain.model.UpdateLocationTemperatureUnitInput
import com.lansalor.app.settings.locations.details.extra.domain.model.UpdateLocationTemperatureUnitResult
import com.lansalor.base.function.Adapter
import com.lansalor.common.domain.gis.model.LocationIdentifier
import com.lansalor.common.domain.user.model.UserIdentifier
import com.lansalor.unit.TemperatureUnit
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SettingsUI4LocationExtraPresenter(
    private val userId: String,
    private val locationId: String,
    private val viewDataConverter: Adapter<LocationExtraSettingsData, SettingsUI4LocationExtraViewData>,
    private val getLocationDataInteractor: GetLocationExtraSettingsDataInteractor,
    private val updateLocationTemperatureUnitInteractor: UpdateLocationTemperatureUnitInteractor,
) : SettingsPresenter<SettingsUI4LocationExtraView>() {

    /**
     * Stays null until the first fetch returns, and a null value maps to view data with no items.
     */
    private val domainData = MutableStateFlow<LocationExtraSettingsData?>(value = null)

    private val actionListener = object : SettingsUI4LocationExtraView.OnActionListener {
        override fun onTemperatureUnitSelected(unit: TemperatureUnit) {
            view?.let {
                // Loading starts before the coroutine and stops after either result, so progress
                // covers the whole update.
                it.startLoading()
                presenterScope.launch {
                    val input = UpdateLocationTemperatureUnitInput(
                        userId = UserIdentifier(userId),
                        locationId = LocationIdentifier(locationId),
                        temperatureUnit = unit,
                    )
                    val result = updateLocationTemperatureUnitInteractor.execute(input = input)
                    when (result) {
                        UpdateLocationTemperatureUnitResult.Success -> {
                            val oldData = domainData.value
                            // Only the selected unit changes in the copy; if nothing was loaded
                            // yet, the value stays null and the view keeps its empty list.
                            domainData.value = oldData?.copy(
                                temperatures = oldData.temperatures.copy(selectedUnit = unit)
                            )
                        }

                        // On failure the held data is left untouched, so the view keeps showing
                        // the previous selection.
                        UpdateLocationTemperatureUnitResult.Failed -> it.displayOperationFailedError()
                    }
                    it.stopLoading()
                }
            }
        }
    }

    override fun bind(view: SettingsUI4LocationExtraView?) {
        super.bind(view)
        // The collector below first gets whatever the flow holds when it starts, which is the
        // empty item list if this fetch has not finished yet.
        presenterScope.launch { domainData.value = getLocationDataInteractor.execute(LocationIdentifier(locationId)) }
        domainData.map { data -> data?.let { viewDataConverter.convert(it) } ?: SettingsUI4LocationExtraViewData(emptyList()) }
            .onEach { view?.setData(it) }
            .launchIn(presenterScope)
        view?.setActionListener(actionListener)
    }

    override fun unbind() {
        super.unbind()
        view?.setActionListener(null)
    }
}
