/*
 * Renders the bridge flicker setting as one list row holding a spinner with three options (auto,
 * 60 Hz, 50 Hz) and turns user picks into action-listener calls. The presenter is built from the
 * device looked up by the unique id in the saved state. It installs itself as the listener and
 * pushes the stored mode in through setFlickerVersion, which rebuilds the whole row list. A
 * changed pick goes back to the presenter, whose refresh calls setFlickerVersion again, so the row
 * is recreated with the new value as its baseline.
 */
package com.lansalor.app.settings.flicker.bridge

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.AdapterView

import com.lansalor.app.R
import com.lansalor.app.settings.base.view.SettingsListViewFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.bridge.BridgeInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.Item
import com.lansalor.ui.entryadapter.SeparatorItem
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter
import com.lansalor.ui.entryadapter.SpinnerModel
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.utils.databinding.CustomEntryViewSpinnerBinding
import com.lansalor.ui.view.ArloToolbar

class SettingsFlickerBridgeFragment : SettingsListViewFragment(R.layout.settings_default_listview), SettingsFlickerBridgeContract.View {
    //                  --------------------------------------------------- [ Attributes ] ---------------------------------------------------                  \\

    private var actionListener: SettingsFlickerBridgeContract.ActionListener? = null


    //                  --------------------------------------------------- [ Methods ] ---------------------------------------------------                  \\
    override fun createPresenter(savedInstanceState: Bundle?): SettingsFlickerBridgePresenter? {
        // A null savedInstanceState leaves uniqueId null rather than throwing here.
        val uniqueId = savedInstanceState?.getString("com.lansalor.app.UNIQUE_ID")
        val bridgeInfo = DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, BridgeInfo::class.java)

        // No presenter is created when no bridge matches the id.
        return bridgeInfo?.let { SettingsFlickerBridgePresenter(bridgeInfo) }
    }

    override fun setActionListener(listener: SettingsFlickerBridgeContract.ActionListener?) {
        this.actionListener = listener
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.setTitle(com.lansalor.commonresources.R.string.system_settings_label_video_settings)
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paints the root with the same attribute color the separator uses, so the separator
        // blends into the background.
        view.findViewById<android.view.View>(R.id.layout_root).setBackgroundColor(
            AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground)
        )
    }

    /**
     * The presenter calls this on bind and after each update attempt; every call discards the old
     * rows and builds fresh ones, including a new spinner.
     */
    override fun setFlickerVersion(currentSelectedItem: Int) {
        setItems(createItems(currentSelectedItem))
    }

    private fun createItems(currentSelectedItem: Int): List<Item> {
        val items = mutableListOf<Item>()

        // The list is always a separator followed by one entry row that carries the spinner as its
        // custom view.
        items.add(createSeparatorItem())

        val item = EntryItem(getString(com.lansalor.commonresources.R.string.bs_settings_label_flicker_adjustment))
        item.setTitleMultiline(true)
        item.setTextColorId(AttrUtil.getResourceFromAttr(requireContext(), ir.mahdi.mzip.R.attr.colorAccent))
        item.customView = createSpinnerCustomView(currentSelectedItem)
        items.add(item)

        return items
    }

    /**
     * Spinner positions double as mode values (0 auto, 1 is 60 Hz, 2 is 50 Hz), so a
     * currentSelectedItem outside 0..2 makes the lookups below throw IndexOutOfBoundsException.
     */
    private fun createSpinnerCustomView(currentSelectedItem: Int): android.view.View {
        val spinnerItems = listOf(
            getString(com.lansalor.commonresources.R.string.powerline_frequency_auto),
            getString(com.lansalor.commonresources.R.string.powerline_frequency_60hz),
            getString(com.lansalor.commonresources.R.string.powerline_frequency_50hz)
        )

        val binding = CustomEntryViewSpinnerBinding.inflate(LayoutInflater.from(requireContext()))

        binding.listItemEntryContent.apply {
            visibility = android.view.View.VISIBLE
            text = getString(com.lansalor.commonresources.R.string.smart_device_settings_info_prevent_video_flickering)
        }

        // The label shows the stored mode's text, for example 2 shows the 50 Hz string, and is
        // rewritten on each selection.
        binding.selectedMode.text = spinnerItems[currentSelectedItem]

        // Exactly one model is flagged selected, the one whose index equals currentSelectedItem.
        val spinnerModels = spinnerItems.mapIndexed { index, spinnerItem ->
            SpinnerModel(spinnerItem, null, currentSelectedItem == index, null)
        }
        val adapter = createSpinnerArrayAdapter(spinnerModels, currentSelectedItem)
        // Baseline for change detection; it is never reassigned, so it keeps the value this row
        // was built with until setFlickerVersion rebuilds the row.
        var adjustedValue = currentSelectedItem
        binding.spinner.adapter = adapter

        // The selection is set before the listener is attached, but Android still delivers
        // onItemSelected for the initial position after layout, and the check below filters that
        // call out.
        binding.spinner.setSelection(adjustedValue)

        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View, position: Int, id: Long) {
                binding.selectedMode.text = spinnerItems[position]
                // Only report selections that differ from the current value
                if (position != adjustedValue) {
                    // Example: built with 0, the user picks 2, so onFlickerVersionChanged(2)
                    // fires; picking 0 again would not be reported.
                    actionListener?.onFlickerVersionChanged(position)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Tapping anywhere on the row opens the spinner's dropdown.
        binding.root.setOnClickListener { binding.spinner.performClick() }

        return binding.root
    }


    private fun createSpinnerArrayAdapter(
        spinnerModels: List<SpinnerModel>,
        currentSelectedItem: Int
    ): SpinnerArrayAdapter {
        // The adapter gets its own mutable copy of the models.
        return SpinnerArrayAdapter(requireContext(), spinnerModels.toMutableList(), currentSelectedItem)
    }

    private fun createSeparatorItem(): SeparatorItem {
        val separatorItem = SeparatorItem()
        separatorItem.setHeightSeparator(resources.getInteger(com.lansalor.commonresources.R.integer.settings_separator_height))
        separatorItem.setSectionColor(AttrUtil.getColorFromAttr(requireContext(), com.lansalor.routines.R.attr.routinesMainBackground))
        return separatorItem
    }
}
