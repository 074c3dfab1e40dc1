/*
 * Shows and edits the colour settings of one device's light as the view half of an MVP screen
 * whose presenter is built in createPresenter. The presenter calls setLightColorSettings, which
 * asks Ux4LightColorModeItemsFactory for UI items for the selected mode, converts each into entry
 * items and shows them in a fresh EntryAdapter. Every user action from those items is forwarded to
 * actionListener, so nothing reaches the presenter until setActionListener has been called. A
 * colour chosen in the picker comes back as a fragment result under REQUEST_KEY, registered in
 * onCreate and cleared in onDestroy, and is passed on as onColorChanged.
 */
package com.lansalor.routines.ui.device.settings.defaultmode.color

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.navArgs
import com.lansalor.commonresources.R
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.databinding.RoutinesLightColorSettingsLayoutBinding
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.capabilities.settings.interactor.GetSupportedDeviceActionsSettingsInteractor
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceAutomationSettingsInteractor
import com.lansalor.routines.domain.di.component.RoutinesApiPublicComponentHolder
import com.lansalor.routines.ui.device.settings.defaultmode.adapter.DefaultCapabilitiesColorOptionToColorModeAdapter
import com.lansalor.routines.ui.utils.requireSettingsFragmentHost
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment

internal class Ux4LightColorSettingsFragment :
    BaseNavigationViewFragment<Ux4LightColorSettingsContract.View, Ux4LightColorSettingsContract.Presenter>(),
    Ux4LightColorSettingsContract.View {

    /**
     * Every callback reads this with ?., so events that arrive while it is null are dropped
     * silently.
     */
    private var actionListener: Ux4LightColorSettingsContract.ActionListener? = null
    private val args: Ux4LightColorSettingsFragmentArgs by navArgs()
    /**
     * One handler instance is set as the list's item click listener and also passed to every
     * converted entry, so all entry clicks route through it.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    private val binding: RoutinesLightColorSettingsLayoutBinding? by viewBinding(
        RoutinesLightColorSettingsLayoutBinding::bind
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragmentManager = requireActivity().supportFragmentManager
        // Registered on the activity's fragment manager rather than this fragment's child manager,
        // because the picker is opened through the settings host and posts its result at activity
        // level under the same key.
        fragmentManager.setFragmentResultListener(REQUEST_KEY, this) { _, bundle ->
            val color = bundle.getInt(RESULT_COLOR_KEY)
            // The result must carry a ColorIndex: a missing entry makes this non-null cast fail.
            val colorIndex = bundle.getSerializable(RESULT_COLOR_INDEX_KEY) as ColorIndex
            actionListener?.onColorChanged(color, colorIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        val fragmentManager = requireActivity().supportFragmentManager
        // Clearing in onDestroy keeps a later instance of this screen from sharing a stale
        // listener on the activity-wide key.
        fragmentManager.clearFragmentResultListener(REQUEST_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = RoutinesLightColorSettingsLayoutBinding.inflate(inflater).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the binding is null, none of the toolbar or list wiring happens.
        binding?.let {
            it.toolbar.setNavigationOnClickListener { finish() }
            it.toolbar.title = getString(R.string.cw_color)
            it.settings.onItemClickListener = clickHandler
        }
    }

    override fun setActionListener(actionListener: Ux4LightColorSettingsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    /**
     * Each call rebuilds the whole list and replaces the adapter, so the presenter must pass the
     * complete current state, not just the changed part.
     */
    override fun setLightColorSettings(
        colorSettings: LightOnAutomationSettings.ColorSettings,
        selectedColorMode: LightColorModeSetting.ColorMode
    ) {
        val context = requireContext()
        val entries = Ux4LightColorModeItemsFactory(
            context = context,
            colorSettings = colorSettings,
            hexColorIntToRgbColorMapper = HexColorToRgbColorMapper(),
            actionListener = object : Ux4LightColorModeItemsFactory.ActionListener {
                override fun onColorModeChanged(colorMode: ColorModeItem.ColorMode) {
                    actionListener?.onColorModeChanged(colorMode)
                }

                // A colour tap goes to the presenter as onColorAction rather than opening the
                // picker here; the presenter decides whether to call router.toColorPicker.
                override fun onColorItemClicked(colorIndex: ColorIndex) {
                    actionListener?.onColorAction(colorIndex)
                }

                override fun onBeamWidthChanged(pattern: LightColorModeSetting.ColorMode.White.Pattern) {
                    actionListener?.onBeamWidthChanged(pattern)
                }

                override fun onCycleRateChanged(cycleRate: Int) {
                    actionListener?.onCycleRateChanged(cycleRate)
                }
            }
        )
            .create(selectedColorMode)
            .map {
                // Each UI item gets its own converter, but all converters share clickHandler so
                // clicks reach the same listener.
                Ux4LightColorSettingsUiItemToEntryItemAdapter(
                    context = requireContext(),
                    itemClickHandler = clickHandler
                ).convert(it)
            }
            .flatten()

        // The entries are copied into an ArrayList before they go to EntryAdapter.
        binding?.settings?.adapter = EntryAdapter(this.context, ArrayList(entries))
    }

    /**
     * The device id is passed twice: as its raw value to the presenter and as the DeviceId wrapper
     * to the settings interactor.
     */
    override fun createPresenter(): Ux4LightColorSettingsContract.Presenter = Ux4LightColorSettingsPresenter(
        deviceId = args.deviceId.value,
        getDeviceAutomationSettingsInteractor = GetDeviceAutomationSettingsInteractor(
            deviceId = args.deviceId,
            repository = RoutinesModule.automationSettingsRepository
        ),
        getSupportedDeviceActionsSettingsInteractor = GetSupportedDeviceActionsSettingsInteractor(
            deviceCapabilitiesProvider = RoutinesModule.deviceCapabilitiesProvider.value
        ),
        colorOptionToColorModeAdapter = DefaultCapabilitiesColorOptionToColorModeAdapter(),
        updateDeviceAutomationSettingInteractor =
            RoutinesApiPublicComponentHolder.internal.provideUpdateDeviceAutomationSettingInteractor(),
        getDeviceAutomationSettingsUpdateEventsInteractor =
            RoutinesApiPublicComponentHolder.internal.provideGetDeviceAutomationSettingsUpdateEventsInteractor()
    )

    /**
     * The getter returns a new router object on every access; the picker's answer comes back
     * through the REQUEST_KEY listener, not through this router.
     */
    override val router: Ux4LightColorSettingsContract.Router get() = object : Ux4LightColorSettingsContract.Router {
        override fun toColorPicker(color: Int, colorIndex: ColorIndex) {
            requireSettingsFragmentHost().redirectToColorPickerFragment(color, colorIndex)
        }
    }

    override fun showErrorMessage() {
        // Uses the nullable context, so the toast is built even if the fragment is detached at
        // that moment.
        Toast.makeText(
            context,
            getString(R.string.error_operation_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun startLoading() {
        // progress is hidden again only by stopLoading.
        binding?.progressLayout?.progress?.visibility = View.VISIBLE
    }

    override fun stopLoading() {
        binding?.progressLayout?.progress?.visibility = View.GONE
    }

    /**
     * These keys must match the ones the colour picker uses when it posts its result, or
     * onColorChanged never fires.
     */
    private companion object {
        const val REQUEST_KEY = "RoutinesColorPickerRequestKey"
        const val RESULT_COLOR_INDEX_KEY = "RoutinesColorPickerColorIndexResultKey"
        const val RESULT_COLOR_KEY = "RoutinesColorPickerColorResultKey"
    }
}
