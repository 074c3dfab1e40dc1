/*
 * Keypad backlight settings screen with two switches (mode backlight and backlight with motion)
 * and, when the keypad reports auto day mode, a spinner choosing between two modes.
 * createPresenter finds the KeypadModule from the fragment's unique id argument and builds a
 * presenter around it. The presenter pushes current values in through setBacklightSettings, which
 * sets the switches and rebuilds the list. Switch toggles come back through onSwitchClick, and
 * spinner picks come back through a lambda. Both are forwarded to the actionsListener that the
 * presenter registers. Failures reach the user through showSettingsUpdateError.
 */
package com.lansalor.app.settings.backlight

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewBinding
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsListViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.commonresources.R as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.communication.DeviceNotificationManager
import com.lansalor.devices.security.keypad.BacklightSettings
import com.lansalor.devices.security.keypad.KeypadModule
import com.lansalor.ui.binding.viewBinding
import com.lansalor.ui.entryadapter.DescriptionItem
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.EntryItemSwitch
import com.lansalor.ui.entryadapter.ISwitchClicked
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter
import com.lansalor.ui.entryadapter.SpinnerModel
import com.lansalor.ui.utils.databinding.CustomEntryViewSpinnerBinding
import com.lansalor.ui.view.ArloToolbar
import com.lansalor.ui.view.gone

