/*
 * Groups the interfaces the people-access screen is built from. The presenter hands ActionListener
 * and OnPersonClick to the View, gets a Router through createRouter, and pushes the location and
 * friends into the View.
 */
package com.lansalor.app.settings.locations.access

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.locations.domain.model.UserLocation

internal interface SettingsLocationPeopleAccessContract {

    interface ActionListener {
        fun onNewFriend()
    }

    interface OnPersonClick {
        fun onEditClick(email: String)
    }

    interface Router {
        /**
         * The location id may be null when adding a friend, but editing a friend's access requires
         * a non-null id.
         */
        fun toAddNewFriend(locationId: String?)
        fun toEditLocationAccessForFriend(email: String, locationId: String)
    }

    interface View : SettingsView {
        fun createRouter(): SettingsLocationPeopleAccessRouter
        fun setLocations(location: UserLocation)
        fun setPeople(friends: List<Friend>)
        fun setActionListener(listener: ActionListener)
        fun setPersonClickListener(listener: OnPersonClick)
    }

}
