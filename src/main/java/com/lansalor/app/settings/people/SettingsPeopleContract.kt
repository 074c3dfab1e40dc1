/*
 * Defines the roles of the people settings screen: a View that the presenter pushes data into, two
 * listener interfaces that the view calls when the user acts, and a Router that turns those
 * actions into navigation. The presenter installs its listeners on the view during bind and
 * forwards each callback to the router.
 */
package com.lansalor.app.settings.people

import com.lansalor.app.camera.friend.Friend
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.locations.domain.model.UserLocation

interface SettingsPeopleContract {
    interface View : SettingsView {
        /**
         * The presenter calls this first in bind, before installing listeners that use the router.
         */
        fun createRouter(): SettingsPeopleRouter
        fun setPersonClickListener(onClickListener: OnPersonClick)
        fun setActionListener(actionListener: ActionListener)
        fun setPeople(people: List<Friend>)
        fun setSharingEnabled(isEnabled: Boolean)
        /**
         * Delivered apart from people and may arrive again each time the presenter's location flow
         * emits.
         */
        fun setLocations(locations: List<UserLocation>)
    }

    interface ActionListener {
        fun onCallAFriend(locationId: String)
        fun onNewFriend()
    }

    interface OnPersonClick {
        fun onEditClick(email: String)
        /**
         * Carries both keys so the target screen opens on that friend and location pair.
         */
        fun onLocationClick(email: String, locationId: String)
    }

    interface Router {
        fun toCallAFriend(locationId: String)
        fun toAddNewFriend()
        fun toEditFriend(email: String)
        fun toEditLocationAccessForFriend(email: String, locationId: String)
    }
}
