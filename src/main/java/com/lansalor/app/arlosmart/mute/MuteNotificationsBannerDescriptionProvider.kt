/*
 * Builds the banner description for muted notifications at the selected location. It reads the
 * selected location id from cache and asks the account for that location's mute configuration. If
 * one exists, its finish date is formatted into the string resource; otherwise the same resource
 * receives an empty argument.
 */
package com.lansalor.app.arlosmart.mute

import android.content.Context
import com.lansalor.app.account.Account
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat
import com.lansalor.commonresources.R
import com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor

class MuteNotificationsBannerDescriptionProvider(
    private val context: Context,
    private val currentSelectedLocationIdRepository: CurrentSelectedLocationIdRepository,
    private val account: Account
) {
    fun provide(): String {
        val currentSelectedLocationId = GetCurrentSelectedLocationIdFromCacheInteractor(
            currentSelectedLocationIdRepository).invoke()

        return account.getLocationMuteConfiguration(currentSelectedLocationId)?.let { configuration ->
            context.resources.getString(
                R.string.ad7e053c4433aaa5f333566c335c2b934,
                SettingsMuteFinishTimeFormat(context).format(configuration.getFinishDate())
            )
        } ?: context.resources.getString(R.string.ad7e053c4433aaa5f333566c335c2b934, "")
    }
}
