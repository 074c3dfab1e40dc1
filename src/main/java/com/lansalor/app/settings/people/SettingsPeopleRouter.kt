/*
 * Navigates away from the people screen. Each method wraps fragment arguments and a target
 * fragment class in a SupportFragmentKlassBundle and passes it to navigator.startFragment. Editing
 * a friend and editing that friend's location access open the same detail fragment and differ only
 * in whether a location id goes into its arguments. Adding a friend also sends an event before it
 * navigates.
 */
package com.lansalor.app.settings.people

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.callafriend.SettingsUserLocationCallAFriendFragment
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.people.add.SettingsPersonAddFragment
import com.lansalor.app.settings.people.detail.SettingsPersonDetailFragment
import com.lansalor.app.utils.AppSingleton

class SettingsPeopleRouter(navigator: SettingsRouter.Navigator) : SettingsRouter(navigator),
    SettingsPeopleContract.Router {

    override fun toCallAFriend(locationId: String) {
        val bundle = SupportFragmentKlassBundle(
            SettingsUserLocationCallAFriendFragment.createArguments(locationId),
            SettingsUserLocationCallAFriendFragment::class.java
        )
        navigator.startFragment(bundle)
    }

    override fun toAddNewFriend() {
        // The event is sent before navigation, and the add screen gets null arguments because it
        // takes no input.
        AppSingleton.getInstance().sendEventGA("Settings_Friends", "AddFriend", null)
        navigator.startFragment(SupportFragmentKlassBundle(null, SettingsPersonAddFragment::class.java))
    }

    override fun toEditFriend(email: String) {
        val bundle = SupportFragmentKlassBundle(
            SettingsPersonDetailFragment.createArguments(email),
            SettingsPersonDetailFragment::class.java
        )
        navigator.startFragment(bundle)
    }

    override fun toEditLocationAccessForFriend(email: String, locationId: String) {
        // Same fragment as toEditFriend; the extra locationId in createArguments is the only
        // difference.
        val bundle = SupportFragmentKlassBundle(
            SettingsPersonDetailFragment.createArguments(email, locationId),
            SettingsPersonDetailFragment::class.java
        )
        navigator.startFragment(bundle)
    }
}
