/*
 * Bottom sheet for muting one location's notifications. Its title puts the cached location's name
 * into a string resource, and it creates a location-specific presenter backed by the shared
 * HttpApi instance.
 */
package com.lansalor.app.arlosmart.mute

import android.content.Context
import com.lansalor.app.communication.HttpApi
import com.lansalor.commonresources.R
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.locations.domain.GetUserLocationByIdFromCacheInteractor

class SetLocationMuteNotificationsBottomSheetDialog(context: Context, val locationId: String, val userLocationsRepository: UserLocationsRepository) : BaseMuteNotificationsBottomSheetDialog(
    context) {

    override fun getTitle(): String {
        val selectedLocation = GetUserLocationByIdFromCacheInteractor(userLocationsRepository).invoke(locationId)
        // If the location is not in the cache, null is passed as the format argument.
        return context.getString(R.string.a81a502c27b1d1d7a2044ddb4f50d01d2, selectedLocation?.locationName)
    }

    override fun createPresenter(): BaseMuteNotificationsPresenter<MuteNotificationView> {
        return SetLocationMuteNotificationsPresenter(locationId, HttpApi.getInstance())
    }
}
