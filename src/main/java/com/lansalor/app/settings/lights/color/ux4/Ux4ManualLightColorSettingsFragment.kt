/*
 * Shows a light's color settings as a list and passes user actions to the presenter through an
 * action listener. The presenter is built in createPresenter by the injected factory from the
 * light in the bundle, and it hands settings back through setLightColorSettings, which turns them
 * into list entries. Mode, beam width, cycle rate and color-item events are passed on to the
 * listener. Picking a color goes out through the router and comes back as a fragment result under
 * REQUEST_KEY, which the listener set in onCreate passes on as onColorChanged.
 */
package com.lansalor.app.settings.lights.color.ux4

import android.content.Context
import android.os.Bundle
import android.view.View
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsLightListviewBinding
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.app.settings.di.component.DeviceSettingsUiComponentHolder
import com.lansalor.app.settings.lights.SettingsLightArguments
import com.lansalor.devices.capabilities.DeviceCapabilities
import com.lansalor.devices.lights.LightInfo
import com.lansalor.routines.domain.device.settings.actions.light.LightColorModeSetting
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorIndex
import com.lansalor.routines.ui.device.settings.defaultmode.color.ColorModeItem
import com.lansalor.routines.ui.device.settings.defaultmode.color.Ux4LightColorSettingsUiItemToEntryItemAdapter
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloToolbar
import javax.inject.Inject

class Ux4ManualLightColorSettingsFragment :
    SettingsListViewFragment(R.layout.settings_light_listview),
    Ux4ManualLightColorSettingsContract.View {

    /**
     * The result listener only reacts to results posted under REQUEST_KEY and reads the color int
     * and the ColorIndex from the other two keys, so a sender must use these same strings.
     */
    private companion object {
        const val REQUEST_KEY = "RoutinesColorPickerRequestKey"
        const val RESULT_COLOR_KEY = "RoutinesColorPickerColorResultKey"
        const val RESULT_COLOR_INDEX_KEY = "RoutinesColorPickerColorIndexResultKey"
    }

    private val binding by viewBinding(SettingsLightListviewBinding::bind)
    /**
     * Null until the presenter sets it; every forwarding call uses a safe call, so events that
     * arrive before then are dropped.
     */
    private var actionListener: Ux4ManualLightColorSettingsContract.ActionListener? = null

    @Inject
    lateinit var ux4ManualLightColorSettingsPresenterFactory: Ux4ManualLightColorSettingsPresenter.Ux4ManualLightColorSettingsPresenterFactory

    /**
     * The same instance is set as the list's item click listener and given to every entry adapter
     * built in setLightColorSettings.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The presenter factory is lateinit, so this injection has to run before createPresenter
        // reads it.
        DeviceSettingsUiComponentHolder.getInternal().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered on the activity's fragment manager with this fragment as lifecycle owner, so
        // results are delivered only while this fragment is at least started; the bundle must hold
        // both keys, because the index is cast to a non-null ColorIndex.
        requireActivity().supportFragmentManager.setFragmentResultListener(
            REQUEST_KEY,
            this
        ) { _, result ->
            val color = result.getInt(RESULT_COLOR_KEY)
            val colorIndex = result.getSerializable(RESULT_COLOR_INDEX_KEY) as ColorIndex
            actionListener?.onColorChanged(LightColorModeSetting.ColorMode.Color(color), colorIndex)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().supportFragmentManager.clearFragmentResultListener(REQUEST_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding can be null here, and when it is, neither the background nor the click handler
        // is set.
        binding?.run {
            layoutRoot.run {
                setBackgroundColor(AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground))
            }
            settingsListview.onItemClickListener = clickHandler
        }
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)

        arloToolbar.setTitle(R.string.routines_color)
    }

    override fun setActionListener(actionListener: Ux4ManualLightColorSettingsContract.ActionListener?) {
        this.actionListener = actionListener
    }

    override fun setLightColorSettings(
        lightColorSettings: DeviceCapabilities.LightColor,
        lightInfo: LightInfo
    ) {
        // A new factory is built on every call; its callbacks read actionListener only when they
        // fire, so a listener set later still gets the events.
        val ux4ManualLightSettingsColorModeItemsFactory = Ux4ManualLightSettingsColorModeItemsFactory(
            requireContext(),
            lightColorSettings,
            object : Ux4ManualLightSettingsColorModeItemsFactory.ActionListener {
                override fun onColorModeChanged(colorMode: ColorModeItem.ColorMode) {
                    actionListener?.onColorModeChanged(colorMode)
                }

                override fun onBeamWidthChanged(pattern: LightInfo.Pattern) {
                    actionListener?.onBeamWidthChanged(pattern)
                }

                override fun onColorItemClicked(colorIndex: ColorIndex) {
                    actionListener?.onColorAction(colorIndex)
                }

                override fun onCycleRateChanged(cycleRate: Int) {
                    actionListener?.onCycleRateChanged(cycleRate)
                }
            }
        )
        val colorModeItems = ux4ManualLightSettingsColorModeItemsFactory.create(lightInfo)

        // flatMap lets one state item expand into several list entries, kept in the factory's
        // order.
        setItems(
            colorModeItems.flatMap { stateItem ->
                Ux4LightColorSettingsUiItemToEntryItemAdapter(
                    requireContext(),
                    clickHandler
                ).convert(stateItem)
            }
        )
    }

    override fun createPresenter(bundle: Bundle?): Ux4ManualLightColorSettingsPresenter? {
        val presenterArgs = SettingsLightArguments().apply { parse(bundle) }
        return ux4ManualLightColorSettingsPresenterFactory.create(presenterArgs.light)
    }

    override fun getRouter(): Ux4ManualLightColorSettingsContract.Router {
        return UxManualLightColorSettingsRouter(navigator)
    }
}
