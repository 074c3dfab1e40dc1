/*
 * Shows the default-mode settings screen as a list of entry rows and implements the contract's
 * View. It creates its presenter from the `deviceId` navigation argument and shared module
 * objects. The presenter hands data to `setDeviceSettings`, which rebuilds the whole list through
 * the item factories. Row edits come back through an inner listener and are forwarded to whatever
 * `actionListener` is set at that moment. The view binding exists only between `onCreateView` and
 * `onDestroyView`, and every binding access uses safe calls, so updates outside that window do
 * nothing.
 */
package com.lansalor.routines.ui.device.settings.defaultmode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.RoutinesDefaultModeSettingsFragmentBinding
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.common.triggers.TriggerType
import com.lansalor.routines.domain.device.DeviceId
import com.lansalor.routines.domain.device.capabilities.interactor.GetSupportedDeviceTriggersInteractor
import com.lansalor.routines.domain.device.capabilities.settings.DeviceActionAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.DeviceSensorAutomationSettings
import com.lansalor.routines.domain.device.settings.AutomationSettings
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.ActionSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper
import com.lansalor.routines.ui.device.settings.defaultmode.factory.DefaultModeSettingsEntryItemsFactory
import com.lansalor.routines.ui.device.settings.defaultmode.factory.LightSettingsColorEntryItemFactory
import com.lansalor.routines.ui.device.settings.defaultmode.factory.LightSettingsFlashEntryItemFactory
import com.lansalor.routines.ui.utils.requireSettingsFragmentHost
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith

class DefaultModeSettingsFragment :
    BaseNavigationViewFragment<DefaultModeSettingsContract.View, DefaultModeSettingsContract.Presenter>(),
    DefaultModeSettingsContract.View {
    /**
     * Read lazily from the fragment's arguments; `createPresenter` reads `deviceId` from it, so
     * the arguments must carry that key or creation throws.
     */
    private val args: DefaultModeSettingsFragmentArgs by navArgs()

    /**
     * This one click handler is set as the list's item click listener and is also passed to the
     * color factory and the entry factory, so both sides share the same instance.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * Shared between the entry factory and each `EntryAdapter` built in `setDeviceSettings`, which
     * registers it as the seek bar listener.
     */
    private val seekbarHandler = EntryAdapterItemSeekbarHandler()

    /**
     * Nullable because `onDestroyView` clears it. `startLoading`, `stopLoading` and the list
     * update silently skip when no view exists.
     */
    private var binding: RoutinesDefaultModeSettingsFragmentBinding? = null

    /**
     * Stays null until the presenter sets it. Every forward below uses a safe call, so events
     * raised while it is null are dropped.
     */
    private var actionListener: DefaultModeSettingsContract.ActionListener? = null

    /**
     * The getter builds a new Router object on each read. That object keeps no state and looks up
     * the settings host or nav controller only when a method is called.
     */
    override val router: DefaultModeSettingsContract.Router
        get() = object : DefaultModeSettingsContract.Router {
            override fun toMotionDetectionTest(deviceUniqueId: String) {
                requireSettingsFragmentHost().redirectToMotionDetectionTestFragment(deviceUniqueId)
            }

            override fun toLightColorSettings(deviceId: DeviceId) {
                val action =
                    DefaultModeSettingsFragmentDirections.defaultModeSettingsFragmentToLightColorSettings(
                        deviceId
                    )
                // `findNavController()` throws if this fragment is not inside a navigation host.
                action.navigateWith(findNavController())
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RoutinesDefaultModeSettingsFragmentBinding.inflate(inflater)
        binding?.apply {
            settings.onItemClickListener = clickHandler

            toolbar.apply {
                // The toolbar's navigation icon goes through `finish`, which uses the activity's
                // back handling.
                setNavigationOnClickListener { finish() }
                title = getString(R.string.ac8d25ba5e8420de4f5bbc5d39b30f642)
            }
        }

        return binding?.root
    }

    override fun setActionListener(actionListener: DefaultModeSettingsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setDeviceSettings(
        supportedAutomationSensorSettings: Map<SensorType, DeviceSensorAutomationSettings?>,
        supportedAutomationActionSettings: Map<DeviceActionType, DeviceActionAutomationSettings?>,
        deviceSettings: AutomationSettings,
        supportedAutomationTests: Set<SensorType>,
        supportedDeviceTriggers: List<TriggerType>
    ) {
        // `requireContext()` throws if the fragment is not attached, so the presenter must call
        // this method only while the fragment is attached.
        val context = requireContext()

        val colorFactory =
            LightSettingsColorEntryItemFactory(context, clickHandler, HexColorToRgbColorMapper())
        val flashFactory = LightSettingsFlashEntryItemFactory(context)
        val adapter = DefaultCapabilitiesColorOptionToColorModeAdapter()

        // `create()` returns the complete row list for the current data. Each call builds new
        // factories and rows rather than updating the old ones.
        val entryItems = DefaultModeSettingsEntryItemsFactory(
            context,
            deviceSettings,
            supportedAutomationSensorSettings.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
            supportedAutomationTests,
            supportedDeviceTriggers,
            supportedAutomationActionSettings.mapNotNull { (k, v) -> v?.let { k to it } }.toMap(),
            seekbarHandler,
            object : DefaultModeSettingsEntryItemsFactory.ActionListener {
                override fun onSensorSettingChanged(
                    configurationKey: SettingsConfigurable,
                    setting: SensorSetting<*>
                ) {
                    actionListener?.onSensorSettingChanged(configurationKey, setting)
                }

                override fun onActionSettingChanged(
                    configurationKey: SettingsConfigurable,
                    setting: ActionSetting<*>
                ) {
                    actionListener?.onActionSettingChanged(configurationKey, setting)
                }

                override fun onMotionDetectionTest() {
                    actionListener?.onMotionDetectionTest()
                }

                override fun onEditColorMode() {
                    actionListener?.onEditColorMode()
                }
            },
            clickHandler,
            flashFactory,
            colorFactory,
            adapter
        ).create()

        binding?.run {
            // Replaces any previous adapter with a new one over a copied `ArrayList`. The seek bar
            // handler is attached here because each new adapter starts without it.
            settings.adapter = EntryAdapter(context, ArrayList(entryItems)).also {
                it.setOnSeekBarChangedListener(seekbarHandler)
            }
        }
    }

    override fun finish() {
        requireActivity().onBackPressed()
    }

    override fun startLoading() {
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * The same `args.deviceId` goes to the presenter and to the triggers interactor, so both refer
     * to the one device this screen was opened for.
     */
    override fun createPresenter(): DefaultModeSettingsContract.Presenter {

        return DefaultModeSettingsPresenter(
            args.deviceId,
            RoutinesModule.automationSettingsRepository,
            RoutinesModule.deviceCapabilitiesProvider.value,
            GetDeviceByDeviceIdInteractor(RoutinesModule.devicesProvider),
            GetSupportedDeviceTriggersInteractor(
                args.deviceId,
                RoutinesModule.deviceCapabilitiesProvider.value
            )
        )
    }

    override fun onDestroyView() {
        // Cleared before `super` so the destroyed view hierarchy is not kept alive by this
        // fragment. Later binding accesses then become no-ops.
        binding = null
        super.onDestroyView()
    }
}
