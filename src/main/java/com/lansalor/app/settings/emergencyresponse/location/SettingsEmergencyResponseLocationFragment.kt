/*
 * Hosts the emergency response settings screen for one location: a toolbar, a list of entry rows
 * and a progress bar. onCreateView wires the list to an EntryAdapter over the shared items list
 * and to the click handler. It also builds the item adapter, whose callbacks forward to whatever
 * listener was last passed to setActionListener. The presenter drives the view through
 * setLocationName, setLocation and the loading calls, and setLocation resets the click handler,
 * rebuilds the rows and refreshes the list. Arguments should come from createArguments, because
 * createPresenter fails without the location id.
 */
package com.lansalor.app.settings.emergencyresponse.location

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsDefaultListviewWithLoadingBinding
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.base.utils.extension.collection.replaceContent
import com.lansalor.emergencyaccess.di.EmergencyApiModule
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation
import com.lansalor.locations.domain.IsAnyUserLocationExistsInteractor
import com.lansalor.ui.entryadapter.EntryAdapter
import com.lansalor.ui.entryadapter.EntryAdapterItemClickHandler
import com.lansalor.ui.entryadapter.Item

class SettingsEmergencyResponseLocationFragment : BaseSettingsViewFragment(),
    SettingsEmergencyResponseLocationView {

    /**
     * Shared by the list view, which uses it as its item click listener, and the item adapter,
     * which registers per-row actions on it. It is reset whenever the rows are rebuilt or the view
     * is destroyed.
     */
    private val clickHandler = EntryAdapterItemClickHandler()
    /**
     * Backing list of the EntryAdapter. setLocation changes its contents in place instead of
     * replacing the list, so the adapter always sees the current rows.
     */
    private val items = ArrayList<Item>()
    private var binding: SettingsDefaultListviewWithLoadingBinding? = null
    private var itemAdapter: SettingsEmergencyResponseLocationEntryItemAdapter? = null
    private var entryAdapter: EntryAdapter? = null
    private var actionListener: SettingsEmergencyResponseLocationView.OnActionListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = SettingsDefaultListviewWithLoadingBinding.inflate(inflater).apply {
            arloToolbar.apply {
                setTitle(getString(R.string.cwc_emergency_response))
                setBackClickListener { activity?.onBackPressed() }
            }
        }

        // The apply label lets the inner apply on the list view assign this adapter rather than
        // the list view itself.
        val settingsAdapter = EntryAdapter(requireContext(), items).apply entryAdapter@{
            binding.settingsListview.apply {
                setDivider(null)
                adapter = this@entryAdapter
                onItemClickListener = clickHandler
            }
        }

        // The anonymous listener reads the actionListener field at click time. A listener set
        // after the view is created, or replaced later, still receives taps, and taps made before
        // any listener is set are ignored.
        itemAdapter = SettingsEmergencyResponseLocationEntryItemAdapter(
            requireContext(),
            clickHandler,
            object : SettingsEmergencyResponseLocationView.OnActionListener {
                override fun onLocationEditClick() {
                    actionListener?.onLocationEditClick()
                }

                override fun onAdditionalPropertyInfoClick() {
                    actionListener?.onAdditionalPropertyInfoClick()
                }

                override fun onMemberAndPetInfoClick() {
                    actionListener?.onMemberAndPetInfoClick()
                }

                override fun onPhoneNumberClick() {
                    actionListener?.onPhoneNumberClick()
                }

                override fun onSetupClick() {
                    actionListener?.onSetupClick()
                }

                override fun onVideoVerificationClick() {
                    actionListener?.onVideoVerificationClick()
                }

                override fun onEmergencyContactClick() {
                    actionListener?.onEmergencyContactClick()
                }
            })

        this.binding = binding
        this.entryAdapter = settingsAdapter

        return binding.root
    }

    /**
     * Releases the view-bound references, so setLocation, setLocationName and setLoading do
     * nothing until the view is created again.
     */
    override fun onDestroyView() {
        clickHandler.reset()
        itemAdapter = null
        binding = null
        entryAdapter = null
        super.onDestroyView()
    }

    override fun createPresenter(bundle: Bundle?): SettingsPresenter<*> {
        val repository = EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()

        // The location id comes from the bundle passed in. Without it the presenter cannot be
        // built, so an IllegalArgumentException is thrown.
        val locationId: String = bundle?.getString(BUNDLE_ID, null)
            ?: throw IllegalArgumentException("Couldn't find location ID")

        // A user location id is required once user locations are in use
        if (UserLocationsStateUtils.isLocationsEnabled() && IsAnyUserLocationExistsInteractor(
                provideUserLocationsRepository()
            ).invoke()
        ) {
            // This check reads the fragment's arguments rather than the bundle parameter, and
            // throws IllegalArgumentException when the key is absent.
            requireNotNull(
                arguments?.getString(USER_LOCATIONS_BUNDLE_KEY)
            ) { "Could not find user location id" }
        }

        return SettingsEmergencyResponseLocationPresenter(
            repository = repository,
            locationId = locationId,
            getSharedLocationContactTypeInteractor = EmergencyApiModule.dependencies.provideGetSharedLocationContactType(),
        )
    }

    override fun createRouter(): SettingsEmergencyResponseLocationRouter {
        return SettingsEmergencyResponseLocationRouter(navigator)
    }

    override fun setLocationName(locationName: String) {
        binding?.arloToolbar?.setSubtitle(locationName)
    }

    override fun setLocation(location: EmergencyLocation) {
        // Resetting first clears the registrations made for the previous rows before convert
        // registers click actions for the new ones.
        clickHandler.reset()

        val entries = itemAdapter?.convert(location)
        // A null result means the view has been destroyed, and in that case the list is left
        // untouched.
        if (entries != null) {
            items.replaceContent(entries)

            entryAdapter?.notifyDataSetChanged()
        }
    }

    override fun setActionListener(listener: SettingsEmergencyResponseLocationView.OnActionListener) {
        this.actionListener = listener
    }

    /**
     * Shows either the list or the progress bar, never both, and does nothing while there is no
     * view.
     */
    private fun setLoading(loading: Boolean) {
        binding?.apply {
            settingsListview.isVisible = !loading
            settingsProgressBar.isVisible = loading
        }
    }

    override fun startLoading() {
        setLoading(true)
    }

    override fun stopLoading() {
        setLoading(false)
    }

    companion object {
        private val TAG: String = SettingsEmergencyResponseLocationFragment::class.java.name
        private const val BUNDLE_ID = "BUNDLE_ID"
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"

        /**
         * Both ids are required. createPresenter reads them back under the same keys.
         */
        fun createArguments(locationId: String, userLocationId: String) = bundleOf(
            BUNDLE_ID to locationId,
            USER_LOCATIONS_BUNDLE_KEY to userLocationId
        )
    }
}
