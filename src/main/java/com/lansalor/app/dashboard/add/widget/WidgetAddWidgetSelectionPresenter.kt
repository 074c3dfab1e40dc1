/*
 * Works out which widgets a device can offer and marks the ones the dashboard already holds for
 * it. onViewVisible looks up the device and builds options through getWidgetOptions, which joins
 * getWidgetTypes with the dashboard's current widgets, then shows them. onDoneClick asks the view
 * to save and close. Both run in presenterScope.
 */
package com.lansalor.app.dashboard.add.widget

import com.lansalor.app.dashboard.interactor.GetWidgetsOnDashboardInteractor
import com.lansalor.app.widget.sensors.SensorStatusProvider
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.dashboard.data.DashboardItemType
import com.lansalor.dashboard.repository.DashboardRepository
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.camera.SensorConfig
import com.lansalor.devices.module.BaseArloDeviceModule
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.security.siren.SecuritySirenInfo
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.devices.widget.sensors.SensorStatus
import com.lansalor.logger.ArloLog
import kotlinx.coroutines.launch

/**
 * Offers the widgets the device can show; a widget this device already has on the dashboard is
 * listed as existing and cannot be chosen again.
 */
class WidgetAddWidgetSelectionPresenter(
    private val deviceUniqueId: String?,
    private val dashboardId: String,
    private val dashboardRepository: DashboardRepository,
    private val deviceUtils: DeviceUtils,
    private val sensorStatusProvider: SensorStatusProvider
) : WidgetAddWidgetSelectionContract.Presenter() {

    override fun onViewVisible() {
        presenterScope.launch {
            // If no device matches the id, or the match is not a BaseArloDeviceModule, nothing is
            // shown and no item is selected.
            val device = deviceUtils.getDeviceByUniqueId(deviceUniqueId) as? BaseArloDeviceModule ?: return@launch
            val widgetOptions = getWidgetOptions(device)
            view?.showItems(device, widgetOptions, device.deviceName.orEmpty())
            // The first option that can be added is preselected.
            widgetOptions.firstOrNull { !it.isDisabled && !it.exists }?.let {
                view?.showSelectedItem(it.itemType)
            }
        }
    }

    override fun onItemSelected(type: Int) {
        view?.showSelectedItem(type)
    }

    override fun onDoneClick(type: Int) {
        view?.startLoading()
        presenterScope.launch {
            // A failure in saveWidget skips stopLoading and finish inside the block. The handler
            // hides the loading view and logs the error, leaving the page open so the user can try
            // again.
            kotlin.runCatching {
                view?.run {
                    saveWidget(type)
                    stopLoading()
                    finish()
                }
            }.onFailure {
                view?.stopLoading()
                ArloLog.e(TAG, "Error adding new widget", it)
            }
        }
    }

    override fun onCancelClick() {

    }

    /**
     * No option is marked disabled here, so isDisabled keeps its default false. Example: a camera
     * with a floodlight and a large streaming widget already on this dashboard gives
     * LARGE_CAMERA_STREAMING (exists), MEDIUM_CAMERA_STREAMING and SMALL_FLOODLIGHT.
     */
    private suspend fun getWidgetOptions(device: BaseArloDeviceModule): List<WidgetOption> {
        // A null widget list counts as empty, and only widgets whose deviceUniqueId matches this
        // device are compared.
        val existingTypes = GetWidgetsOnDashboardInteractor(dashboardRepository, dashboardId).invoke()
            .orEmpty()
            .filter { it.deviceUniqueId == device.uniqueId }
            .map { DashboardItemType.convert(it.size, it.characteristic) }
        // distinct merges repeated types. For instance, a device whose statuses include both Door
        // and Window produces a single SMALL_ACCESS option.
        return getWidgetTypes(device).distinct().map { type ->
            WidgetOption(type, exists = type in existingTypes)
        }
    }

    private suspend fun getWidgetTypes(device: BaseArloDeviceModule): List<Int> = when (device) {
        is CameraInfo -> {
            val sensorConfigs = device.propertiesData.mapSensorConfigs.orEmpty()
            listOfNotNull(
                DashboardItemType.LARGE_CAMERA_STREAMING,
                DashboardItemType.MEDIUM_CAMERA_STREAMING,
                DashboardItemType.SMALL_FLOODLIGHT.takeIf { device.floodlight != null },
                DashboardItemType.SMALL_TEMPERATURE.takeIf { sensorConfigs.containsKey(SensorConfig.SENSOR_TYPE.temperature) },
                DashboardItemType.SMALL_AIR_QUALITY.takeIf { sensorConfigs.containsKey(SensorConfig.SENSOR_TYPE.airQuality) },
                DashboardItemType.SMALL_HUMIDITY.takeIf { sensorConfigs.containsKey(SensorConfig.SENSOR_TYPE.humidity) }
            )
        }
        is SensorInfo -> sensorStatusProvider.getSensorStatus(device).mapNotNull { it.toWidgetType() }
        is SecurityHub -> sensorStatusProvider.getSensorStatus(device).mapNotNull { it.toWidgetType() }
        is SecuritySirenInfo -> listOf(DashboardItemType.SMALL_SIREN)
        else -> emptyList()
    }

    /**
     * Light and Error statuses map to no widget and are dropped by mapNotNull; door, window and
     * garage all share the access widget.
     */
    private fun SensorStatus.toWidgetType(): Int? = when (this) {
        is SensorStatus.Door, is SensorStatus.Window, is SensorStatus.Garage -> DashboardItemType.SMALL_ACCESS
        is SensorStatus.Motion -> DashboardItemType.SMALL_MOTION
        is SensorStatus.Water -> DashboardItemType.SMALL_WATER_LEAK
        is SensorStatus.Brightness -> DashboardItemType.SMALL_BRIGHTNESS
        is SensorStatus.Alarm -> DashboardItemType.SMALL_SMOKE
        is SensorStatus.Temperature -> DashboardItemType.SMALL_TEMPERATURE
        is SensorStatus.AirQuality -> DashboardItemType.SMALL_AIR_QUALITY
        is SensorStatus.Humidity -> DashboardItemType.SMALL_HUMIDITY
        is SensorStatus.Light, SensorStatus.Error -> null
    }
}
