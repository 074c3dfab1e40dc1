/*
 * Shows the ambient light sensor's settings as a list of entry items and passes user changes to an
 * action listener. createPresenter builds the presenter from the device. Once setActionListener
 * has been called, onViewCreated creates the reusable items. setAmbientLightSeekbarRange creates
 * the seek bar, and setAmbientLightSensorState rebuilds the visible list from those stored items.
 * Each click or seek callback matches the item it receives against the stored fields and sends the
 * new value to the listener. The range must be set before a state arrives, or the seek bar item is
 * still null and is left out of the list.
 */
package com.lansalor.app.settings.sensor.light.ui

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.DrawableCompat
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.sensor.base.BaseSensorSettingsFragment
import com.lansalor.app.settings.sensor.light.domain.interactor.GetLightSensorSettingsInteractorFactory
import com.lansalor.app.settings.sensor.light.domain.interactor.UpdateLightSensorSettingsInteractorFactory
import com.lansalor.app.settings.sensor.light.ui.SettingsSensorAmbientLightContract.ActionListener
import com.lansalor.app.settings.sensor.light.ui.SettingsSensorAmbientLightContract.LightSensorState
import com.lansalor.app.settings.sensor.light.ui.SettingsSensorAmbientLightContract.LightSensorState.Enabled
import com.lansalor.app.settings.sensor.light.ui.SettingsSensorAmbientLightContract.Presenter
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.sensors.SensorInfo
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.capabilities.settings.RangeHolder
import com.lansalor.ui.entryadapter.EntryItemRadio
import com.lansalor.ui.entryadapter.EntryItemSeekBar
import com.lansalor.ui.entryadapter.EntryItemSeekBarSettings
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.IRadioClickedListener
import com.lansalor.ui.entryadapter.ISeekBarChangedListener
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SectionItem
import com.lansalor.ui.entryadapter.SeparatorItem

