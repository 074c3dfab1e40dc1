/*
 * Shows a camera's floodlight settings as a list and forwards the user's edits to a listener. The
 * camera is found through the unique id in the fragment arguments, and the screen closes itself
 * when that camera reports no floodlight capability. Values arrive through setBrightness,
 * setBehaviour and setDuration and are cached in fields. A later refresh call turns those cached
 * values into list items, so the setters must run before refresh for new values to show. Clicks,
 * seekbar moves and button presses all go through one item handler, whose action flow is
 * translated into calls on the registered change listener.
 */
package com.lansalor.app.settings.floodlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.settings.floodlight.domain.interactor.GetFloodlightDurationInteractorFactory
import com.lansalor.app.settings.floodlight.domain.interactor.UpdateFloodlightDurationSettingInteractorFactory
import com.lansalor.app.settings.floodlight.domain.interactor.provideUpdateFloodlightBehaviorValueInteractor
import com.lansalor.app.settings.floodlight.factory.FloodlightEntryItemListFactory
import com.lansalor.app.settings.floodlight.model.EntryItemArgument
import com.lansalor.app.settings.floodlight.model.FloodlightEntryItemAction
import com.lansalor.app.settings.floodlight.provider.FloodlightUIConfigProvider
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.app.routines.domain.devices.DeviceCapabilitiesProviderImpl
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.utils.lazyUnsafe
import com.lansalor.ui.view.ArloToolbar
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class SettingsFloodlightFragment : BaseSettingsListViewFragment(R.layout.settings_default_listview),
    SettingsFloodlightView {
    /**
     * Read with safe calls below, so if the binding is unavailable the list simply gets no click
     * listener.
     */
    private val binding by viewBinding(SettingsDefaultListviewBinding::bind)

    /**
     * Default until the presenter supplies a value; a null from setBrightness keeps it, so refresh
     * then renders 100.
     */
    private var brightness: Int = 100
    private var behavior: String? = null
    private var duration: Int = 10
    /**
     * Assigned in onCreateView and read by refresh, so refresh is only valid after the view has
     * been created.
     */
    private lateinit var cameraInfo: CameraInfo
    /**
     * One handler instance is shared by the item factory and by every listener set in
     * onViewCreated, so all user input lands on its single actionFlow.
     */
    private val itemHandler = SettingsFloodlightEntryItemHandler.create()
    /**
     * Lazy because it needs context and resources, which exist only once the fragment is attached.
     */
    private val entryItemListFactory: FloodlightEntryItemListFactory by lazyUnsafe {
        FloodlightEntryItemListFactory.create(
            context = context,
            resources = resources,
            itemHandler
        )
    }
    private val uiConfigProvider: FloodlightUIConfigProvider by lazy(LazyThreadSafetyMode.NONE) { FloodlightUIConfigProvider.create() }
    /**
     * Stays null until setOnFloodlightChangeListener runs; handleAction drops any action that
     * arrives before then.
     */
    private var changedListener: SettingsFloodlightChangeListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        cameraInfo = DeviceUtils.getInstance().getDeviceByUniqueId(
            arguments?.getString("com.lansalor.app.UNIQUE_ID"),
            CameraInfo::class.java
        )
        val deviceCapabilities = cameraInfo.getDeviceCapabilities()
        // Without a floodlight capability the screen finishes after a delay, and the themed
        // background is applied only when the screen stays open.
        if (deviceCapabilities?.floodlight == null) {
            delayedFinish()
        } else {
            view.setBackgroundResource(uiConfigProvider.backgroundDrawableRes)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list, its seekbars and its buttons are wired to the same handler.
        binding?.settingsListview?.onItemClickListener = itemHandler.onItemClickListener
        setOnSeekbarChangeListener(itemHandler.seekBarChangedListener)
        setButtonItemClickListener(itemHandler.onButtonItemClickListener)

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed
        // and starts again for a recreated view.
        itemHandler
            .actionFlow
            .onEach { action -> handleAction(action) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(getString(uiConfigProvider.titleRes))
    }

    override fun getListViewBundle() = ListViewBundle(R.id.settings_listview)

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*>? {
        // Resolves the camera independently of onCreateView; an unknown id yields no presenter
        // instead of failing here.
        val cameraInfo = DeviceUtils.getInstance().getDeviceByUniqueId(
            arguments?.getString("com.lansalor.app.UNIQUE_ID"),
            CameraInfo::class.java
        ) ?: return null

        // A single capabilities provider is passed to both the supported-actions interactor and
        // the duration getter.
        val deviceCapabilitiesProvider = DeviceCapabilitiesProviderImpl { DeviceUtils.getInstance() }
        return SettingsFloodlightPresenter(
            cameraInfo,
            supportedDeviceActionsSettingsInteractor = GetSupportedDeviceActionsSettingsInteractor(deviceCapabilitiesProvider),
            updateFloodlightBehaviorValueInteractor = provideUpdateFloodlightBehaviorValueInteractor(),
            getFloodlightDurationInteractorFactory = GetFloodlightDurationInteractorFactory(
                { provideUserLocationsRepository() },
                { RoutinesModule.getDevicesAutomationsSettingsRepository(it) },
                deviceCapabilitiesProvider
            ),
            updateFloodlightDurationSettingInteractorFactory = UpdateFloodlightDurationSettingInteractorFactory(
            { provideUserLocationsRepository() },
                { RoutinesModule.getDevicesAutomationsSettingsRepository(it) }
            ),
        )
    }

    /**
     * Rebuilds the whole item list from the cached brightness, behavior and duration plus the two
     * arguments, replacing whatever items were shown before.
     */
    override fun refresh(
        isRoutinesEnabledForDevice: Boolean,
        lightOnAutomationSettings: LightOnAutomationSettings?
    ) {
        val argument = EntryItemArgument(
            cameraInfo = cameraInfo,
            brightness = brightness,
            behavior = behavior,
            duration = duration,
            lightOnAutomationSettings = lightOnAutomationSettings,
            isRoutinesEnabledForDevice = isRoutinesEnabledForDevice
        )
        setItems(entryItemListFactory.createEntryItems(argument))
    }

    override fun setOnFloodlightChangeListener(listener: SettingsFloodlightChangeListener) {
        this.changedListener = listener
    }

    override fun setBrightness(brightness: Int?) {
        // A null brightness leaves the previous value in place rather than clearing it.
        brightness?.let { this.brightness = it }
    }

    override fun setBehaviour(behavior: String) {
        this.behavior = behavior
    }

    /**
     * Like setBrightness, null keeps the last known duration, starting from the default of 10.
     */
    override fun setDuration(duration: Int?) {
        duration?.let { this.duration = it }
    }

    /**
     * Each item action maps to exactly one listener callback; seekbar actions pass their raw
     * seekBarValue through, and action types not listed are ignored.
     */
    private fun handleAction(action: FloodlightEntryItemAction) {
        when (action) {
            FloodlightEntryItemAction.BehaviorClicked -> {
                changedListener?.onBehaviorSelected()
            }
            FloodlightEntryItemAction.DurationClicked -> {
                changedListener?.onDurationSelected()
            }
            FloodlightEntryItemAction.ResetToDefaultClicked -> {
                changedListener?.onResetToDefaultDuration()
            }
            is FloodlightEntryItemAction.BehaviorItemSelected -> {
                changedListener?.onBehaviorItemSelected(action.behaviorValue)
            }
            FloodlightEntryItemAction.DuskToDownClicked -> {
                changedListener?.onDuskToDawnSelected()
            }
            is FloodlightEntryItemAction.BrightnessChanged -> {
                changedListener?.onBrightnessChanged(action.seekBarValue)
            }
            is FloodlightEntryItemAction.DurationChanged -> {
                changedListener?.onDurationChanged(action.seekBarValue)
            }
            else -> Unit
        }
    }
}
