/*
 * Hosts the color-mode editing screen as a navigation fragment that also serves as the contract's
 * View. It fills its injected fields in onAttach, builds its presenter from the navigation args,
 * and turns the color settings the presenter supplies into entry-adapter rows through
 * Ux4LightColorModeItemsFactory. Clicks on the rows and on the cancel and done buttons go to the
 * ActionListener the presenter registers. Color picker results come back through a fragment result
 * listener on the activity's fragment manager. The final LightColorModeSetting is published under
 * COLOR_MODE_REQUEST_KEY just before the fragment finishes.
 */
package com.lansalor.routines.ui.device.settings.adjust.color

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.lansalor.commonresources.R as CR
import com.lansalor.routines.databinding.RoutinesAdjustableColorSettingsFragmentBinding
import com.lansalor.routines.domain.device.capabilities.settings.LightOnAutomationSettings
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.HexColorToRgbColorMapper
import com.lansalor.routines.ui.device.settings.defaultmode.color.Ux4LightColorModeItemsFactory
import com.lansalor.routines.ui.device.settings.defaultmode.color.Ux4LightColorSettingsUiItemToEntryItemAdapter
import com.lansalor.routines.ui.di.component.RoutinesUiComponentHolder
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.mvp.BaseNavigationViewFragment
import com.lansalor.ui.view.menu.addMenuProvider
import com.lansalor.ui.view.menu.supportActionBar

import javax.inject.Inject
import javax.inject.Provider