class SettingsSensorAmbientLightFragment :
    BaseSensorSettingsFragment<Presenter>(),
    SettingsSensorAmbientLightContract.View,
    ISeekBarChangedListener,
    ISwitchClicked,
    IRadioClickedListener {

    /**
     * Stays null until setActionListener runs; every callback reaches it with a safe call, so
     * events that arrive earlier are dropped.
     */
    private var actionListener: ActionListener? = null

    override fun setActionListener(listener: ActionListener) {
        this.actionListener = listener
    }

    /**
     * These items are created once and reused on every rebuild, so the when branches in the
     * callbacks can match the instance they are given against these fields.
     */
    private var itemDetectionEnabled: EntryItemSwitch? = null
    private var itemNotificationsEnabled: EntryItemSwitch? = null
    private var itemBrightnessIncreaseSeekbar: EntryItemSeekBar? = null
    private var itemLightBrightNotificationsEnabled: EntryItemRadio? = null
    private var itemLightDarkNotificationsEnabled: EntryItemRadio? = null

    @Suppress("MagicNumber")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // No presenter was bound, so no sensor was found and itemCreator is unset.
        if (actionListener == null) return
        // All three item kinds report back to this fragment through onSeekBarChanged,
        // onSwitchClick and onRadioClick.
        setOnSeekbarChangeListener(this)
        setOnSwitchClickListener(this)
        setOnRadioClickListener(this)

        setBarTitle(getString(com.lansalor.commonresources.R.string.ad8e117cc518a6fb471808dcf5fb8e3d4))

        val desc: String = getString(com.lansalor.commonresources.R.string.af76e824969fef00ce0eed846a0f3318c)
        setHeaderDescription(desc)
        // Only the stored items get their values refreshed later; setAmbientLightSensorState
        // builds no new switch or radio items.
        itemDetectionEnabled = itemCreator.createEnableSwitchItem()

        itemNotificationsEnabled = itemCreator.createNotificationsItem()

        itemLightBrightNotificationsEnabled = itemCreator
            .createLightBrightNotificationItem()
            .also {
                val rightDrawable: Drawable =
                    getResourceDrawable(com.lansalor.app.R.drawable.ic_light_full_brightness_sun)
                // Both radio items show the same sun icon, tinted medium gray through the wrapped
                // drawable.
                val wrappedDrawable = DrawableCompat.wrap(rightDrawable)
                wrappedDrawable.setTint(getResourceColor(com.lansalor.app.R.color.medium_gray))
                it.setDrawable(wrappedDrawable)
            }

        itemLightDarkNotificationsEnabled = itemCreator
            .createLightDarkNotificationItem()
            .also {
                val rightDrawable: Drawable =
                    getResourceDrawable(com.lansalor.app.R.drawable.ic_light_full_brightness_sun)
                val wrappedDrawable: Drawable = DrawableCompat.wrap(rightDrawable)
                wrappedDrawable.setTint(
                    getResourceColor(com.lansalor.app.R.color.medium_gray)
                )
                it.setDrawable(wrappedDrawable)
            }
    }

    /**
     * The detection switch always comes first and shows whether the state is Enabled. When the
     * state is Enabled, fourteen more entries follow: the notification switch, the seek bar, then
     * two trigger groups. Each group is a section, a header and one radio, with separators between
     * them. Any stored item that is still null is skipped, so the list shrinks rather than holding
     * nulls.
     */
    override fun setAmbientLightSensorState(state: LightSensorState) {
        val creator = itemCreator
        setItems(
            listOf<Item?>(
                itemDetectionEnabled?.also { it.setSwitchOn(state is Enabled) },
            ).mapNotNull { it } +
                if (state is Enabled) {
                    listOfNotNull<Item>(
                        itemNotificationsEnabled?.also {
                            it.setSwitchOn(state.isLightChangeNotificationsEnabled)
                        },
                        itemBrightnessIncreaseSeekbar?.also { seekBar ->
                            seekBar.value = state.threshold
                            // The seek bar hides its numeric value and relies on the Dark and
                            // Bright end labels set in setAmbientLightSeekbarRange.
                            seekBar.setShowValue(false)
                        },
                        SectionItem(null),
                        SeparatorItem(),
                        creator.createTriggerHeaderItem(),
                        SeparatorItem(),
                        itemLightBrightNotificationsEnabled
                            ?.also { it.isSelected = state.isLightBrightNotificationEnabled },
                        SeparatorItem(),
                        SectionItem(null),
                        SeparatorItem(),
                        creator.createTriggerHeaderItem(),
                        SeparatorItem(),
                        itemLightDarkNotificationsEnabled
                            ?.also { it.isSelected = state.isLightDarkNotificationEnabled },
                        SeparatorItem(),
                    )
                } else {
                    // A state that is not Enabled leaves only the detection switch, shown as off.
                    listOf()
                }
        )
    }

    /**
     * Each call replaces the seek bar with a new instance that starts at range.default. The
     * threshold from the state overwrites that value only on the next setAmbientLightSensorState,
     * and the new bar is not shown until then.
     */
    override fun setAmbientLightSeekbarRange(range: RangeHolder) {
        itemBrightnessIncreaseSeekbar = EntryItemSeekBar(
            getString(com.lansalor.commonresources.R.string.a15de4b8144deb8d51d93e7b731e22b87),
            getString(com.lansalor.commonresources.R.string.af7ecc9ffdb4fe75d3a3c6a1343b1519a),
            range.default,
            range.min,
            range.max,
            range.step
        )
            .apply {
                val settings = EntryItemSeekBarSettings(false, false).also {
                    it.leftLabel = getString(com.lansalor.commonresources.R.string.cw_Dark)
                    it.rightLabel = getString(com.lansalor.commonresources.R.string.cw_Bright)
                }
                // The two ends are labelled Dark and Bright, so a higher value moves toward the
                // brighter end.
                applySettings(settings)
            }
    }

    /**
     * The matching uses equality against the stored seek bar, so a bar left over from before the
     * latest range call no longer matches and its changes are ignored. A null item or value sends
     * nothing.
     */
    override fun onSeekBarChanged(itemSeekBar: EntryItemSeekBar?) {
        when (itemSeekBar) {
            itemBrightnessIncreaseSeekbar -> {
                itemSeekBar?.value?.let { sensitivity ->
                    actionListener?.onThresholdAdjustmentAction(sensitivity)
                }
            }
            else -> {}
        }
    }

    override fun onSwitchClick(mySwitch: EntryItemSwitch?) {
        // A null switch gives null here. If it matches a still-null field in the when below, the
        // let is skipped, so nothing is sent.
        val isSwitchEnabled: Boolean? = mySwitch?.isSwitchOn
        when (mySwitch) {
            // The detection switch and the notification switch go to separate listener calls. Any
            // other switch is ignored.
            itemDetectionEnabled -> isSwitchEnabled?.let {
                actionListener?.onDetectionEnabled(it)
            }
            itemNotificationsEnabled -> isSwitchEnabled?.let {
                actionListener?.onLightChangeNotificationsEnabled(it)
            }
        }
    }

    override fun onRadioClick(myRadio: EntryItemRadio?) {
        // A radio's selected flag is sent as is. For example, selecting the bright item sends true
        // to onLightBrightNotificationEnabled, and the dark item is not touched.
        val isItemSelected = myRadio?.isSelected
        when (myRadio) {
            itemLightBrightNotificationsEnabled -> isItemSelected?.let {
                actionListener?.onLightBrightNotificationEnabled(it)
            }
            itemLightDarkNotificationsEnabled -> isItemSelected?.let {
                actionListener?.onLightDarkNotificationEnabled(it)
            }
        }
    }

    /**
     * The device must be a SensorInfo whose parent is a SecurityHub; any other device makes these
     * casts throw ClassCastException.
     */
    override fun createPresenter(bundle: Bundle, device: ArloSmartDevice): Presenter {
        val sensor = device as SensorInfo
        // The lambda calls provideUserLocationsRepository each time a factory invokes it, so the
        // repository is looked up only when it is needed.
        val getLocationsRepo: () -> UserLocationsRepository = {
            provideUserLocationsRepository()
        }
        // The same repository lookup and automations-settings function reference are passed to
        // both the read and the update interactor factories.
        val getDeviceAutomationsSettings = RoutinesModule::getDevicesAutomationsSettingsRepository
        val hub = device.parent as SecurityHub
        return SettingsSensorProfiletLightPresenter(
            sensor = sensor,
            securityHub = hub,
            getLightSensorSettingsInteractorFactory = GetLightSensorSettingsInteractorFactory(
                getLocationsRepo,
                getDeviceAutomationsSettings
            ),
            updateLightSensorSettingsInteractorFactory = UpdateLightSensorSettingsInteractorFactory(
                getLocationsRepo,
                getDeviceAutomationsSettings
            )
        )
    }
}
