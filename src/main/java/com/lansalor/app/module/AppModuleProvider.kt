/*
 * Serves as the app's dependency container: it implements many ModuleProvider interfaces and hands
 * out each feature module, mostly through Kotlin lazy properties, so such a module is built once
 * on first read and then shared. Modules that need others read the sibling properties, so reading
 * the streaming module first also builds the performance module. Because of this, callers can read
 * providers in any order. Country-code and network providers are forwarded to constructor
 * arguments. The banners and privacy center modules use plain getters and are rebuilt on each
 * read.
 */
package com.lansalor.app.module

import com.lansalor.app.Database.di.DatabaseModule
import com.lansalor.app.logger.transaction.TransactionalLogModule
import com.lansalor.app.activityzones.data.NetworkActivityZonesDataStoreImpl
import com.lansalor.app.alarm.EmergencyAccessModule
import com.lansalor.app.alarm.EmergencyAccessModuleProvider
import com.lansalor.app.base.BaseModule
import com.lansalor.app.base.BaseModuleProvider
import com.lansalor.app.communication.EuropeanCountriesListFactory
import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.HttpModule
import com.lansalor.app.communication.device.DeviceCommunicationModule
import com.lansalor.app.communication.device.DeviceCommunicationModuleProvider
import com.lansalor.app.dashboard.DashboardModule
import com.lansalor.app.dashboard.DashboardModuleProvider
import com.lansalor.app.devices.security.pin.SecurityPinsModule
import com.lansalor.app.devices.security.pin.SecurityPinsModuleProvider
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.feed.FeedModule
import com.lansalor.app.feed.FeedModuleDataProvider
import com.lansalor.app.feed.FeedModuleProvider
import com.lansalor.app.feed.FeedModuleViewClipProvider
import com.lansalor.app.geo.data.GeoLocationsModule
import com.lansalor.app.geo.data.GeoLocationsModuleProvider
import com.lansalor.app.helpcenter.HelpCenterModule
import com.lansalor.app.locations.CurrentSelectedLocationIdModule
import com.lansalor.app.locations.CurrentSelectedLocationIdModuleProvider
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.locations.UserLocationsModule
import com.lansalor.app.locations.UserLocationsModuleProvider
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.main.banner.BannersModule
import com.lansalor.app.main.banner.BannersModuleProvider
import com.lansalor.app.main.banner.DismissedBannersHolderModule
import com.lansalor.app.main.banner.DismissedBannersHolderModuleProvider
import com.lansalor.app.measurement.ArloDeviceTypeToStringAdapter
import com.lansalor.app.measurement.StreamingErrorAdapter
import com.lansalor.app.measurement.StreamingErrorToMessageAdapter
import com.lansalor.app.network.di.NetworkModuleProviderImpl
import com.lansalor.app.offers.OffersModule
import com.lansalor.app.offers.OffersModuleProvider
import com.lansalor.app.offers.ServicePlanMetadataLocalModule
import com.lansalor.app.offers.ServicePlanMetadataLocalModuleProvider
import com.lansalor.app.offers.ServicePlanMetadataRemoteModule
import com.lansalor.app.offers.ServicePlanMetadataRemoteModuleProvider
import com.lansalor.app.performance.PerformanceModule
import com.lansalor.app.privacycenter.PrivacyCenterModule
import com.lansalor.app.remoteconfig.RemoteConfigModule
import com.lansalor.app.security.SecurityModule
import com.lansalor.app.security.SecurityModuleProvider
import com.lansalor.app.serviceplan.ServicePlanModule
import com.lansalor.app.serviceplan.ServicePlanModuleProvider
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.locations.di.CountryCodeModuleProviderImpl
import com.lansalor.app.setup.flow.firebaseanalytics.OnboardingFlowTrackingModule
import com.lansalor.app.setup.nfc.googlepass.GooglePassModule
import com.lansalor.app.setup.nfc.googlepass.GooglePassModuleProvider
import com.lansalor.app.setup.nfc.googlepass.factory.GoogleCredentialsFactory
import com.lansalor.app.setup.nfc.googlepass.factory.GoogleHttpTransportFactory
import com.lansalor.app.setup.nfc.repository.module.NfcModule
import com.lansalor.app.setup.nfc.repository.module.NfcModuleProvider
import com.lansalor.app.smartanalytics.notification.NotificationIdGeneratorModuleProvider
import com.lansalor.app.smartanalytics.notification.NotificationModule
import com.lansalor.app.storage.remote.RatlsModule
import com.lansalor.app.stream.StreamingModule
import com.lansalor.app.ui.library.playback.RecordingPlaybackModule
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.preferences.module.LocalDeviceFlagPreferencesModuleProvider
import com.lansalor.app.utils.preferences.module.LocalDeviceFlagStorageModule
import com.lansalor.app.utils.preferences.repository.SessionDataRepo
import com.lansalor.device.zones.data.impl.ActivityZoneMapperImplWrapper
import com.lansalor.device.zones.di.DeviceZonesApiModule
import com.lansalor.device.zones.di.DeviceZonesModuleImpl
import com.lansalor.device.zones.di.DeviceZonesProvider
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.zones.mapper.ActivityZoneMapperImpl
import com.lansalor.devices.zones.mapper.PointMapperImpl
import com.lansalor.location.countrycode.domain.di.CountryCodeModuleProvider
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.networking.di.NetworkModuleProvider
import com.lansalor.routines.data.RoutinesModule
import com.google.firebase.analytics.FirebaseAnalytics

