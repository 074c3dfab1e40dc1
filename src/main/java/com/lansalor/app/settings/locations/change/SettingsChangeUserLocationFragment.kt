/*
 * Hosts the screen for moving a device to another location. createPresenter builds the presenter
 * from the location and device ids in the arguments, and the presenter drives this view through
 * SettingsChangeUserLocationView. User input goes back through the registered OnActionListener:
 * row clicks from the adapter, the toolbar Done button and the service plan alert. items is shared
 * with the adapter, so setData changes it in place and then notifies. On finish the fragment posts
 * a result under REQUEST_KEY so that the screen which opened it can react.
 */
package com.lansalor.app.settings.locations.change

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsChangeLocationFragmentBinding
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.collection.joinToString
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.commonresources.R as RString
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.domain.model.UserLocation

class SettingsChangeUserLocationFragment :
    BaseSettingsViewFragment(R.layout.settings_change_location_fragment),
    SettingsChangeUserLocationView {

    /**
     * Set in onCreateView and cleared in onDestroyView; using binding outside that span throws.
     */
    private var _binding: SettingsChangeLocationFragmentBinding? = null
    private val binding: SettingsChangeLocationFragmentBinding
        get() = _binding!!

    private val items = mutableListOf<UserLocation>()
    private val entryAdapter = SelectedLocationAdapter(items) { locationId ->
        actionListener?.onLocationChangeAction(locationId)
    }
    /**
     * Null until setActionListener is called; every callback uses a safe call, so events before
     * that are dropped.
     */
    private var actionListener: SettingsChangeUserLocationView.OnActionListener? = null

    /**
     * requireNotNull throws IllegalArgumentException with the given message when either id is
     * missing from the arguments built by createArguments.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> = SettingsChangeUserLocationPresenter(
        userLocationId = requireNotNull(arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)) { "No location id provided" },
        deviceUniqueId = requireNotNull(arguments?.getString(DEVICE_UNIQUE_ID_BUNDLE_KEY)) { "No device unique id provided" },
        userLocationsRepository = provideUserLocationsRepository(),
        currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
        deviceUtils = DeviceUtils.getInstance()
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SettingsChangeLocationFragmentBinding.inflate(inflater)
        with(binding.arloToolbar) {
            setBackClickListener(onBack = ::onBack)
            showActionButton(
                getString(RString.string.activity_done)
            ) {
                actionListener?.onSaveChangesAction()
            }
            // Done starts disabled, and only setSaveEnabled turns it on.
            setActionEnabled(false)
        }
        with(binding.settingsDescription) {
            text =
                SpannableString(getString(RString.string.a3a2ff41aff37f9f58b984d3e2073d5e0)).also {
                    // Bolds the note label inside the description text wherever that label occurs.
                    VuezoneModel.applyStyleSpan(
                        it,
                        getString(RString.string.bbc_sensor_edu_label_note),
                        Typeface.BOLD
                    )
                }
        }
        with(binding.settingsListview) {
            adapter = entryAdapter
        }
        return binding.root
    }

    override fun setDevicesToMoveNames(names: List<String>) {
        with(binding.settingsSubtitle) {
            // The names are joined into one string, which is both placed in the subtitle text and
            // bolded as a span.
            val joinedNames = names.joinToString()
            text =
                SpannableString(getString(RString.string.aca29fb2895a971ff21b3a451e25bac3e, joinedNames))
                    .also { VuezoneModel.applyStyleSpan(it, joinedNames, Typeface.BOLD) }
        }
    }

    override fun setData(locations: List<UserLocation>, selectedLocationId: String) {
        items.replaceContent(locations)
        // The adapter holds the same list, so it is notified after the in-place replace. The
        // selection is set only after that, so its index lookup runs on the new locations.
        entryAdapter.notifyDataSetChanged()
        entryAdapter.selectedLocationId = selectedLocationId
    }

    override fun setActionListener(listener: SettingsChangeUserLocationView.OnActionListener?) {
        actionListener = listener
    }

    override fun setSaveEnabled(enabled: Boolean) {
        binding.arloToolbar.setActionEnabled(enabled)
    }

    override fun displayOperationFailedError() {
        this.displayError(getString(RString.string.webui_push_noteinternal_msg))
    }

    /**
     * Tapping the alert button reports onServicePlanReviewAction to the listener.
     */
    override fun showReviewServicePlanAlert() {
        ReviewServicePlanAlertCreator(
            context = requireContext(),
            onClick = {
                actionListener?.onServicePlanReviewAction()
            }
        ).createAndShowAlert(this)
    }

    override fun showSecurityHubMoveAlert() {
        MoveSecurityHubAlertCreator(context = requireContext()).createAndShowAlert(this)
    }

    override fun onDestroyView() {
        // entryAdapter lives as long as the fragment, so detaching it here keeps it from holding
        // on to the destroyed list view. The binding is cleared only after super.
        binding.settingsListview.adapter = null
        super.onDestroyView()
        _binding = null
    }

    override fun finish() {
        // Posts true under REQUEST_RESULT_BUNDLE_KEY before closing, so a listener on
        // parentFragmentManager for REQUEST_KEY receives it.
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(REQUEST_RESULT_BUNDLE_KEY to true)
        )
        super.finish()
    }

    companion object {

        const val REQUEST_KEY = "SettingsChangeUserLocationFragment-REQUEST_KEY"
        const val REQUEST_RESULT_BUNDLE_KEY = "REQUEST_RESULT_BUNDLE_KEY"
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"
        private const val DEVICE_UNIQUE_ID_BUNDLE_KEY = "DEVICE_UNIQUE_ID_BUNDLE_KEY"

        fun createArguments(
            locationId: String,
            deviceUniqueId: String,
        ) = bundleOf(
            USER_LOCATION_ID_BUNDLE_KEY to locationId,
            DEVICE_UNIQUE_ID_BUNDLE_KEY to deviceUniqueId,
        )
    }
}
