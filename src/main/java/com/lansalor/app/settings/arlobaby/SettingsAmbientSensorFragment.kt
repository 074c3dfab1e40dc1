/*
 * Shows a list of ambient sensor entries for a camera whose id comes from the fragment arguments.
 * createPresenter finds the camera by the id stored under "com.lansalor.app.UNIQUE_ID" and returns
 * null when no camera matches. The presenter then calls setActionListener and setSensorsEnabled to
 * build the rows. onItemClick compares the tapped item with the stored entries and forwards the
 * match to the listener.
 */
package com.lansalor.app.settings.arlobaby

import android.os.Bundle

import com.lansalor.app.R
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.base.view.SettingsListView
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.view.ArloToolbar

class SettingsAmbientSensorFragment :
    BaseSettingsListViewFragment(R.layout.settings_default_listview),
    SettingsAmbientSensorContract.View, SettingsListView.OnItemClickListener {

    private val itemCreator: SettingsAmbientSensorItemCreator =
        SettingsAmbientSensorItemCreator()
    /**
     * These fields hold the entries last added to the list so onItemClick can recognise a tap; a
     * sensor that was never enabled leaves its field null, so no tap can match it.
     */
    private var temperatureItem: EntryItem? = null
    private var humidityItem: EntryItem? = null
    private var airQualityItem: EntryItem? = null
    private var actionListener: SettingsAmbientSensorContract.ActionListener? = null

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this registration onItemClick is never called and taps are ignored.
        setOnItemClickListener(this)
    }

    override fun setSensorsEnabled(
        isTemperatureEnabled: Boolean,
        isHumidityEnabled: Boolean,
        isAirQualityEnabled: Boolean
    ) {
        val list: ArrayList<Item> = arrayListOf<Item>()
        // The separator is always added first, so with all three flags false the list holds only
        // the separator.
        list.add(itemCreator.createSeparatorItem())
        if(isTemperatureEnabled) {
            // Every call creates a new entry and replaces the stored one, keeping the field equal
            // to what is actually shown.
            temperatureItem = itemCreator.createTemperatureItem(requireContext())
            temperatureItem?.let { list.add(it) }
        }
        if(isHumidityEnabled) {
            humidityItem = itemCreator.createHumidityItem(requireContext())
            humidityItem?.let { list.add(it) }
        }
        if(isAirQualityEnabled) {
            airQualityItem = itemCreator.createAirQualityItem(requireContext())
            airQualityItem?.let { list.add(it) }
        }

        // Rows come out in a fixed order with disabled sensors skipped; for example, temperature
        // false and humidity and air quality true gives separator, humidity, air quality.
        setItems(list)
    }

    override fun createRouter(): SettingsAmbientSensorContract.Router {
        return SettingsAmbientSensorRouter(navigator)

    }
    override fun setActionListener(actionListener: SettingsAmbientSensorContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun createPresenter(argumentsBundle: Bundle?): SettingsAmbientSensorPresenter? {
        // With no arguments the id is null and the lookup receives null.
        val uniqueId = argumentsBundle?.getString("com.lansalor.app.UNIQUE_ID")
        val camera = DeviceUtils.getInstance()
            .getDeviceByUniqueId(uniqueId, CameraInfo::class.java)
        return if (camera != null) SettingsAmbientSensorPresenter(camera) else null
    }

    override fun getListViewBundle(): ListViewBundle {
        return ListViewBundle(R.id.settings_listview)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(com.lansalor.commonresources.R.string.sensor_chart_edit_sensor_settings_title_sensor_settings))
    }

    /**
     * The checks run in order and the first match wins; taps on the separator match nothing and do
     * nothing.
     */
    override fun onItemClick(item: Item) {
        if(item == temperatureItem) {
            actionListener?.onTemperatureAction()
        } else if(item == humidityItem) {
            actionListener?.onHumidityAction()
        } else if(item == airQualityItem) {
            actionListener?.onAirQualityAction()
        }
    }

}