class SettingsKeypadBacklightFragment :
    BaseSettingsListViewFragment(R.layout.settings_default_listview),
    SettingsKeypadBacklightContract.View,
    ISwitchClicked {

    /**
     * The delegate can yield null, so every use goes through ?. and does nothing while no view is
     * bound.
     */
    private val binding by viewBinding(SettingsDefaultListviewBinding::bind)

    /**
     * This handler is installed as the list view's item click listener in onViewCreated.
     */
    private val clickHandler = EntryAdapterItemClickHandler()

    /**
     * Both switch items exist only between onViewCreated and onDestroyView. A setBacklightSettings
     * call outside that window leaves them untouched, because the ?. calls skip them.
     */
    private var itemModeBacklight: EntryItemSwitch? = null
    private var itemBacklightWithMotion: EntryItemSwitch? = null
    /**
     * This item is only built when the settings carry a non-null auto day mode value.
     */
    private var itemAutoDayMode: EntryItem? = null

    private var actionsListener: SettingsKeypadBacklightContract.View.ActionsListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateHeader()

        // Both switches start with the same subtitle. refreshWithDayMode later gives each one its
        // own subtitle.
        itemModeBacklight =
            EntryItemSwitch(
                getString(RString.string.a7df5fab2631695652cfab60bcd28b4d9),
                getString(RString.string.aa4bac9206f47d892b647d061c9a57d51),
            )
        itemBacklightWithMotion =
            EntryItemSwitch(
                getString(RString.string.a581f321dc6dbd0e3e0b7adaab7d0aa93),
                getString(RString.string.aa4bac9206f47d892b647d061c9a57d51),
            )

        binding?.settingsListview?.onItemClickListener = clickHandler
        // The fragment receives switch toggles itself, through onSwitchClick.
        setOnSwitchClickListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        itemBacklightWithMotion = null
        itemModeBacklight = null
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(RString.string.a3dd1b66271b24e0bf1782e3e8517e7f5)
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*>? {
        // A missing unique id argument, or an id with no matching KeypadModule, gives no
        // presenter.
        val keypadUniqueId = arguments?.getString("com.lansalor.app.UNIQUE_ID") ?: return null
        val keypadModule =
            DeviceUtils.getInstance()
                .getModuleByUniqueId(keypadUniqueId, KeypadModule::class.java) ?: return null

        return SettingsKeypadBacklightPresenter(keypadModule, DeviceNotificationManager)
    }

    override fun getListViewBundle(): BaseSettingsListViewFragment.ListViewBundle {
        return BaseSettingsListViewFragment.ListViewBundle(R.id.settings_listview)
    }

    override fun setActionsListener(
        actionsListener: SettingsKeypadBacklightContract.View.ActionsListener?
    ) {
        this.actionsListener = actionsListener
    }

    override fun setBacklightSettings(backlightSettings: BacklightSettings) {
        itemModeBacklight?.setSwitchOn(backlightSettings.isActiveModeEnabled)
        itemBacklightWithMotion?.setSwitchOn(backlightSettings.isMotionSenseEnabled)

        val isAutoModeBacklightEnabled = backlightSettings.isAutoDayModeEnabled

        // A null value means the keypad has no auto day mode setting, so the short layout without
        // the spinner is shown.
        if (isAutoModeBacklightEnabled != null) {

            // Index 0 stands for auto day mode enabled
            val modes:
                List<SpinnerModel> =
                listOf(
                    SpinnerModel(getString(RString.string.a0f338e761b759e4290fc53ad5c3d1925), null, true),
                    SpinnerModel(
                        getString(RString.string.settings_video_subtitle_always),
                        null,
                        true,
                    ),
                )

            // The spinner index maps to a boolean: index 0 means enabled. For example, picking the
            // second entry (index 1) calls onAutoDayModeChanged(false).
            itemAutoDayMode =
                createCustomSpinnerEntryItem(
                    getString(RString.string.a20ca6408a17204845932de3b228bb190),
                    if (isAutoModeBacklightEnabled) modes[0] else modes[1],
                    modes,
                ) { index ->
                    actionsListener?.onAutoDayModeChanged(index == 0)
                }

            refreshWithDayMode()
        } else {
            refresh()
        }
    }

    /**
     * Builds a list entry whose custom view is an inflated spinner layout. The default content
     * view is hidden, and a text label mirrors the current choice.
     */
    private fun createCustomSpinnerEntryItem(
        title: String,
        selectedMode: SpinnerModel,
        modes: List<SpinnerModel>,
        action: (Int) -> Unit,
    ): EntryItem {
        val item = EntryItem()
        item.title = title
        val binding = CustomEntryViewSpinnerBinding.inflate(LayoutInflater.from(context))
        binding.listItemEntryContent.gone()
        binding.selectedMode.text = selectedMode.title
        // selectedMode is always one of the two list elements passed in by setBacklightSettings,
        // so this is 0 or 1.
        val initialIndex = modes.indexOf(selectedMode)
        binding.spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    binding.selectedMode.text = modes[position].title
                    (binding.spinner.adapter as? SpinnerArrayAdapter)?.selectedIndex = position
                    // Only a position different from the one shown at build time is reported. This
                    // keeps the selection event for the initial position from sending an unchanged
                    // value back to the listener.
                    if (position != initialIndex) {
                        action(position)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        binding.spinner.adapter =
            SpinnerArrayAdapter(requireContext(), modes.toMutableList(), initialIndex)
        // The initial position is applied without animation, so the spinner opens already on the
        // current mode.
        binding.spinner.setSelection(initialIndex, false)
        // Tapping anywhere on the row opens the spinner's dropdown.
        binding.root.setOnClickListener { binding.spinner.performClick() }
        item.setCustomView(binding.root)
        return item
    }

    /**
     * Short layout: a separator, the mode switch, a separator, then the motion switch.
     */
    private fun refresh() {
        val items = mutableListOf<Item?>()

        items.add(SeparatorItem().also { it.heightSeparator = SEPARATOR_HEIGHT_DP })

        items.add(itemModeBacklight)
        items.add(SeparatorItem().also { it.heightSeparator = SEPARATOR_HEIGHT_DP })
        items.add(itemBacklightWithMotion)

        setItems(items)
    }

    /**
     * Day-mode layout: the motion switch and the spinner are grouped and followed by a
     * description, then the mode switch comes with its own description. setSubtitle changes the
     * shared switch items, so the new subtitles stay on them afterwards.
     */
    private fun refreshWithDayMode() {
        val items = mutableListOf<Item?>()

        items.add(SeparatorItem().also { it.heightSeparator = SEPARATOR_HEIGHT_DP })

        itemBacklightWithMotion?.setSubtitle(
            getString(RString.string.a0d24266376ea22c60196bddcd617393d)
        )
        items.add(itemBacklightWithMotion)

        items.add(itemAutoDayMode)

        items.add(
            DescriptionItem("").also {
                it.setTitle(getString(RString.string.ab7d950fa1336f2d69c32975f2da6c086))
            }
        )

        itemModeBacklight?.setSubtitle(getString(RString.string.a501819fce4bb5147dcad68a4ed24f89a))
        items.add(itemModeBacklight)

        items.add(
            DescriptionItem("").also {
                it.setTitle(getString(RString.string.a02ad4816a47e12744a1a885e38e00974))
            }
        )

        setItems(items)
    }

    /**
     * The item is matched by equality against the two stored switches, and its isSwitchOn value is
     * passed on. Any other switch is ignored.
     */
    override fun onSwitchClick(itemSwitch: EntryItemSwitch?) {
        val switchItem = itemSwitch ?: return

        when (switchItem) {
            itemModeBacklight -> {
                actionsListener?.onModeBacklightChanged(switchItem.isSwitchOn)
            }
            itemBacklightWithMotion -> {
                actionsListener?.onBacklightWithMotionChanged(switchItem.isSwitchOn)
            }
        }
    }

    /**
     * The same generic unexpected-error message is shown, whatever the cause.
     */
    override fun showSettingsUpdateError() {
        VuezoneModel.reportUIError(null, getString(R.string.error_unexpected))
    }

    companion object {
        /**
         * This value is applied to every separator in both layouts.
         */
        private const val SEPARATOR_HEIGHT_DP = 20
    }
}