class AdjustableColorAutomationSettingsFragment : BaseNavigationViewFragment<AdjustableColorAutomationSettingsContract.View,
        AdjustableColorAutomationSettingsPresenter>(), AdjustableColorAutomationSettingsContract.View {

    /**
     * A Provider, so a router is fetched with get() each time toColorPicker is called rather than
     * at injection.
     */
    @Inject
    lateinit var colorPickerRouter: Provider<ColorPickerRouter>

    @Inject
    lateinit var presenterFactory: AdjustableColorAutomationSettingsPresenter.AdjustableColorSettingsPresenterFactory

    private val args: AdjustableColorAutomationSettingsFragmentArgs by navArgs()

    /**
     * One handler instance is set on the list and passed to every entry-item conversion, so all
     * row clicks go through it.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    /**
     * Assigned only through setActionListener; every forwarding call below uses a safe call, so
     * events that arrive while it is null are ignored.
     */
    private var actionListener: AdjustableColorAutomationSettingsContract.ActionListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is registered on the activity-level manager with this fragment as the
        // lifecycle owner. Because of that owner, a picker result is delivered only while this
        // fragment is at least started, and onDestroy removes the listener again.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            COLOR_PICKER_REQUEST_KEY, this
        ) { _, bundle ->
            val selectedColor = bundle.getInt(COLOR_PICKER_RESULT_COLOR_KEY)
            // The picker must store a ColorIndex under this key; a missing value or a value of
            // another type makes this cast throw.
            val colorIndex = bundle.getSerializable(COLOR_PICKER_RESULT_COLOR_INDEX_KEY) as ColorIndex
            actionListener?.onColorChanged(selectedColor, colorIndex)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the @Inject fields, including presenterFactory, which createPresenter reads.
        RoutinesUiComponentHolder.internal.inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears by key on the shared activity manager, so it removes whatever listener is
        // currently registered under that key.
        requireActivity().supportFragmentManager.clearFragmentResultListener(COLOR_PICKER_REQUEST_KEY)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a container; the binding property used elsewhere comes from the
        // viewBinding delegate.
        val binding = RoutinesAdjustableColorSettingsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        binding?.apply {
            settings.onItemClickListener = clickHandler
            cancel.setOnClickListener {
                actionListener?.onCancel()
            }
            done.setOnClickListener {
                actionListener?.onDone()
            }
        }
    }

    private fun setupToolbar() {
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(CR.string.cw_color)
        }
        // The menu provider is bound to the view lifecycle and is active only while the fragment
        // is resumed. The Up arrow calls finish directly and never calls the presenter, whereas
        // the cancel button goes through onCancel.
        addMenuProvider(
            onMenuItemSelected = {
                return@addMenuProvider when (it.itemId) {
                    android.R.id.home -> {
                        finish()
                        return@addMenuProvider true
                    }
                    else -> {
                        false
                    }
                }
            },
            owner = viewLifecycleOwner,
            state = Lifecycle.State.RESUMED
        )
    }

    override fun setActionListener(actionListener: AdjustableColorAutomationSettingsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setLightColorSettings(
        colorSettings: LightOnAutomationSettings.ColorSettings,
        selectedColorMode: LightColorModeSetting.ColorMode,
    ) {
        // Builds the UI items for selectedColorMode. The factory's callbacks are relayed to the
        // presenter, and onColorItemClicked maps to onColorAction.
        val items = Ux4LightColorModeItemsFactory(
            context = requireContext(),
            colorSettings = colorSettings,
            hexColorIntToRgbColorMapper = HexColorToRgbColorMapper(),
            actionListener = object : Ux4LightColorModeItemsFactory.ActionListener {
                override fun onColorModeChanged(colorMode: ColorModeItem.ColorMode) {
                    actionListener?.onColorModeChanged(colorMode)
                }

                override fun onBeamWidthChanged(pattern: LightColorModeSetting.ColorMode.White.Pattern) {
                    actionListener?.onBeamWidthChanged(pattern)
                }

                override fun onColorItemClicked(colorIndex: ColorIndex) {
                    actionListener?.onColorAction(colorIndex)
                }

                override fun onCycleRateChanged(cycleRate: Int) {
                    actionListener?.onCycleRateChanged(cycleRate)
                }
            }
        ).create(selectedColorMode)

        // One UI item can convert to several entry items, so the lists are flattened. Each call
        // installs a new adapter, which rebuilds the whole list.
        val entryItems = items
            .map {
                Ux4LightColorSettingsUiItemToEntryItemAdapter(requireContext(), clickHandler).convert(it)
            }
            .flatten()
        val adapter = EntryAdapter(context, ArrayList(entryItems))
        binding?.settings?.adapter = adapter
    }

    /**
     * Returns a new Router object on each call; it navigates with this fragment's NavController.
     */
    override fun getRouter() = object : AdjustableColorAutomationSettingsContract.Router {
        override fun toColorPicker(color: Int, colorIndex: ColorIndex) {
            colorPickerRouter.get().toColorPicker(
                navController = findNavController(),
                color = color,
                colorIndex = colorIndex
            )
        }
    }

    override fun finishWithResult(setting: LightColorModeSetting) {
        // The result is set before finish so that the screen listening on COLOR_MODE_REQUEST_KEY
        // receives the setting.
        requireActivity().supportFragmentManager.setFragmentResult(
            COLOR_MODE_REQUEST_KEY,
            bundleOf(COLOR_MODE_RESULT_COLOR_SETTING_KEY to setting)
        )
        finish()
    }

    /**
     * The presenter receives the device id's value and the action from the navigation args.
     */
    override fun createPresenter() = presenterFactory.create(args.deviceId.value, args.action)

    override fun showErrorMessage() {
        val message = getString(CR.string.error_operation_failed)
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The binding is null when no view exists, so loading toggles do nothing then.
     */
    override fun startLoading() {
        binding?.apply {
            progressLayout.progress.visibility = View.VISIBLE
        }
    }

    override fun stopLoading() {
        binding?.apply {
            progressLayout.progress.visibility = View.GONE
        }
    }

    private val binding: RoutinesAdjustableColorSettingsFragmentBinding? by viewBinding(RoutinesAdjustableColorSettingsFragmentBinding::bind)

    companion object {
        // These keys are public: the caller listens on this key and reads the
        // LightColorModeSetting under the key below.
        const val COLOR_MODE_REQUEST_KEY = "COLOR_MODE_REQUEST_KEY"
        const val COLOR_MODE_RESULT_COLOR_SETTING_KEY = "COLOR_MODE_RESULT_COLOR_SETTING_KEY"

        // These must match the keys the color picker uses when it sets its result.
        private const val COLOR_PICKER_REQUEST_KEY = "RoutinesColorPickerRequestKey"
        private const val COLOR_PICKER_RESULT_COLOR_KEY = "RoutinesColorPickerColorResultKey"
        private const val COLOR_PICKER_RESULT_COLOR_INDEX_KEY = "RoutinesColorPickerColorIndexResultKey"
    }
}
