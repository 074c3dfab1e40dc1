/*
 * Declares what the emergency settings feature needs from its host: a country code, a router built
 * per fragment, a verified-cameras state interactor and the Google API key provider.
 */
package com.lansalor.settings.emergency.di

import androidx.fragment.app.Fragment
import com.lansalor.servicesfactories.platform.GoogleApiKeyProvider
import com.lansalor.settings.emergency.ui.domain.interactor.GetVerifiedCamerasStateInteractor
import com.lansalor.settings.emergency.ui.location.LocationInformationRouter

@Deprecated(message = "Use [SettingsEmergencyResponseUiPublicComponent]")
interface EmergencySettingsDependencies {

    fun provideCountryCode(): String

    fun provideLocationInformationRouter(fragment: Fragment): LocationInformationRouter

    fun provideGetVerifiedCamerasCountInteractor(): GetVerifiedCamerasStateInteractor

    fun provideGoogleApiKeyProvider(): GoogleApiKeyProvider
}
