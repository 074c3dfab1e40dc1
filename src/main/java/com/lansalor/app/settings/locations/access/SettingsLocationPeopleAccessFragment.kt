/*
 * Shows a toolbar and a list of friends for one user location, acting as the view that the
 * presenter drives. The adapter is built over this fragment's own mutable friends list, so
 * setPeople refills that list in place and only notifies. setLocations stores the location and
 * also pushes it into the adapter. The click handlers read the listener fields when a click
 * happens, so listeners set after the view is built still take effect.
 */
package com.lansalor.app.settings.locations.access

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.R
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.databinding.SettingsLocationPeopleAccessFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.locations.domain.model.UserLocation

internal class SettingsLocationPeopleAccessFragment : BaseSettingsViewFragment(), SettingsLocationPeopleAccessContract.View {

    companion object {
        private const val USER_LOCATION_ID_BUNDLE_KEY = "USER_LOCATION_ID_BUNDLE_KEY"

        /**
         * Callers build the arguments with this, and createPresenter reads the id back under the
         * same key.
         */
        fun createArguments(locationId: String) = bundleOf(USER_LOCATION_ID_BUNDLE_KEY to locationId)
    }

    private var entryAdapter: SettingsLocationPeopleAccessAdapter? = null

    /**
     * The adapter holds a reference to this list, so it must be cleared and refilled, never
     * reassigned.
     */
    private val friends: MutableList<Friend> = mutableListOf()

    private var userLocation: UserLocation? = null
    private var actionListener: SettingsLocationPeopleAccessContract.ActionListener? = null
    private var personListener: SettingsLocationPeopleAccessContract.OnPersonClick? = null
    private var isSharingEnabled = false

    private var binding: SettingsLocationPeopleAccessFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsLocationPeopleAccessFragmentBinding.inflate(inflater).apply {
            arloToolbar.setTitle(getString(R.string.sharing_sharing))
            arloToolbar.setBackClickListener { activity?.onBackPressed() }
            arloToolbar.setActionVisible(isSharingEnabled)
            arloToolbar.showActionButton(com.lansalor.commonresources.R.drawable.ic_routines_add_accent_color) {
                actionListener?.onNewFriend()
            }
            // Passing userLocation here means a location set before the view existed is still
            // shown. The wrapper forwards to whatever personListener holds at click time.
            entryAdapter = SettingsLocationPeopleAccessAdapter(friends, userLocation, object : SettingsLocationPeopleAccessContract.OnPersonClick {
                override fun onEditClick(email: String) {
                    personListener?.onEditClick(email)
                }
            })
            with(peopleList) {
                adapter = entryAdapter
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once the view is gone, entryAdapter is null, so setLocations and setPeople only update
        // the fields. The next onCreateView picks those values up.
        binding = null
        entryAdapter = null
    }

    override fun createPresenter(state: Bundle?): SettingsLocationPeopleAccessPresenter {
        // This is null if the fragment was created without createArguments, and the presenter then
        // skips loading the location.
        val locationId = arguments?.getString(USER_LOCATION_ID_BUNDLE_KEY)
        return SettingsLocationPeopleAccessPresenter(
                locationId,
                provideServicePlanRepository(),
                provideUserLocationsRepository()
        )
    }

    override fun createRouter() = SettingsLocationPeopleAccessRouter(navigator)

    override fun setLocations(location: UserLocation) {
        userLocation = location

        entryAdapter?.location = location
        // Every row depends on the location, so all rows are rebound.
        entryAdapter?.notifyDataSetChanged()
    }

    override fun setPeople(newFriends: List<Friend>) {
        friends.clear()
        // The contents are replaced in place because the adapter reads this same list.
        friends.addAll(newFriends)

        entryAdapter?.notifyDataSetChanged()
    }

    override fun setActionListener(listener: SettingsLocationPeopleAccessContract.ActionListener) {
        this.actionListener = listener
    }

    override fun setPersonClickListener(listener: SettingsLocationPeopleAccessContract.OnPersonClick) {
        this.personListener = listener
    }

}
