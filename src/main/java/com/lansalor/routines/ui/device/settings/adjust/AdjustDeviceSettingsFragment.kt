/*
 * Shows a list of setting entries for one device's automation action and feeds user edits back to
 * a presenter. The presenter is built from the navigation arguments and pushes the device name,
 * settings and selections into setAdjustableDeviceSettings, which builds entry items and sets a
 * new list adapter. Seekbar, switch and click events go through the shared handlers and the item
 * factories into the presenter's ActionListener. Save and delete end in finishWithResult or
 * finishWithActionDelete, which post the action as a fragment result on the activity's fragment
 * manager and then pop the back stack.
 */
package com.lansalor.routines.ui.device.settings.adjust

import com.lansalor.routines.domain.device.DeviceId
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.lansalor.routines.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.AdjustDeviceSettingsFragmentBinding
import com.lansalor.routines.domain.common.actions.ChangeDeviceAutomationSettingsAction
import com.lansalor.routines.domain.common.actions.DeviceActionType
import com.lansalor.routines.domain.device.settings.Setting
import com.lansalor.routines.domain.device.settings.SettingsConfigurable
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceByDeviceIdInteractor
import com.lansalor.routines.ui.device.factory.AdjustableAutomationSettings
import com.lansalor.routines.ui.device.factory.AdjustableDeviceSettingsActionListener
import com.lansalor.routines.ui.device.factory.AdjustableDeviceSettingsEntryItemsFactory
import com.lansalor.routines.ui.device.factory.LightAdjustableSettingsEntryItemsFactory
import com.lansalor.routines.ui.device.factory.LightOnAutomationSirenFlashFactory
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper
import com.lansalor.routines.ui.device.settings.defaultmode.factory.LightSettingsColorEntryItemFactory
import com.lansalor.routines.ui.device.settings.defaultmode.factory.LightSettingsFlashEntryItemFactory
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSeekbarHandler
import com.lansalor.ui.entryadapter.EntryAdapterItemSwitchHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.navigation.navigateWith
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

/**
 * Acts both as the MVP view and, through getRouter, as the router that opens the color settings
 * screen.
 */