class AppModuleProvider @JvmOverloads constructor(
    private val app: AppSingleton,
    private val countryCodeModuleProvider: CountryCodeModuleProvider = CountryCodeModuleProviderImpl(),
    private val networkModuleProvider: NetworkModuleProvider = NetworkModuleProviderImpl(app)
) :
    DatabaseModuleProvider,
    HttpModuleProvider,
    RatlsModuleProvider,
    HelpCenterModuleProvider,
    NotificationIdGeneratorModuleProvider,
    RemoteConfigModuleProvider,
    StreamingModuleProvider,
    SecurityModuleProvider,
    DeviceCommunicationModuleProvider,
    EmergencyAccessModuleProvider,
    DeviceZonesProvider,
    UserLocationsModuleProvider,
    LocalDeviceFlagPreferencesModuleProvider,
    BannersModuleProvider,
    FeedModuleProvider,
    SecurityPinsModuleProvider,
    PerformanceModuleProvider,
    ServicePlanMetadataLocalModuleProvider,
    ServicePlanMetadataRemoteModuleProvider,
    ServicePlanModuleProvider,
    OffersModuleProvider,
    DismissedBannersHolderModuleProvider,
    GooglePassModuleProvider,
    NfcModuleProvider,
    CurrentSelectedLocationIdModuleProvider,
    DashboardModuleProvider,
    GeoLocationsModuleProvider,
    BaseModuleProvider,
    CountryCodeModuleProvider by countryCodeModuleProvider,
    NetworkModuleProvider by networkModuleProvider,
    RecordingPlaybackModuleProvider,
    OnboardingFlowTrackingModuleProvider,
    PrivacyCenterProvider,
    TransactionalLogModuleProvider {
    /**
     * Kotlin's lazy uses synchronized initialization by default, so two threads reading this at
     * once still get one DatabaseModule; the same holds for every lazy property below.
     */
    override val databaseModule: DatabaseModule by lazy {
        DatabaseModule(app)
    }

    /**
     * The first read builds the database module if needed, and the log module then shares that
     * single instance.
     */
    override val transactionalLogModule: TransactionalLogModule by lazy {
        TransactionalLogModule(app, databaseModule)
    }

    override val httpModule: HttpModule by lazy {
        HttpModule(app)
    }

    override val ratlsModule: RatlsModule by lazy {
        RatlsModule(app)
    }

    override val helpCenterModule: HelpCenterModule by lazy {
        HelpCenterModule(app)
    }

    override val notificationModule: NotificationModule by lazy {
        NotificationModule()
    }

    override val remoteConfigModule: RemoteConfigModule by lazy {
        RemoteConfigModule()
    }

    /**
     * Takes the shared performance module, creating it on demand, plus adapter instances owned by
     * this module alone. FirebaseAnalytics.getInstance returns the library's process-wide
     * analytics object.
     */
    override val streamingModule: StreamingModule by lazy {
        StreamingModule(
            performanceModule,
            FirebaseAnalytics.getInstance(app),
            StreamingErrorAdapter(),
            ArloDeviceTypeToStringAdapter(),
            StreamingErrorToMessageAdapter()
        )
    }

    override val securityModule: SecurityModule by lazy {
        SecurityModule()
    }

    /**
     * SessionDataRepo is passed as an object reference, not built here. The first read also forces
     * creation of the performance and HTTP modules.
     */
    override val deviceCommunicationModule: DeviceCommunicationModule by lazy {
        DeviceCommunicationModule(
            SessionDataRepo,
            performanceModule.performanceTrackingController,
            httpModule
        )
    }

    /**
     * Built from AppSingleton.getInstance() rather than the app constructor argument; the user
     * locations, local flag storage and current location id modules follow the same pattern.
     */
    override val emergencyAccessModule: EmergencyAccessModule by lazy {
        EmergencyAccessModule(AppSingleton.getInstance())
    }

    /**
     * Assembles the zone stack from the inside out: PointMapperImpl feeds ActivityZoneMapperImpl,
     * which ActivityZoneMapperImplWrapper wraps, which the network data store uses, which
     * DeviceZonesModuleImpl exposes. Callers see only the DeviceZonesApiModule type, so this
     * concrete chain can change here without touching them.
     */
    override val deviceZonesModule: DeviceZonesApiModule by lazy {
        DeviceZonesModuleImpl(
            NetworkActivityZonesDataStoreImpl(
                ActivityZoneMapperImplWrapper(
                    ActivityZoneMapperImpl(
                        PointMapperImpl()
                    )
                )
            )
        )
    }

    override val userLocationsModule: UserLocationsModule by lazy {
        UserLocationsModule(AppSingleton.getInstance())
    }

    /**
     * Kotlin callers read the property; the interface's getter returns the same module.
     */
    @get:JvmName("localDeviceFlagStorageModule")
    val localDeviceFlagStorageModule: LocalDeviceFlagStorageModule by lazy {
        LocalDeviceFlagStorageModule(AppSingleton.getInstance())
    }

    override fun getLocalDeviceFlagStorageModule(): LocalDeviceFlagStorageModule = localDeviceFlagStorageModule

    /**
     * The feed's location interactor is built from the top-level repository provider functions,
     * not through this class's userLocationsModule or currentSelectedLocationIdModule properties.
     */
    override val feedModule: FeedModule by lazy {
        FeedModule(
            app.applicationContext,
            FeedModuleDataProvider(
                GetCurrentSelectedUserLocationFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository(), provideUserLocationsRepository()
                )
            ),
            FeedModuleViewClipProvider()
        )
    }

    /**
     * A plain getter, so each read constructs a new BannersModule. Its repositories and
     * dismissed-banner holder are read from the lazy sibling modules, so the same module instances
     * supply them every time.
     */
    override val bannersModule: BannersModule
        get() {
            return BannersModule(
                app,
                userLocationsModule.userLocationsRepository,
                dismissedBannersHolderModule.dismissedBannersHolder,
                currentSelectedLocationIdModule.currentSelectedLocationIdRepository
            )
        }

    /**
     * Forces the HTTP module into existence and takes its base network client configuration.
     */
    override val dashboardModule: DashboardModule by lazy {
        DashboardModule(
            context = app.applicationContext,
            networkClientConfiguration = httpModule.baseNetworkClientConfiguration
        )
    }

    /**
     * Needs the security module's Android keystore, so reading this also creates SecurityModule.
     */
    override val securityPinsModule: SecurityPinsModule by lazy {
        SecurityPinsModule(securityModule.androidKeyStore)
    }

    override val performanceModule: PerformanceModule by lazy {
        PerformanceModule()
    }

    override val servicePlanMetadataLocalModule: ServicePlanMetadataLocalModule by lazy {
        ServicePlanMetadataLocalModule()
    }

    override val servicePlanMetadataRemoteModule: ServicePlanMetadataRemoteModule by lazy {
        ServicePlanMetadataRemoteModule()
    }

    /**
     * Uses the same metadata local and remote modules as offersModule below, so both read their
     * data stores from shared module instances. E911LocationStorage comes from its own
     * getInstance().
     */
    override val servicePlanModule: ServicePlanModule by lazy {
        ServicePlanModule(
            servicePlanMetadataLocalDataStore = servicePlanMetadataLocalModule.servicePlanMetadataLocalDataStore,
            servicePlanMetadataRemoteDataStore = servicePlanMetadataRemoteModule.servicePlanMetadataRemoteDataStore,
            userLocationsRepository = userLocationsModule.userLocationsRepository,
            e911LocationStorage = E911LocationStorage.getInstance()
        )
    }

    override val offersModule: OffersModule by lazy {
        OffersModule(
            servicePlanMetadataLocalDataStore = servicePlanMetadataLocalModule.servicePlanMetadataLocalDataStore,
            servicePlanMetadataRemoteDataStore = servicePlanMetadataRemoteModule.servicePlanMetadataRemoteDataStore
        )
    }

    override val dismissedBannersHolderModule: DismissedBannersHolderModule by lazy {
        DismissedBannersHolderModule()
    }

    /**
     * Each read builds a new module and calls EuropeanCountriesListFactory.create() again; nothing
     * in this getter is cached between reads.
     */
    override val privacyCenterModule: PrivacyCenterModule get() {
        return PrivacyCenterModule(
            europeanCountriesList = EuropeanCountriesListFactory(context = app).create(),
            deviceUtils = DeviceUtils.getInstance(),
            httpApi = HttpApi.getInstance(),
            networkConnectivityMonitor = app.connectivityMonitor,
            userLocationsRepository = provideUserLocationsRepository(),
            servicePlanRepository = provideServicePlanRepository(),
        )
    }

    override val currentSelectedLocationIdModule: CurrentSelectedLocationIdModule by lazy {
        CurrentSelectedLocationIdModule(AppSingleton.getInstance())
    }

    /**
     * One transport instance is used both to create the credential, which is read with the app's
     * assets, and by the module itself. If either factory throws, the lazy stays uninitialized and
     * the next read retries the whole block.
     */
    override val googlePassModule: GooglePassModule by lazy {
        val googleHttpTransport = GoogleHttpTransportFactory().create()
        val googleCredential =
            GoogleCredentialsFactory(googleHttpTransport, app.assets).create()
        GooglePassModule(googleHttpTransport, googleCredential)
    }

    override val nfcModule: NfcModule by lazy {
        NfcModule()
    }

    override val geoLocationsModule: GeoLocationsModule by lazy {
        // Passes the RoutinesModule object itself, alongside the repository from the shared user
        // locations module.
        GeoLocationsModule(userLocationsModule.userLocationsRepository, RoutinesModule)
    }

    /**
     * The lambda runs each time BaseModule invokes it, so it reflects the current result of
     * UserLocationsStateUtils.isLocationsEnabled() rather than a value captured when the module
     * was created.
     */
    override val baseModule: BaseModule by lazy {
        BaseModule(
            isUx4Enabled = { UserLocationsStateUtils.isLocationsEnabled() }
        )
    }

    /**
     * Gets its own new adapter instances, separate from those given to the streaming module, while
     * sharing the process-wide analytics object.
     */
    override val recordingPlaybackModule: RecordingPlaybackModule by lazy {
        RecordingPlaybackModule(
            FirebaseAnalytics.getInstance(app),
            StreamingErrorAdapter(),
            ArloDeviceTypeToStringAdapter()
        )
    }

    /**
     * Like the playback module, it shares the analytics object but takes its own
     * ArloDeviceTypeToStringAdapter instance.
     */
    override val onboardingFlowTrackingModule: OnboardingFlowTrackingModule by lazy {
        OnboardingFlowTrackingModule(
            FirebaseAnalytics.getInstance(app),
            ArloDeviceTypeToStringAdapter()
        )
    }
}
