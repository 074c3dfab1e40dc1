/*
 * Fragment for the user's own devices. When locations are enabled and at least one user location
 * exists, its arguments must hold a location id, or presenter creation throws
 * IllegalArgumentException. In every case it builds a SettingsMyDevicesPresenter and titles the
 * toolbar after the base setup.
 */
package com.lansalor.app.settings.userdevices

import android.os.Bundle
import androidx.core.os.bundleOf
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.commonresources.R
import com.lansalor.locations.domain.IsAnyUserLocationExistsInteractor
import com.lansalor.ui.view.ArloToolbar

class SettingsMyDevicesFragment : SettingsUserDevicesFragment() {

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        if (UserLocationsStateUtils.isLocationsEnabled()
            && IsAnyUserLocationExistsInteractor(provideUserLocationsRepository()).invoke()) {
            arguments?.getString(USER_LOCATIONS_BUNDLE_KEY) ?: throw IllegalArgumentException("Could not find user location id")
        }
        return SettingsMyDevicesPresenter()
    }

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(R.string.system_settings_left_pane_title_my_devices)
    }

    companion object {
        private const val USER_LOCATIONS_BUNDLE_KEY = "USER_LOCATIONS_BUNDLE_KEY"
        /**
         * Use this bundle as the fragment's arguments so the location id check in createPresenter
         * finds its key.
         */
        fun createArguments(locationId: String): Bundle = bundleOf(
            USER_LOCATIONS_BUNDLE_KEY to locationId
        )
    }

}
