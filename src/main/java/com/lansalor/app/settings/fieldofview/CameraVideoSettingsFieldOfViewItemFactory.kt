/*
 * Builds a settings list entry that lets the user pick a camera field of view from the values the
 * device reports as supported. create reads the supported list and the current value from
 * CameraInfo and turns each value into a degree-labelled SpinnerModel. It then hands these models
 * to createCustomSpinnerEntryItem, which inflates a spinner view, preselects the current value and
 * wires the listener. A user pick is mapped from its spinner position back to the raw integer and
 * passed to onFieldOfViewChanged.
 */
package com.lansalor.app.settings.fieldofview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import com.lansalor.commonresources.R
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.ui.entryadapter.EntryItem
import com.lansalor.ui.entryadapter.SpinnerArrayAdapter
import com.lansalor.ui.entryadapter.SpinnerModel
import com.lansalor.ui.utils.LocaleUtils
import com.lansalor.ui.utils.databinding.CustomEntryViewSpinnerBinding
import com.lansalor.ui.view.visible

class CameraVideoSettingsFieldOfViewItemFactory(
    private val context: Context
) {
    fun create(
        cameraInfo: CameraInfo,
        isPrivacyZonesEnabled: Boolean,
        onFieldOfViewChanged: (Int) -> Unit
    ): EntryItem {
        // Throws IllegalArgumentException when the camera reports no capabilities.
        val supportedFeatures = requireNotNull(cameraInfo.getDeviceCapabilities())
        val supportedFov = supportedFeatures.fieldOfViewValues.values
        // The current value must be in the supported list; otherwise indexOf returns -1 and
        // fovSpinnerModel[selectedFovIndex] below throws.
        val selectedFovIndex = supportedFov.indexOf(cameraInfo.propertiesData.fieldOfView)
        val selectedFov = cameraInfo.propertiesData.fieldOfView
        val fovSpinnerModel = createFieldOfViewSpinnerModels(selectedFov, supportedFov)

        // The subtitle switches between two strings depending on isPrivacyZonesEnabled. Spinner
        // positions match supportedFov one to one, so onSelectModel can index it directly.
        return createCustomSpinnerEntryItem(
            title = context.getString(R.string.bbc_settings_video_subtitle_fov),
            subtitle = context.getString(
                if (isPrivacyZonesEnabled) R.string.abd3494694fefb3071ac6c24afabdc329 else R.string.settings_gen5_video_mode_info_change_effect
            ),
            selectedModel = fovSpinnerModel[selectedFovIndex],
            models = fovSpinnerModel,
            onSelectModel = { index -> onFieldOfViewChanged(supportedFov[index]) }
        )
    }

    private fun createFieldOfViewSpinnerModels(
        selectedFov: Int,
        supportedFov: List<Int>
    ): List<SpinnerModel> {
        // For supported values [90, 120, 150] and a current value of 120, this yields the titles
        // 90°, 120° and 150°, with only the second flagged as selected.
        return supportedFov.map { fov -> SpinnerModel(convertFieldOfViewToTitle(fov), null, selectedFov == fov, null)
        }
    }

    /**
     * The display locale controls how the digits are rendered.
     */
    private fun convertFieldOfViewToTitle(fov: Int) =
        String.format(LocaleUtils.getDefaultDisplayLocale(), "%d\u00b0", fov)

    private fun createCustomSpinnerEntryItem(
        title: String,
        subtitle: String,
        selectedModel: SpinnerModel,
        models: List<SpinnerModel>,
        onSelectModel: (index: Int) -> Unit
    ): EntryItem {
        val entryItem = EntryItem()
        entryItem.title = title
        val spinnerBinding = CustomEntryViewSpinnerBinding.inflate(LayoutInflater.from(context))
        spinnerBinding.selectedMode.setText(selectedModel.title)
        spinnerBinding.listItemEntryContent.visible()
        val spinner = spinnerBinding.spinner
        spinnerBinding.listItemEntryContent.text = subtitle
        // Captured once, so the listener can tell the initial preselection apart from a later user
        // change.
        val selectedIndex = models.indexOf(selectedModel)
        // Registered before the adapter and setSelection, so any initial selection event already
        // passes through the check below.
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Update view
                spinnerBinding.selectedMode.setText(models[position].title)
                (spinner.adapter as? SpinnerArrayAdapter)?.selectedIndex = position

                if (position != selectedIndex) { // Outside informing about selecting item
                    onSelectModel(position)
                } // Otherwise ignore (initial selection)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        spinner.adapter = SpinnerArrayAdapter(context, models.toMutableList(), selectedIndex)
        // Places the spinner on the current value without animation; the index check keeps this
        // from reaching onSelectModel.
        spinner.setSelection(selectedIndex, false)

        // Tapping anywhere on the row opens the spinner dropdown.
        spinnerBinding.root.setOnClickListener { spinner.performClick() }
        entryItem.customView = spinnerBinding.root
        return entryItem
    }
}
