/*
 * Shows the settings screen for one emergency dispatch location as a list with a loading spinner.
 * onCreateView builds the list, the shared click handler and the item adapter. setLocation then
 * rebuilds the rows from a location, and setActionListener stores the listener that row taps
 * reach. A tap goes from the click handler to the forwarding listener made by addViewEvents, and
 * then to whatever listener was set last. Because of this, the item adapter can be built before
 * any listener is set. View references are cleared in onDestroyView, and every later view call
 * checks them for null.
 */
package com.lansalor.app.settings.directdispatch.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible

import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.EntryAdapter
import com.lansalor.app.settings.EntryAdapterItemClickHandler
import com.lansalor.app.settings.Item
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.extension.collection.replaceContent
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.locations.domain.IsAnyUserLocationExistsInteractor

class SettingsDirectDispatchLocationFragment : BaseSettingsViewFragment(), SettingsDirectDispatchLocationView {

    companion object {
        private const val BUNDLE_ID = "BUNDLE_ID"
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"

        /**
         * The two ids go in under the keys that createPresenter reads back. Only the location id
         * reaches the presenter, and the user location id is only checked for presence.
         */
        fun createArguments(locationId: String, userLocationId: String): Bundle = bundleOf(
            BUNDLE_ID to locationId,
            USER_LOCATIONS_BUNDLE_KEY to userLocationId
        )
    }

    /**
     * One handler is shared by the list view and the item adapter, so rows registered during
     * convert receive the list's item clicks.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * The list is passed by reference to EntryAdapter, so replacing its content and then notifying
     * updates what is shown.
     */
    private val items = ArrayList<Item>()

    private var itemAdapter: SettingsDirectDispatchLocationEntryItemAdapter? = null
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null
    private var entryAdapter: EntryAdapter? = null
    private var actionListener: SettingsDirectDispatchLocationView.OnActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater)
        binding.arloToolbar.setTitle(getString(R.string.adfcc1185f4fc09a9de0c8406f4b501f3))
        binding.arloToolbar.setBackClickListener { activity?.onBackPressed() }

        val entryAdapter = EntryAdapter(requireContext(), items)
        binding.settingsListview.setDivider(null)
        binding.settingsListview.adapter = entryAdapter
        binding.settingsListview.setOnItemClickListener(clickHandler)

        // A forwarding listener is passed instead of actionListener, which may still be null at
        // this point.
        itemAdapter = SettingsDirectDispatchLocationEntryItemAdapter(requireContext(), clickHandler, addViewEvents())

        this.binding = binding
        this.entryAdapter = entryAdapter
        return binding.root
    }

    override fun onDestroyView() {
        // Drops click registrations that belong to the rows of the destroyed view.
        clickHandler.reset()

        itemAdapter = null
        entryAdapter = null
        binding = null

        super.onDestroyView()
    }

    override fun createPresenter(arguments: Bundle?): SettingsPresenter<*> {
        val emergencyLocationsRepository = AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyLocationsRepository
        // A missing location id fails right away with IllegalArgumentException.
        val locationId =
            arguments?.getString(BUNDLE_ID) ?: throw IllegalArgumentException("Couldn't find location ID")
        // The user location id is required only when locations are enabled and at least one user
        // location exists. In that case a missing id throws.
        if (FeatureAvailability.isLocationsEnabled() &&
            IsAnyUserLocationExistsInteractor(provideUserLocationsRepository()).execute() &&
            this.arguments?.getString(USER_LOCATIONS_BUNDLE_KEY) == null
        ) {
            throw IllegalArgumentException("Could not find user location id")
        }
        return SettingsDirectDispatchLocationPresenter(emergencyLocationsRepository, locationId)
    }

    override fun createRouter() = SettingsDirectDispatchLocationRouter(navigator)

    override fun setLocation(location: EmergencyLocation) {
        // Old row registrations are cleared before convert registers the new rows.
        clickHandler.reset()
        // When the view is gone, itemAdapter is null, so this returns and leaves the items and the
        // adapter untouched.
        items.replaceContent(itemAdapter?.convert(location) ?: return)
        entryAdapter?.notifyDataSetChanged()
    }

    override fun setActionListener(listener: SettingsDirectDispatchLocationView.OnActionListener) {
        actionListener = listener
    }

    /**
     * When true, this hides the list and shows the progress bar; when false, it does the reverse.
     * With no binding it returns Unit and does nothing.
     */
    private fun setLoading(show: Boolean) = binding?.run {
        settingsListview.isGone = show
        settingsProgressBar.isVisible = show
    } ?: Unit

    override fun startLoading() = setLoading(true)

    override fun stopLoading() = setLoading(false)

    private fun addViewEvents(): SettingsDirectDispatchLocationView.OnActionListener =
        object : SettingsDirectDispatchLocationView.OnActionListener {
            override fun onLocationInfoClick() {
                actionListener?.onLocationInfoClick()
            }

            override fun onPhoneNumberClick() {
                actionListener?.onPhoneNumberClick()
            }

            override fun onSetupClick() {
                actionListener?.onSetupClick()
            }
        }
}