public class AdjustDeviceSettingsFragment :
    BaseNavigationViewFragment<AdjustDeviceSettingsContract.View, AdjustDeviceSettingsContract.Presenter>(),
    AdjustDeviceSettingsContract.View {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every view access uses a safe call and
     * becomes a no-op while no view exists.
     */
    private var binding: AdjustDeviceSettingsFragmentBinding? = null

    /**
     * Supplied by the presenter through setActionListener; while it is null, user events and color
     * results are dropped.
     */
    private var actionListener: AdjustDeviceSettingsContract.ActionListener? = null

    /**
     * Handles seekbar actions like dragging etc.
     */
    private val seekbarHandler = EntryAdapterItemSeekbarHandler()

    /**
     * Handles item clicks etc. general item interests
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    /**
     * Handles switches in particular.
     */
    private val switchHandler = EntryAdapterItemSwitchHandler()

    /**
     * The factories below are lazy because requireContext() throws before the fragment is
     * attached, so they cannot be built when the fragment is constructed.
     */
    private val lightOnAutomationSirenFlashFactory: LightOnAutomationSirenFlashFactory by lazy { LightOnAutomationSirenFlashFactory() }
    /**
     * Shares clickHandler with the settings list, so clicks on color entries reach the same
     * handler as other item clicks.
     */
    private val lightSettingsColorEntryItemFactory: LightSettingsColorEntryItemFactory by lazy { LightSettingsColorEntryItemFactory(requireContext(), clickHandler, HexColorToRgbColorMapper()) }
    private val lightSettingsFlashEntryItemFactory: LightSettingsFlashEntryItemFactory by lazy { LightSettingsFlashEntryItemFactory(requireContext()) }

    /**
     * One instance is passed to both the light settings factory and the outer entry factory, so
     * both map color options the same way.
     */
    private val defaultColorModeAdapter by lazy { DefaultCapabilitiesColorOptionToColorModeAdapter() }

    /**
     * Passed arguments via navigation controller
     */
    private val args: AdjustDeviceSettingsFragmentArgs by navArgs()

    /**
     * The result listener is registered on the activity's fragment manager with this fragment as
     * lifecycle owner, so results are delivered only while the fragment is at least started.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // receives the light color mode chosen on the color settings screen
        requireActivity().supportFragmentManager.setFragmentResultListener(
            "COLOR_MODE_REQUEST_KEY",
            this
        ) { _, bundle ->
            val setting =
                bundle.getSerializable("COLOR_MODE_RESULT_COLOR_SETTING_KEY") as LightColorModeSetting

            // The bundle must hold a LightColorModeSetting under that key, or the cast throws; the
            // value is always reported as a change to the LightOn action.
            actionListener?.onSettingChanged(DeviceActionType.LightOn, setting)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = AdjustDeviceSettingsFragmentBinding.inflate(inflater)

        // The menu provider uses viewLifecycleOwner, which is already available inside
        // onCreateView, so it is removed together with the view.
        setupToolbar()

        binding.settings.setOnItemClickListener(clickHandler)

        binding.saveAction.setOnClickListener {
            actionListener?.onSave()
        }

        binding.deleteAction.setOnClickListener {
            actionListener?.onDelete()
        }

        // Stored only after all listeners are attached, so other methods never see a
        // half-configured binding.
        this.binding = binding

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the reference so a destroyed view is not kept alive; later presenter calls then do
        // nothing.
        binding = null
    }

    private fun setupToolbar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        addMenuProvider(onMenuItemSelected = { menu ->
            when (menu.itemId) {
                // Up navigation runs the same finish() as saving, so it uses the same back-stack
                // rule; returning true consumes the event.
                android.R.id.home -> {
                    finish()

                    true
                }
                else -> false
            }
        }, owner = viewLifecycleOwner, state = Lifecycle.State.RESUMED)
    }

    /**
     * args.action may be null, which finish() also treats as its own case; the capabilities
     * provider is passed as its current value, not as the provider.
     */
    override fun createPresenter(): AdjustDeviceSettingsContract.Presenter {
        return AdjustDeviceSettingsPresenter(
            args.deviceId,
            args.action,
            RoutinesModule.deviceCapabilitiesProvider.value,
            GetDeviceByDeviceIdInteractor(devicesProvider = RoutinesModule.devicesProvider)
        )
    }

    override fun getRouter(): AdjustDeviceSettingsContract.Router {
        return object : AdjustDeviceSettingsContract.Router {
            /**
             * Wraps the plain string id back into DeviceId, which is what the generated navigation
             * direction expects.
             */
            override fun toColorSettings(
                deviceId: String,
                action: ChangeDeviceAutomationSettingsAction
            ) {
                AdjustDeviceSettingsFragmentDirections.actionAdjustableDeviceSettingsToColorSettingsFragment(
                    DeviceId(deviceId),
                    action
                ).navigateWith(findNavController())
            }
        }
    }

    override fun setActionListener(actionListener: AdjustDeviceSettingsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Each call builds a fresh item list and a new adapter, so repeated calls replace the whole
     * list and do not merge with it.
     */
    override fun setAdjustableDeviceSettings(
        deviceName: String,
        adjustableAutomationSettings: AdjustableAutomationSettings,
        selectedConfigurations: List<SettingsConfigurable>,
        changedDeviceSettings: List<ChangeDeviceAutomationSettingsAction.Change>,
        isSirenChime: Boolean
    ) {
        // create items
        val items = AdjustableDeviceSettingsEntryItemsFactory(
            requireContext(),
            deviceName,
            adjustableAutomationSettings = adjustableAutomationSettings,
            changeDeviceSettings = changedDeviceSettings,
            selectedConfigurations,
            seekbarHandler,
            switchHandler,
            actionListener = object : AdjustableDeviceSettingsActionListener {
                override fun onSettingChanged(
                    configurationKey: SettingsConfigurable,
                    setting: Setting<*>
                ) {
                    // Reads the fragment's listener at event time, so a listener set after the
                    // items were built is still reached.
                    this@AdjustDeviceSettingsFragment.actionListener?.onSettingChanged(
                        configurationKey,
                        setting
                    )
                }

                override fun onConfigurationSelected(
                    configurationKey: SettingsConfigurable,
                    isSelected: Boolean
                ) {
                    this@AdjustDeviceSettingsFragment.actionListener?.onConfigurationSelected(
                        configurationKey,
                        isSelected
                    )
                }

                override fun onColorSettings(configurationKey: SettingsConfigurable) {
                    // The configuration key is dropped because the presenter's onColorSettings
                    // takes no arguments.
                    this@AdjustDeviceSettingsFragment.actionListener?.onColorSettings()
                }
            },
            isSirenChime,
            lightOnAutomationSirenFlashFactory,
            LightAdjustableSettingsEntryItemsFactory(
                context = requireContext(),
                seekbarHandler,
                lightSettingsColorEntryItemFactory = lightSettingsColorEntryItemFactory,
                lightSettingsFlashEntryItemFactory = lightSettingsFlashEntryItemFactory,
                defaultColorModeAdapter = defaultColorModeAdapter
            ),
            defaultColorModeAdapter = defaultColorModeAdapter,
            clickHandler = clickHandler
        ).create()

        // setup entry adapter
        binding?.settings?.run {
            // Copies the items into an ArrayList because EntryAdapter is constructed with one;
            // seekbar and switch handlers are the same instances given to the factories.
            val entryAdapter = EntryAdapter(requireContext(), ArrayList(items)).apply {
                setOnSeekBarChangedListener(seekbarHandler)

                setOnSwitchClickedListener(switchHandler)
            }

            adapter = entryAdapter

            // The title is set only when a binding exists, inside the same safe call as the
            // adapter.
            supportActionBar?.setTitle(deviceName)
        }
    }

    /**
     * Shows / hides the button
     */
    override fun setActionDeleteAvailable(isAvailable: Boolean) {
        // Hidden when the presenter reports that delete is not available.
        binding?.deleteAction?.isVisible = isAvailable
    }

    override fun finishWithActionDelete(action: ChangeDeviceAutomationSettingsAction) {
        // Delete and save differ only in the request key; both put the action under
        // ACTION_RESULT_KEY, so a listener tells them apart by key.
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_DELETE_REQUEST_KEY",
            bundleOf(
                "ACTION_RESULT_KEY" to action
            )
        )

        // The result is posted before popping, so the earlier screen receives it when it resumes.
        finish()
    }

    override fun finishWithResult(action: ChangeDeviceAutomationSettingsAction) {
        requireActivity().supportFragmentManager.setFragmentResult(
            "ACTION_FRAGMENT_REQUEST_KEY",
            bundleOf(
                "ACTION_RESULT_KEY" to action
            )
        )

        finish()
    }

    /**
     * When no action was passed in, pops up to and including deviceActionsTypeFragment, skipping
     * the type picker as well. When an action was passed, only this screen is popped.
     */
    override fun finish() {
        when (args.action) {
            null -> {
                findNavController().popBackStack(
                    R.id.deviceActionsTypeFragment,
                    true // also pops the device actions type fragment itself
                )
            }
            else -> {
                // Returns to whatever screen opened this one.
                findNavController().popBackStack()
            }
        }
    }

    override fun startLoading() {
        // Shows the progress view inside the included progress layout; nothing happens if the view
        // is gone.
        binding?.progressLayout?.progress?.isVisible = true
    }

    override fun stopLoading() {
        // Hides the same progress view that startLoading shows.
        binding?.progressLayout?.progress?.isVisible = false
    }
}
