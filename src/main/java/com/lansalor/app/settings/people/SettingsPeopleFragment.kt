/*
 * Shows the people the account shares with, each with their locations, and passes toolbar and row
 * taps to listeners that the presenter installs. The presenter built in createPresenter sends data
 * through setPeople, setLocations and setSharingEnabled. Each of these calls refills the shared
 * lists or state and redraws the whole list. The setters work before the view exists: the adapter
 * and binding are null-checked, and isSharingEnabled is stored so that onCreateView can give the
 * add button the right visibility.
 */
package com.lansalor.app.settings.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.lansalor.app.R
import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.databinding.SettingsPeopleFragmentBinding
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.locations.domain.model.UserLocation

/**
 * List of every person the account shares with. The adapter shares this fragment's lists, so
 * they are changed in place and never reassigned.
 */
class SettingsPeopleFragment : BaseSettingsViewFragment(), SettingsPeopleContract.View {

    private val friends: MutableList<Friend> = mutableListOf()
    private val locations: MutableList<UserLocation> = mutableListOf()

    private var peopleAdapter: SettingsPeopleAdapter? = null
    private var actionListener: SettingsPeopleContract.ActionListener? = null
    private var personListener: SettingsPeopleContract.OnPersonClick? = null
    private var isSharingEnabled = false

    private var binding: SettingsPeopleFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsPeopleFragmentBinding.inflate(inflater).apply {
            arloToolbar.setTitle(getString(R.string.sharing_sharing))
            arloToolbar.setBackClickListener { activity?.onBackPressed() }
            // The add button reads the action listener when it is tapped, so a listener installed
            // after inflation still gets the call.
            arloToolbar.showActionButton(com.lansalor.commonresources.R.drawable.ic_routines_add_accent_color) {
                actionListener?.onNewFriend()
            }
            // Applies a sharing state that setSharingEnabled may have stored before the view was
            // created; later changes go straight to the toolbar through the binding.
            arloToolbar.setActionVisible(isSharingEnabled)
            // Clicks are forwarded to the listener read at click time, so one set later still works.
            peopleAdapter = SettingsPeopleAdapter(friends, locations, object : SettingsPeopleContract.OnPersonClick {
                override fun onEditClick(email: String) {
                    personListener?.onEditClick(email)
                }

                override fun onLocationClick(email: String, locationId: String) {
                    personListener?.onLocationClick(email, locationId)
                }
            })
            with(peopleList) {
                adapter = peopleAdapter
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
        // Kept so that setSharingEnabled can reach the toolbar. onDestroyView clears it so the
        // fragment holds no views after they are destroyed.
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun createPresenter(state: Bundle?): SettingsPeoplePresenter {
        return SettingsPeoplePresenter(
            provideServicePlanRepository(),
            provideUserLocationsRepository()
        )
    }

    override fun createRouter() = SettingsPeopleRouter(navigator)

    override fun setPersonClickListener(onClickListener: SettingsPeopleContract.OnPersonClick) {
        personListener = onClickListener
    }

    override fun setActionListener(actionListener: SettingsPeopleContract.ActionListener) {
        this.actionListener = actionListener
    }

    override fun setPeople(people: List<Friend>) {
        friends.clear()
        friends.addAll(people)
        // notifyDataSetChanged redraws every row. With no adapter yet, nothing is drawn, but the
        // people stay in the list for the adapter created in the next onCreateView.
        peopleAdapter?.notifyDataSetChanged()
    }

    /**
     * Adding people is offered only when at least one owned location has a plan.
     */
    override fun setSharingEnabled(isEnabled: Boolean) {
        isSharingEnabled = isEnabled
        binding?.arloToolbar?.setActionVisible(isEnabled)
    }

    override fun setLocations(locations: List<UserLocation>) {
        // this. is needed because the parameter has the same name as the field.
        this.locations.clear()
        this.locations.addAll(locations)
        peopleAdapter?.notifyDataSetChanged()
    }
}
