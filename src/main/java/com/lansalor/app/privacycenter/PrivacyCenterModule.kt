/*
 * Connects the privacy center to the app by turning constructor dependencies and app-wide
 * singletons (VuezoneModel, CommonAccountManager, AppSingleton) into the interactors, factories
 * and configuration the privacy center uses. Two objects are created lazily and kept for the
 * module's life. Everything else, configuration included, is rebuilt on each access so it reflects
 * the current session. The profile picture path interactor is assembled from a chain of converter,
 * network data store and repository. Logout has two factory overloads, one of which adds location
 * selection handling.
 */
package com.lansalor.app.privacycenter

import com.lansalor.app.account.UserAccountManager
import com.lansalor.app.account.logout.fatal.LogoutInteractor
import com.lansalor.app.account.logout.fatal.LogoutLocationsInteractor
import com.lansalor.app.communication.BackendSupportableLanguageAdapter
import com.lansalor.app.communication.Environment
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.geo.GeoLocationManager
import com.lansalor.app.library.domain.ClearCacheDayRecordingsInteractorimpl
import com.lansalor.app.privacycenter.data.profile.photo.UserProfilePictureDataStore
import com.lansalor.app.privacycenter.data.profile.photo.UserProfilePictureRepository
import com.lansalor.app.privacycenter.data.profile.photo.UserProfilePictureRepositoryImpl
import com.lansalor.app.privacycenter.data.profile.photo.remote.DataConverter
import com.lansalor.app.privacycenter.data.profile.photo.remote.ProfilePictureResponseRetrofitConverter
import com.lansalor.app.privacycenter.data.profile.photo.remote.UserProfilePictureNetworkDataStore
import com.lansalor.app.serviceplan.data.ServicePlanRepository
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.NetworkConnectivityMonitor
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.app.utils.module.Module
import com.lansalor.commonaccount.CommonAccountManager
import com.lansalor.devices.DeviceUtils
import com.lansalor.locations.data.repo.UserLocationsRepository
import com.lansalor.privacycenter.PrivacyCenterConfiguration
import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import com.lansalor.privacycenter.domain.BaseLogoutInteractor
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.domain.model.UserData

