/*
 * Routes the people-access settings screen to person screens. Each method bundles arguments with a
 * fragment class and hands them to the navigator passed to SettingsRouter.
 */
package com.lansalor.app.settings.locations.access

import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.model.SupportFragmentKlassBundle
import com.lansalor.app.settings.people.add.SettingsPersonAddFragment
import com.lansalor.app.settings.people.detail.SettingsPersonDetailFragment
import com.lansalor.app.utils.AppSingleton

class SettingsLocationPeopleAccessRouter(navigator: SettingsRouter.Navigator) :
    SettingsRouter(navigator),
    SettingsLocationPeopleAccessContract.Router {

    override fun toAddNewFriend(locationId: String?) {
        // Logs an analytics event before navigating; only the add path logs one.
        AppSingleton.getInstance().sendEventGA("Settings_Friends", "AddFriend", null)
        // Passes null as the first argument to createArguments, with the location id, to open the
        // add screen for that location.
        SupportFragmentKlassBundle(
            SettingsPersonAddFragment.createArguments(null, locationId),
            SettingsPersonAddFragment::class.java
        )
            .run(navigator::startFragment)
    }

    override fun toEditLocationAccessForFriend(email: String, locationId: String) {
        SupportFragmentKlassBundle(
            SettingsPersonDetailFragment.createArguments(
                email,
                locationId
            ),
            SettingsPersonDetailFragment::class.java
        )
            .run(navigator::startFragment)
    }
}
