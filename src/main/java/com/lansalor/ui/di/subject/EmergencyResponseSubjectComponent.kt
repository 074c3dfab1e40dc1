/*
 * Lists injection entry points for nine emergency response fragments, with one inject overload per
 * fragment class. A fragment passes itself to the overload for its class so that an implementing
 * component can fill its dependencies. Overloads resolve by the argument's static type, so a new
 * fragment needs its own overload here.
 */
package com.lansalor.ui.di.subject

import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyFragment
import com.lansalor.ui.presentation.fragment.cancel.CancelEmergencyFragment
import com.lansalor.ui.presentation.fragment.canceled.CanceledEmergencyFragment
import com.lansalor.ui.presentation.fragment.confirm.ConfirmEmergencyFragment
import com.lansalor.ui.presentation.fragment.friends.FriendsListFragment
import com.lansalor.ui.presentation.fragment.map.EmergencyMapFragment
import com.lansalor.ui.presentation.fragment.panel.EmergencyPanelFragment
import com.lansalor.ui.presentation.fragment.response.EmergencyResponseFragment
import com.lansalor.ui.presentation.fragment.response.wrapper.EmergencyResponseFlowContainerFragment

interface EmergencyResponseSubjectComponent {
    fun inject (fragment : EmergencyResponseFragment)
    fun inject (fragment : EmergencyPanelFragment)
    fun inject (fragment : EmergencyMapFragment)
    fun inject (fragment : EmergencyResponseFlowContainerFragment)
    fun inject (fragment : FriendsListFragment)
    fun inject (fragment : CancelEmergencyFragment)
    fun inject (fragment : ActivatedEmergencyFragment)
    fun inject (fragment : CanceledEmergencyFragment)
    fun inject (fragment : ConfirmEmergencyFragment)
}