class PrivacyCenterModule(
    private val europeanCountriesList: List<String>,
    private val deviceUtils: DeviceUtils,
    private val httpApi: HttpApi,
    private val networkConnectivityMonitor: NetworkConnectivityMonitor,
    private val userLocationsRepository: UserLocationsRepository,
    private val servicePlanRepository: ServicePlanRepository
) : Module {

    /**
     * Created on first access and reused after that; Kotlin's default lazy is synchronized, so
     * concurrent first reads get the same instance.
     */
    val privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor by lazy {
        PrivacyCenterCapabilitiesInteractorImpl()
    }

    val eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory by lazy {
        EraseLocalStoragesInteractorFactory(deviceUtils)
    }

    /**
     * This is a getter rather than a stored value, so every read rebuilds the configuration from
     * the current token, user info, locale and devices.
     */
    val configuration: PrivacyCenterConfiguration get() {

        // A null language or country becomes an empty string before conversion, so language "en"
        // with no locale is passed as the pair ("en", "").
        val language = BackendSupportableLanguageAdapter.convert(
            com.lansalor.devices.utils.LocaleChangeReceiver.getLanguage().orEmpty() to com.lansalor.devices.utils.LocaleChangeReceiver.getLocale()?.country.orEmpty()
        )

        val baseApiUrl = Environment.current.privacyCenterEnvironment.baseApiUrl

        // True only when the current country code is in the constructor's list: with a list of
        // "DE" and "FR", the code "DE" gives true and "US" gives false.
        val isEuropeanServer = europeanCountriesList.contains(VuezoneModel.getCountryCode())

        // First name, last name and email are each read through a safe call, so all three are null
        // when userInfo is null.
        val userData = UserData(
            VuezoneModel.getUserIDFromMemoryOrPreferences(),
            com.lansalor.commonaccount.CommonAccountManager.getInstance()
                .userInfo?.getFirstName(),
            com.lansalor.commonaccount.CommonAccountManager.getInstance()
                .userInfo?.getLastName(),
            com.lansalor.commonaccount.CommonAccountManager.getInstance()
                .userInfo?.getEmail()
        )

        // The arguments are positional, so their order must match PrivacyCenterConfiguration's
        // constructor; the device identifier falls back to an empty string when null.
        return PrivacyCenterConfiguration(
            baseApiUrl,
            VuezoneModel.getToken(),
            isEuropeanServer,
            language,
            userData,
            VuezoneModel.getPaymentID(),
            shouldShowGrantAccessItem(),
            com.lansalor.app.utils.DeviceIdentifierUtils.getDeviceIdentifier().orEmpty(),
            com.lansalor.commonaccount.CommonAccountManager.getInstance().userEmail,
            com.lansalor.commonaccount.CommonAccountManager.getInstance().userPassword,
        )
    }

    /**
     * True if the user owns any device or has at least one friend; for example, no owned devices
     * but a friendsCount of 2 still gives true.
     */
    private fun shouldShowGrantAccessItem() =
        deviceUtils.hasOwnedDevices() || AppSingleton.getInstance().friendLibrary.friendsCount > 0


    /**
     * Each call returns a new factory, and every such factory uses the module's single
     * connectivity monitor.
     */
    fun getInternetAvailableFlowFactory() = InternetAvailabilityFlowFactoryImpl(networkConnectivityMonitor)

    /**
     * The lambda returns deviceUtils when invoked, instead of the instance being passed in
     * directly.
     */
    fun getSortedArloDevicesProvider(): GetAllSortedArloDevicesInteractor =
        GetAllSortedArloDevicesInteractorImpl { deviceUtils }

    fun getHasCloudContentInteractor(): com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor =
        com.lansalor.app.library.domain.HasOwnRemoteContentInteractorImpl(deviceUtils)

    /**
     * The returned function builds a fresh ReloadDevicesInteractorImpl every time it is called, so
     * each reload runs its own initializer.
     */
    fun getReloadDevicesInteractorFactory(): () -> ReloadDevicesInteractor = { ReloadDevicesInteractorImpl() }

    /**
     * Built anew on each call from the module's HTTP API, user locations repository and service
     * plan repository.
     */
    fun getArloSubscriptionExistInteractor(): ArloSubscriptionExistInteractor =
        ArloSubscriptionExistInteractorImpl(httpApi, userLocationsRepository, servicePlanRepository)

    /**
     * The token is read when this method runs, so an interactor obtained before the token changes
     * keeps the old value; the repository chain is also created fresh.
     */
    fun getUserProfilePicturePathInteractor(): GetProfilePicturePathInteractor =
        GetProfilePicturePathInteractorImpl(VuezoneModel.getToken(), getUserProfilePictureRepository())

    private fun getUserProfilePictureRepository(): UserProfilePictureRepository =
        UserProfilePictureRepositoryImpl(getUserProfilePictureDataStore())

    /**
     * DataConverter feeds ProfilePictureResponseRetrofitConverter, which backs the network data
     * store together with CommonAccountManager's profile picture API.
     */
    private fun getUserProfilePictureDataStore(): UserProfilePictureDataStore {
        return UserProfilePictureNetworkDataStore(
            ProfilePictureResponseRetrofitConverter(getDataConverter()),
            com.lansalor.commonaccount.CommonAccountManager.getInstance().userProfilePictureApi
        )
    }

    private fun getDataConverter(): DataConverter = DataConverter()

    fun getClearCacheDayRecordingsInteractor(): ClearCacheDayRecordingsInteractor = ClearCacheDayRecordingsInteractorimpl()

    /**
     * Variant without a location repository: each createInteractor call yields a new
     * LogoutInteractor and passes invalidateTokenInteractor through even when it is null.
     */
    fun getLogoutInteractorFactory(
        notificationManager: android.app.NotificationManager,
        geoLocationManager: GeoLocationManager?,
        commonAccountManager: CommonAccountManager,
        userAccountManager: UserAccountManager,
    ): LogoutInteractorFactory {
        return object : LogoutInteractorFactory {
            override fun createInteractor(invalidateTokenInteractor: (suspend () -> Unit)?): BaseLogoutInteractor {
                return LogoutInteractor(
                    notificationManager = notificationManager,
                    geoLocationManager = geoLocationManager,
                    commonAccountManager = commonAccountManager,
                    userAccountManager = userAccountManager,
                    invalidateTokenInteractor = invalidateTokenInteractor,
                )
            }
        }
    }

    /**
     * Kotlin picks this overload when a CurrentSelectedLocationIdRepository is supplied; it builds
     * LogoutLocationsInteractor and forwards the same other arguments.
     */
    fun getLogoutInteractorFactory(
        notificationManager: android.app.NotificationManager,
        geoLocationManager: GeoLocationManager?,
        commonAccountManager: CommonAccountManager,
        userAccountManager: UserAccountManager,
        currentSelectedLocationIdRepository: com.lansalor.locations.data.repo.CurrentSelectedLocationIdRepository,
    ): LogoutInteractorFactory {
        return object : LogoutInteractorFactory {
            override fun createInteractor(invalidateTokenInteractor: (suspend () -> Unit)?): BaseLogoutInteractor {
                return LogoutLocationsInteractor(
                    notificationManager = notificationManager,
                    geoLocationManager = geoLocationManager,
                    commonAccountManager = commonAccountManager,
                    userAccountManager = userAccountManager,
                    invalidateTokenInteractor = invalidateTokenInteractor,
                    currentSelectedLocationIdRepository = currentSelectedLocationIdRepository,
                )
            }
        }
    }
}
