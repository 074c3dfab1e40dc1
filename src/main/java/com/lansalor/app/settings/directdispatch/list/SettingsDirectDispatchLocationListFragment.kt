/*
 * Shows the emergency locations in settings as a tappable list, with a progress bar while they
 * load. onCreateView inflates the layout and builds an EntryAdapter over the items list, plus an
 * item adapter that turns EmergencyLocation objects into rows and reports taps through
 * clickHandler. createPresenter builds the presenter, which calls startLoading, then setLocations
 * and stopLoading once data arrives. Taps go to the callback the presenter registers.
 * onDestroyView drops the binding and adapters, so later calls from the presenter do nothing.
 */
package com.lansalor.app.settings.directdispatch.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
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

class SettingsDirectDispatchLocationListFragment : BaseSettingsViewFragment(),
    SettingsDirectDispatchLocationListView {

    private var entryAdapter: EntryAdapter? = null
    private var itemAdapter: SettingsDirectDispatchLocationListEntryItemAdapter? = null
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null
    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * Backing list for the EntryAdapter. Because it is a val, setLocations refills this same
     * instance, and the adapter keeps seeing it.
     */
    private val items = ArrayList<Item>()
    /**
     * Set by the presenter through setOnLocationClickListener. The item adapter's lambda reads it
     * only when a tap happens, so it may be assigned after the view is created.
     */
    private var locationClickListener: ((EmergencyLocation) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater).apply {
            arloToolbar.setTitle(getString(R.string.adfcc1185f4fc09a9de0c8406f4b501f3))
            arloToolbar.setBackClickListener { onBack() }
            val entryAdapter = EntryAdapter(requireContext(), items).also {
                settingsListview.setDivider(null)
                settingsListview.setAdapter(it)
                settingsListview.setOnItemClickListener(clickHandler)

            }
            // The click lambda calls the current listener. It does nothing while no listener is
            // set.
            itemAdapter = SettingsDirectDispatchLocationListEntryItemAdapter(
                requireContext(),
                clickHandler
            ) { locationClickListener?.invoke(it) }

            // Inside apply, the local binding and entryAdapter hide the fields, so the qualified
            // this is needed to store them.
            this@SettingsDirectDispatchLocationListFragment.binding = this
            this@SettingsDirectDispatchLocationListFragment.entryAdapter = entryAdapter
        }

        return binding.root
    }

    override fun onDestroyView() {
        clickHandler.reset()
        itemAdapter = null
        binding = null
        entryAdapter = null

        super.onDestroyView()
    }

    /**
     * The user location id is needed only when the locations feature is on and at least one user
     * location exists. Otherwise an empty id is passed to the presenter.
     */
    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        val repository = AppSingleton.getInstance().moduleProvider
            .emergencyAccessModule.emergencyLocationsRepository
        val userLocationId =
            if (FeatureAvailability.isLocationsEnabled() && IsAnyUserLocationExistsInteractor(
                    provideUserLocationsRepository()
                ).execute()
            ) {
                // Throws IllegalArgumentException if the arguments lack the key under those
                // conditions. Callers should build the arguments with createArguments.
                requireNotNull(arguments?.getString(USER_LOCATIONS_BUNDLE_KEY)) { "Could not find user location id" }
            } else {
                ""
            }

        return SettingsDirectDispatchLocationListPresenter(repository, userLocationId)
    }

    override fun createRouter() = SettingsDirectDispatchLocationListRouter(navigator)

    /**
     * Called by the presenter when the load finishes. The click handler is reset before the rows
     * are rebuilt.
     */
    override fun setLocations(locations: List<EmergencyLocation>) {
        clickHandler.reset()

        // If the view has been destroyed, itemAdapter is null and the method returns without
        // touching items or the adapter.
        val converted = itemAdapter?.convert(locations) ?: return
        items.replaceContent(converted)

        // The adapter is told about the change only after items holds the new rows.
        entryAdapter?.notifyDataSetChanged()
    }

    override fun startLoading() = setLoading(true)

    override fun stopLoading() = setLoading(false)

    /**
     * true hides the list and shows the progress bar, and false does the reverse. After
     * onDestroyView the binding is null, so this does nothing.
     */
    private fun setLoading(isLoading: Boolean) {
        binding?.apply {
            settingsListview.isVisible = isLoading.not()
            settingsProgressBar.isVisible = isLoading
        }
    }

    override fun setOnLocationClickListener(listener: (EmergencyLocation) -> Unit) {
        locationClickListener = listener
    }

    companion object {
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"

        /**
         * Puts the id under the key that createPresenter reads when user locations are in use.
         */
        fun createArguments(locationId: String) = bundleOf(
            USER_LOCATIONS_BUNDLE_KEY to locationId
        )
    }
}
