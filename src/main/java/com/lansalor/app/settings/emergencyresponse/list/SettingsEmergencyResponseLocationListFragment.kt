/*
 * Hosts the emergency location list screen, which shows a list view with a progress bar. It builds
 * the row converter and the list adapter over one shared items list and picks the user location id
 * it hands to the presenter. The presenter drives it through the view interface by toggling
 * loading, handing over locations and installing the click listener. View-bound objects are
 * created in onCreateView and dropped in onDestroyView, so later presenter calls do nothing.
 */
package com.lansalor.app.settings.emergencyresponse.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.locations.domain.IsAnyUserLocationExistsInteractor
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.Item

class SettingsEmergencyResponseLocationListFragment : BaseSettingsViewFragment(), SettingsEmergencyResponseLocationListView {

    companion object {
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"

        /**
         * The id is stored under the private key that createPresenter reads back.
         */
        fun createArguments(locationId: String) =
            bundleOf(
                USER_LOCATIONS_BUNDLE_KEY to locationId
            )
    }

    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * Kept across view recreation. The adapter is built over this exact list, so it is changed in
     * place rather than replaced.
     */
    private val items = ArrayList<Item>()

    private var itemAdapter: SettingsEmergencyResponseLocationListEntryItemAdapter? = null
    private var entryAdapter: EntryAdapter? = null
    private var locationClickListener: ((EmergencyLocation) -> Unit)? = null

    private var binding: SettingsDefaultListviewWithLoadingBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater).apply {
            arloToolbar.setTitle(getString(R.string.ae64c2eb4372bba29dba1505e1ea7c4ce))
            arloToolbar.setBackClickListener { onBack() }

            entryAdapter = EntryAdapter(requireContext(), items).also {
                settingsListview.setDivider(null)
                settingsListview.setAdapter(it)
                settingsListview.setOnItemClickListener(clickHandler)
            }
        }
        // The lambda reads the listener at click time, so a listener installed after the view
        // exists still takes effect.
        itemAdapter = SettingsEmergencyResponseLocationListEntryItemAdapter(requireContext(), clickHandler) { location ->
            locationClickListener?.invoke(location)
        }

        return requireNotNull(binding).root
    }

    override fun onDestroyView() {
        clickHandler.reset()
        itemAdapter = null
        binding = null
        entryAdapter = null
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        return SettingsEmergencyResponseLocationListPresenter(
            EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository(),
            when {
                // The id is only required when locations are enabled and at least one user
                // location exists. In that case a missing argument throws IllegalArgumentException
                // with the given message; otherwise an empty string is passed.
                UserLocationsStateUtils.isLocationsEnabled() &&
                    IsAnyUserLocationExistsInteractor(provideUserLocationsRepository()).invoke() ->
                    requireNotNull(arguments?.getString(USER_LOCATIONS_BUNDLE_KEY)) { "Could not find user location id" }
                else -> ""
            }
        )
    }

    override fun createRouter() = SettingsEmergencyResponseLocationListRouter(navigator)

    override fun setLocations(locations: List<EmergencyLocation>) {
        // The reset comes before convert, which registers click actions for the new rows. If the
        // view is gone, itemAdapter is null and the call leaves items untouched.
        clickHandler.reset()
        itemAdapter?.convert(locations)?.also { items ->
            this.items.replaceContent(items)
            entryAdapter?.notifyDataSetChanged()
        }
    }

    private fun setLoading(loading: Boolean) {
        binding?.apply {
            settingsListview.visibility = if (loading) View.GONE else View.VISIBLE
            settingsProgressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    override fun startLoading() {
        setLoading(true)
    }

    override fun stopLoading() {
        setLoading(false)
    }

    override fun setOnLocationClickListener(listener: (EmergencyLocation) -> Unit) {
        locationClickListener = listener
    }

}
