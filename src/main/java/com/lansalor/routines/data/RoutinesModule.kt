/*
 * Acts as a process-wide service locator for the routines data layer: init stores a Room database
 * and the host-supplied providers and factories, and accessors then hand out repositories built on
 * demand. Repositories are grouped per location id into a LocationAwareRepositories bundle that
 * getLocationRepositories creates on first request and caches until reset. Each bundle gets its
 * own Retrofit client, which adds a locationId query parameter to its requests, plus one
 * AutomationsUpdatesManager shared by all its repositories. The "current location" accessors ask
 * locationsDataSource for the id on every read. The create* helpers build fresh mapper graphs on
 * each call.
 */
package com.lansalor.routines.data

import android.content.Context

import androidx.room.Room

import com.lansalor.base.function.BaseTwoWayMapper
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configuration.newBuilder
import com.lansalor.networking.configurator.retrofit.gson.GsonRetrofitClientConfigurator
import com.lansalor.routines.data.automations.StubAutomationsRepositoryImpl
import com.lansalor.routines.data.common.LocationsDataSource
import com.lansalor.routines.data.common.local.RoutinesDatabase
import com.lansalor.routines.data.common.remote.ActionsDtoMapper
import com.lansalor.routines.data.common.remote.DeviceActionTypeMapper
import com.lansalor.routines.data.common.remote.DeviceTriggerTypeMapper
import com.lansalor.routines.data.common.remote.action.ActivatePanicActionDtoMapper
import com.lansalor.routines.data.common.remote.action.device.ChangeDeviceSettingsActionDtoMapper
import com.lansalor.routines.data.common.remote.action.device.DeviceActionsMapper
import com.lansalor.routines.data.common.remote.action.notification.NotificationActionDtoMapper
import com.lansalor.routines.data.common.updates.AutomationMessagesProcessor
import com.lansalor.routines.data.common.updates.AutomationMessagesProcessorImpl
import com.lansalor.routines.data.common.updates.AutomationPropertiesParser
import com.lansalor.routines.data.common.updates.AutomationsUpdatesManager
import com.lansalor.routines.data.device.capabilities.remote.DeviceAutomationCapabilitiesMapper
import com.lansalor.routines.data.device.capabilities.remote.action.AutomationActionsMapper
import com.lansalor.routines.data.device.capabilities.remote.action.DefaultAutomationActionsMapper
import com.lansalor.routines.data.device.capabilities.remote.rulesconfig.RuleConfigurationMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.AudioAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.AutomationActionsSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.AutomationSensorSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.ColorSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.FlashSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.HexColorStringToColorMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.LightAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.LightOnAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.MotionAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.PlayTrackAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.RangeHolderMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.RecordVideoAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.SirenOnAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.TemperatureAutomationSettingsMapper
import com.lansalor.routines.data.device.capabilities.remote.settings.mapper.TemperatureMapper
import com.lansalor.routines.data.device.capabilities.remote.trigger.AutomationTriggersMapper
import com.lansalor.routines.data.device.capabilities.remote.trigger.DefaultAutomationTriggersMapper
import com.lansalor.routines.data.device.settings.remote.AutomationSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.ActionsSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.BaseActionSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.LightActionSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.PlayTrackActionSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.RecordVideoActionSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.SirenActionSettingsMapper
import com.lansalor.routines.data.device.settings.remote.action.mapper.SnapshotActionSettingsMapper
import com.lansalor.routines.data.device.settings.remote.entrydelay.mapper.EntryDelayMapper
import com.lansalor.routines.data.device.settings.remote.entrydelay.mapper.EntryDelaySettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.SensorsSettingsDto
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.AccessSensorSettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.AudioSensorSettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.BaseSensorSettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.LightSensorSettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.MotionSensorSettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.SensorSettingsMapper
import com.lansalor.routines.data.device.settings.remote.sensor.mapper.TemperatureSensorSettingsMapper
import com.lansalor.routines.data.documents.RoutinesDocumentsRepositoryImpl
import com.lansalor.routines.data.documents.local.RoutinesDocumentsLocalDataSourceImpl
import com.lansalor.routines.data.documents.remote.RoutinesDocumentsApi
import com.lansalor.routines.data.documents.remote.RoutinesDocumentsRemoteDataSourceImpl
import com.lansalor.routines.data.geofences.GeofencesChangedNotifier
import com.lansalor.routines.data.geofences.remote.GeofenceMapper
import com.lansalor.routines.data.info.StubAutomationsInfoRepositoryImpl
import com.lansalor.routines.data.init.ActiveModeRepositoryFactory
import com.lansalor.routines.data.init.AutomationRepositoryFactory
import com.lansalor.routines.data.init.AutomationsRepositoryFactory
import com.lansalor.routines.data.init.DeviceAutomationSettingsRepositoryFactory
import com.lansalor.routines.data.init.GeofencesRepositoryFactory
import com.lansalor.routines.data.init.ModesRepositoryFactory
import com.lansalor.routines.data.init.PanicRepositoryFactory
import com.lansalor.routines.data.init.RulesRepositoryFactory
import com.lansalor.routines.data.init.SchedulesRepositoryFactory
import com.lansalor.routines.data.kb.KbArticlesRepositoryImpl
import com.lansalor.routines.data.kb.local.KbArticlesInMemoryDataSource
import com.lansalor.routines.data.kb.remote.KbArticlesAdapter
import com.lansalor.routines.data.kb.remote.KbArticlesRemoteDataSourceImpl
import com.lansalor.routines.data.kb.remote.KbArticlesService
import com.lansalor.routines.data.modes.active.remote.mapper.ActiveModeMapper
import com.lansalor.routines.data.modes.active.remote.mapper.EntryExitDelayMapper
import com.lansalor.routines.data.modes.active.remote.mapper.ExceptionDevicesDtoMapper
import com.lansalor.routines.data.modes.active.remote.mapper.ExceptionDevicesMapper
import com.lansalor.routines.data.modes.local.ModesLocalDataSourceImpl
import com.lansalor.routines.data.modes.local.ModesMapper
import com.lansalor.routines.data.modes.remote.ModeMapper
import com.lansalor.routines.data.modes.remote.ModeTypeMapper
import com.lansalor.routines.data.panic.PanicStateMapper
import com.lansalor.routines.data.panic.remote.dto.EmergencySettingsDtoMapper
import com.lansalor.routines.data.panic.remote.dto.PanicSettingsDtoMapper
import com.lansalor.routines.data.panic.remote.dto.PanicStateDtoMapper
import com.lansalor.routines.data.rules.remote.RuleDtoMapper
import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDto
import com.lansalor.routines.data.rules.remote.dto.action.TriggerTypeOrActionsDtoSerializer
import com.lansalor.routines.data.rules.remote.dto.trigger.AudioTriggerSettingsMapper
import com.lansalor.routines.data.rules.remote.dto.trigger.DefaultTriggerSettingsMapper
import com.lansalor.routines.data.rules.remote.dto.trigger.MotionTriggerSettingsMapper
import com.lansalor.routines.data.schedules.remote.ScheduleMapper
import com.lansalor.routines.data.schedules.remote.TestAutomationMapper
import com.lansalor.routines.data.shortcuts.StubShortcutsRepositoryImpl
import com.lansalor.routines.domain.automations.AutomationsRepository
import com.lansalor.routines.domain.common.GetCurrentLocationUserRoleInteractor
import com.lansalor.routines.domain.device.capabilities.DeviceCapabilitiesProvider
import com.lansalor.routines.domain.device.settings.DeviceAutomationSettingsRepository
import com.lansalor.routines.domain.device.settings.DevicesProvider
import com.lansalor.routines.domain.device.settings.interactor.GetAvailableAudioTracksInteractor
import com.lansalor.routines.domain.device.settings.interactor.GetDeviceStateInteractor
import com.lansalor.routines.domain.device.settings.sensors.SensorSetting
import com.lansalor.routines.domain.device.settings.sensors.SensorType
import com.lansalor.routines.domain.documents.RoutinesDocumentsRepository
import com.lansalor.routines.domain.geofences.GeofencesRepository
import com.lansalor.routines.domain.info.AutomationsInfoRepository
import com.lansalor.routines.domain.kb.KbArticlesRepository
import com.lansalor.routines.domain.modes.ModesRepository
import com.lansalor.routines.domain.modes.active.ActiveModeRepository
import com.lansalor.routines.domain.modes.active.interactor.GetOfflineDevicesInteractorFactory
import com.lansalor.routines.domain.modes.active.interactor.OfflineSecurityHubsProvider
import com.lansalor.routines.domain.panic.PanicRepository
import com.lansalor.routines.domain.panic.interactor.GetPanicFeatureAvailabilityInteractor
import com.lansalor.routines.domain.rules.RulesRepository
import com.lansalor.routines.domain.rules.interactor.GetDefinedTriggerActionsInteractor
import com.lansalor.routines.domain.rules.interactor.GetProfessionalMonitoringTriggers
import com.lansalor.routines.domain.rules.interactor.GetProfessionalMonitoringTriggersInteractor
import com.lansalor.routines.domain.rules.interactor.GetTriggerByTriggerTypeInteractor
import com.lansalor.routines.domain.schedules.SchedulesRepository
import com.lansalor.routines.domain.shortcuts.ShortcutsRepository
import com.lansalor.routines.domain.smart.SubscriptionFlowRouterFactory
import com.lansalor.routines.domain.smart.SubscriptionProvider
import com.lansalor.routines.domain.user.EducationBannerProvider
import com.lansalor.routines.domain.user.UserAccountDataProvider
import com.lansalor.routines.ui.modes.settings.factory.EmergencySettingsRouterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import kotlin.jvm.JvmStatic

import retrofit2.Retrofit

/**
 * As a Kotlin object, every field here is a single process-wide instance, so the database, the
 * dependency fields and the location cache are shared by all callers.
 */
@Deprecated(message = "Use [RoutinesApiPublicComponent]")
object RoutinesModule {

    /**
     * File name given to Room in init; because the builder uses fallbackToDestructiveMigration, a
     * schema version change without a migration drops the data stored in this file.
     */
    private const val DATABASE_NAME = "routines.db"

    /**
     * Maps a location id to the bundle built for it; filled only by getLocationRepositories and
     * emptied only by reset, so a bundle lives from its first request until the next reset.
     */
    private val locationAwareRepositories = mutableMapOf<String, LocationAwareRepositories>()

    /**
     * Built on first use, with the TriggerTypeOrActionsDto serializer registered; shared by the
     * message parser and by the KB and documents Retrofit clients. createRepositoriesForLocation
     * builds its own Gson with the same adapter instead of using this one.
     */
    private val gson: Gson by lazy {
        GsonBuilder().registerTypeAdapter(
            TriggerTypeOrActionsDto::class.java,
            TriggerTypeOrActionsDtoSerializer()
        ).create()
    }

    /**
     * Assigned in init; any path that reaches database before init throws
     * UninitializedPropertyAccessException. Used by the modes local data source, the repository
     * factories and the documents local data source.
     */
    private lateinit var database: RoutinesDatabase

    /**
     * Its value is read on every current-location access, and getCurrentLocationId is called each
     * time, so changing the current location changes which cached bundle those accessors return.
     */
    internal lateinit var locationsDataSource: Lazy<LocationsDataSource>

    /**
     * Invoked on every devicesProvider or getDevicesProvider call; this object keeps no result, so
     * caching is up to the factory.
     */
    internal lateinit var devicesProviderFactory: (String /*location id*/) -> DevicesProvider

    /**
     * Invoked on every offlineSecurityHubsProvider or getOfflineSecurityHubProvider call, with no
     * caching in this object.
     */
    private lateinit var offlineSecurityHubsProviderFactory: (String /*location id*/) -> OfflineSecurityHubsProvider

    /**
     * Its value is first read when createRepositoriesForLocation runs, so creating the first
     * location bundle forces this Lazy.
     */
    private lateinit var geofencesChangeNotifier: Lazy<GeofencesChangedNotifier>

    /**
     * Public unlike its neighbours; read here only through getDeviceCapabilitiesProviderValue,
     * which throws if init has not run yet.
     */
    lateinit var deviceCapabilitiesProvider: Lazy<DeviceCapabilitiesProvider>

    /**
     * Like the other internal lateinit Lazy fields below, this is set by init and not read
     * anywhere in this object; other module code reading it before init gets
     * UninitializedPropertyAccessException.
     */
    internal lateinit var userAccountDataProvider: Lazy<UserAccountDataProvider>

    internal lateinit var getCurrentLocationUserRoleInteractor: Lazy<GetCurrentLocationUserRoleInteractor>

    internal lateinit var getPanicFeatureAvailabilityInteractor: Lazy<GetPanicFeatureAvailabilityInteractor>

    internal lateinit var getAvailableAudioTracksInteractor: Lazy<GetAvailableAudioTracksInteractor>

    internal lateinit var subscriptionProvider: Lazy<SubscriptionProvider>

    internal lateinit var subscriptionFlowRouterFactory: Lazy<SubscriptionFlowRouterFactory>

    internal lateinit var getOfflineDevicesInteractorFactory: Lazy<GetOfflineDevicesInteractorFactory>

    internal lateinit var emergencySettingsRouterFactory: Lazy<EmergencySettingsRouterFactory>

    /**
     * Called again each time a client is built (KB, documents, each new location), so each client
     * reflects the configuration returned at the moment it was created.
     */
    private lateinit var baseNetworkClientConfigurationProvider: () -> NetworkClientConfiguration

    internal lateinit var getDeviceStateInteractor: Lazy<GetDeviceStateInteractor>

    internal lateinit var educationBannerProvider: Lazy<EducationBannerProvider>

    /**
     * Constructed eagerly when the object initializes, independent of init and of any location;
     * this is a different type from the location-scoped repository that getAutomationsRepository
     * returns.
     */
    internal val generalAutomationsRepository: AutomationsRepository = StubAutomationsRepositoryImpl()

    internal val automationsInfoRepository: AutomationsInfoRepository = StubAutomationsInfoRepositoryImpl()

    internal val shortcutsRepository: ShortcutsRepository = StubShortcutsRepositoryImpl()

    /**
     * Built on first access and then reused for the whole process; its mapper graph depends only
     * on gson and new mapper instances, not on init state.
     */
    val automationMessagesProcessor: AutomationMessagesProcessor by lazy {
        createAutomationMessagesProcessor()
    }

    // Factories shared by all locations
    private val activeModeRepositoryFactory: AutomationRepositoryFactory<ActiveModeRepository> =
        ActiveModeRepositoryFactory()

    /**
     * Runs createAutomationSettingsMapper during object initialization, so one mapper graph and
     * one factory serve every location's automation settings repository.
     */
    private val deviceAutomationSettingsRepositoryFactory: AutomationRepositoryFactory<DeviceAutomationSettingsRepository> =
        DeviceAutomationSettingsRepositoryFactory(createAutomationSettingsMapper())

    private val panicRepositoryFactory: AutomationRepositoryFactory<PanicRepository> = PanicRepositoryFactory()

    /**
     * Returns a new interactor chain on each call; each layer wraps the next, with
     * GetTriggerByTriggerTypeInteractor innermost.
     */
    fun getGetProfessionalMonitoringTriggers(): GetProfessionalMonitoringTriggers {
        return GetProfessionalMonitoringTriggersInteractor(
            GetDefinedTriggerActionsInteractor(
                GetTriggerByTriggerTypeInteractor()
            )
        )
    }

    /**
     * Only empties the location cache; the database, the init dependencies and the message
     * processor stay. The next request for any location builds a new bundle with a new Retrofit
     * client and updates manager, and references already handed out are left as they are.
     */
    fun reset() {
        locationAwareRepositories.clear()
    }

    /**
     * Each call gives the geofence mapper its own new ActionsDtoMapper.
     */
    private fun createGeofenceMapper(): GeofenceMapper {
        return GeofenceMapper(
            actionsMapper = createActionsMapper()
        )
    }

    /**
     * Evaluated on every read, so two reads can return repositories of different locations if the
     * current location id changed between them; the same holds for the other current-location
     * properties below.
     */
    internal val modesRepository: ModesRepository
        get() = getCurrentLocationRepositories().modesRepository

    internal val rulesRepository: RulesRepository
        get() = getCurrentLocationRepositories().rulesRepository

    internal val schedulesRepository: SchedulesRepository
        get() = getCurrentLocationRepositories().schedulesRepository

    /**
     * Fully qualified because the imported AutomationsRepository name refers to a different domain
     * type, the one used for generalAutomationsRepository.
     */
    internal fun getAutomationsRepository(): com.lansalor.routines.domain.common.automation.AutomationsRepository =
        getCurrentLocationRepositories().automationsRepository

    internal val activeModeRepository: ActiveModeRepository
        get() = getCurrentLocationRepositories().activeModeRepository

    internal val automationSettingsRepository: DeviceAutomationSettingsRepository
        get() = getCurrentLocationRepositories().automationSettingsRepository

    internal val geofencesRepository: GeofencesRepository
        get() = getCurrentLocationRepositories().geofencesRepository

    /**
     * Resolves the current id and calls the host factory each time, without using the location
     * cache.
     */
    internal val devicesProvider: DevicesProvider
        get() {
            val currentLocationId = locationsDataSource.value.getCurrentLocationId()
            return devicesProviderFactory.invoke(currentLocationId)
        }

    /**
     * Delegates to getOfflineSecurityHubProvider with the current id, so it calls the host factory
     * on every read.
     */
    internal val offlineSecurityHubsProvider: OfflineSecurityHubsProvider
        get() = getOfflineSecurityHubProvider(locationsDataSource.value.getCurrentLocationId())

    internal val panicRepository: PanicRepository
        get() = getCurrentLocationRepositories().panicRepository

    /**
     * Each call builds a new repository with its own Retrofit service and in-memory data source;
     * callers that want to share its state must keep the returned instance.
     */
    internal fun getKbArticlesRepository(): KbArticlesRepository {
        return createKbArticlesRepository()
    }

    /**
     * Passes the mappers to AutomationPropertiesParser by position after gson, so their order must
     * follow the parser's constructor parameters. All mappers are new instances; the two
     * DeviceTriggerTypeMapper uses are separate objects.
     */
    private fun createAutomationMessagesProcessor(): AutomationMessagesProcessor {
        val modeMapper = ModeMapper()
        val ruleMapper = createRulesMapper()
        val activeModeMapper = ActiveModeMapper(
            modeTypeMapper = ModeTypeMapper(),
            exceptionDevicesMapper = ExceptionDevicesMapper()
        )
        val scheduleMapper = createSchedulesMapper()
        val settingsDtoMapper = createAutomationSettingsMapper()
        val geofenceMapper = createGeofenceMapper()
        val panicStateMapper = PanicStateMapper(
            PanicStateDtoMapper(DeviceTriggerTypeMapper())
        )
        val entryExitDelayMapper = EntryExitDelayMapper(DeviceTriggerTypeMapper())
        val exceptionDevicesDtoMapper = ExceptionDevicesDtoMapper(ExceptionDevicesMapper())
        val emergencySettingsDtoMapper = EmergencySettingsDtoMapper(PanicSettingsDtoMapper())
        return AutomationMessagesProcessorImpl(
            parser = AutomationPropertiesParser(
                gson,
                modeMapper,
                ruleMapper,
                activeModeMapper,
                scheduleMapper,
                settingsDtoMapper,
                geofenceMapper,
                panicStateMapper,
                entryExitDelayMapper,
                exceptionDevicesDtoMapper,
                emergencySettingsDtoMapper
            )
        )
    }

    /**
     * Builds a new repository and Retrofit service on each call, like getKbArticlesRepository.
     */
    fun getRoutinesDocumentsRepository(): RoutinesDocumentsRepository =
        createRoutinesDocumentsRepository()

    /**
     * Must run before any accessor that touches a lateinit field. Calling it again swaps the
     * database and dependencies, but cached bundles keep the database and clients they were built
     * with until reset clears them.
     */
    fun init(
        context: Context,
        locationsDataSource: Lazy<LocationsDataSource>,
        userAccountDataProvider: Lazy<UserAccountDataProvider>,
        networkClientConfigurationProvider: () -> NetworkClientConfiguration,
        devicesProviderFactory: (String /*location id*/) -> DevicesProvider,
        deviceCapabilitiesProvider: Lazy<DeviceCapabilitiesProvider>,
        subscriptionProvider: Lazy<SubscriptionProvider>,
        subscriptionFlowRouterFactory: Lazy<SubscriptionFlowRouterFactory>,
        emergencySettingsRouterFactory: Lazy<EmergencySettingsRouterFactory>,
        offlineSecurityHubsProviderFactory: (String) -> OfflineSecurityHubsProvider,
        getOfflineDevicesInteractorFactory: Lazy<GetOfflineDevicesInteractorFactory>,
        getCurrentLocationUserRoleInteractor: Lazy<GetCurrentLocationUserRoleInteractor>,
        getPanicFeatureAvailabilityInteractor: Lazy<GetPanicFeatureAvailabilityInteractor>,
        getDeviceStateInteractor: Lazy<GetDeviceStateInteractor>,
        geofencesChangedNotifier: Lazy<GeofencesChangedNotifier>,
        educationBannerProvider: Lazy<EducationBannerProvider>,
        getAvailableAudioTracksInteractor: Lazy<GetAvailableAudioTracksInteractor>
    ) {
        // Uses the application context so the database does not hold a reference to a
        // shorter-lived context; the built database is shared by every location.
        database = Room.databaseBuilder(
            context.applicationContext,
            RoutinesDatabase::class.java,
            DATABASE_NAME
        ).fallbackToDestructiveMigration().build()
        // The this. prefix is needed because each parameter shadows the property of the same name.
        this.locationsDataSource = locationsDataSource
        this.baseNetworkClientConfigurationProvider = networkClientConfigurationProvider
        this.devicesProviderFactory = devicesProviderFactory
        this.deviceCapabilitiesProvider = deviceCapabilitiesProvider
        this.userAccountDataProvider = userAccountDataProvider
        this.subscriptionProvider = subscriptionProvider
        this.subscriptionFlowRouterFactory = subscriptionFlowRouterFactory
        this.emergencySettingsRouterFactory = emergencySettingsRouterFactory
        this.offlineSecurityHubsProviderFactory = offlineSecurityHubsProviderFactory
        this.getOfflineDevicesInteractorFactory = getOfflineDevicesInteractorFactory
        this.getCurrentLocationUserRoleInteractor = getCurrentLocationUserRoleInteractor
        this.getPanicFeatureAvailabilityInteractor = getPanicFeatureAvailabilityInteractor
        this.getAvailableAudioTracksInteractor = getAvailableAudioTracksInteractor
        this.getDeviceStateInteractor = getDeviceStateInteractor
        // The parameter is geofencesChangedNotifier, while the property it fills is
        // geofencesChangeNotifier.
        this.geofencesChangeNotifier = geofencesChangedNotifier
        this.educationBannerProvider = educationBannerProvider
    }

    /**
     * JvmStatic lets Java callers use RoutinesModule.getModesRepository(id) directly; the
     * unannotated getters below need RoutinesModule.INSTANCE from Java.
     */
    @JvmStatic
    fun getModesRepository(locationId: String): ModesRepository =
        getLocationRepositories(locationId).modesRepository

    @JvmStatic
    fun getActiveModeRepository(locationId: String): ActiveModeRepository =
        getLocationRepositories(locationId).activeModeRepository

    /**
     * Looks up or creates the bundle for an explicit id, so it works for locations other than the
     * current one.
     */
    fun getPanicRepository(locationId: String): PanicRepository =
        getLocationRepositories(locationId).panicRepository

    @JvmStatic
    fun getRulesRepository(locationId: String): RulesRepository =
        getLocationRepositories(locationId).rulesRepository

    fun getGeofencesRepository(locationId: String): GeofencesRepository =
        getLocationRepositories(locationId).geofencesRepository

    /**
     * Calls the host factory for the given id each time; it does not touch the location cache.
     */
    fun getDevicesProvider(locationId: String): DevicesProvider =
        devicesProviderFactory.invoke(locationId)

    /**
     * Also used by the offlineSecurityHubsProvider property with the current location id.
     */
    fun getOfflineSecurityHubProvider(locationId: String): OfflineSecurityHubsProvider =
        offlineSecurityHubsProviderFactory.invoke(locationId)

    fun getDeviceCapabilitiesProviderValue(): DeviceCapabilitiesProvider =
        deviceCapabilitiesProvider.value

    /**
     * Also passed as a function reference to the documents repository; asking for an uncached id
     * builds that location's entire bundle, Retrofit client included.
     */
    internal fun getAutomationUpdatesManager(locationId: String): AutomationsUpdatesManager =
        getLocationRepositories(locationId).updatesManager

    fun getDevicesAutomationsSettingsRepository(locationId: String): DeviceAutomationSettingsRepository =
        getLocationRepositories(locationId).automationSettingsRepository

    /**
     * Public and uncached: each call builds a new graph. Within one graph the single
     * rangeHolderMapper instance is shared by the action and sensor settings mappers, and
     * temperatureMapper serves only the temperature settings mapper.
     */
    fun createDeviceAutomationMapper(): DeviceAutomationCapabilitiesMapper {
        val rangeHolderMapper = RangeHolderMapper()
        val temperatureMapper = TemperatureMapper()
        val flashSettingsMapper = FlashSettingsMapper()
        val colorSettingsMapper = ColorSettingsMapper(HexColorStringToColorMapper())
        val automationTriggersMapper = AutomationTriggersMapper()
        val automationActionsMapper = AutomationActionsMapper()
        val automationActionsSettingsMapper = AutomationActionsSettingsMapper(
            LightOnAutomationSettingsMapper(
                rangeHolderMapper,
                flashSettingsMapper,
                colorSettingsMapper
            ),
            RecordVideoAutomationSettingsMapper(rangeHolderMapper),
            SirenOnAutomationSettingsMapper(rangeHolderMapper),
            PlayTrackAutomationSettingsMapper(rangeHolderMapper)
        )
        val automationSensorSettingsMapper = AutomationSensorSettingsMapper(
            AudioAutomationSettingsMapper(rangeHolderMapper),
            LightAutomationSettingsMapper(rangeHolderMapper),
            MotionAutomationSettingsMapper(rangeHolderMapper),
            TemperatureAutomationSettingsMapper(temperatureMapper)
        )
        val ruleConfigurationMapper = RuleConfigurationMapper()
        val defaultAutomationTriggersMapper = DefaultAutomationTriggersMapper()
        val defaultAutomationActionsMapper = DefaultAutomationActionsMapper(DeviceActionTypeMapper())
        return DeviceAutomationCapabilitiesMapper(
            automationTriggersMapper,
            automationActionsSettingsMapper,
            automationSensorSettingsMapper,
            automationActionsMapper,
            ruleConfigurationMapper,
            defaultAutomationTriggersMapper,
            defaultAutomationActionsMapper
        )
    }

    /**
     * Called separately by createAutomationSettingsMapper and createActionsMapper, so each caller
     * gets its own SensorSettingsMapper instance with its own sub-mappers.
     */
    private fun createAutomationsSensorSettingsMapper(): BaseTwoWayMapper<SensorsSettingsDto, Map<SensorType, List<SensorSetting<*>>>> =
        SensorSettingsMapper(
            AudioSensorSettingsMapper(),
            BaseSensorSettingsMapper(),
            LightSensorSettingsMapper(),
            MotionSensorSettingsMapper(),
            TemperatureSensorSettingsMapper(),
            AccessSensorSettingsMapper()
        )

    /**
     * Wraps a new EntryDelayMapper; called once per automation settings mapper.
     */
    private fun createEntryDelaySettingsMapper(): EntryDelaySettingsMapper {
        return EntryDelaySettingsMapper(EntryDelayMapper())
    }

    /**
     * Combines the sensor, entry-delay and action settings mappers; used by the shared device
     * settings factory, the message processor and the documents repository, each getting a
     * separate instance.
     */
    private fun createAutomationSettingsMapper(): AutomationSettingsMapper {
        return AutomationSettingsMapper(
            createAutomationsSensorSettingsMapper(),
            createEntryDelaySettingsMapper(),
            createAutomationsActionSettingsMapper()
        )
    }

    /**
     * Each call creates new action settings mappers, with a new HexColorStringToColorMapper for
     * the light settings.
     */
    private fun createAutomationsActionSettingsMapper(): ActionsSettingsMapper {
        return ActionsSettingsMapper(
            LightActionSettingsMapper(
                HexColorStringToColorMapper()
            ),
            PlayTrackActionSettingsMapper(),
            RecordVideoActionSettingsMapper(),
            SirenActionSettingsMapper(),
            SnapshotActionSettingsMapper()
        )
    }

    /**
     * Each call gets a new ActionsDtoMapper, so rules, schedules and geofences never share action
     * mapper instances.
     */
    private fun createRulesMapper(): RuleDtoMapper {
        return RuleDtoMapper(
            MotionTriggerSettingsMapper(),
            AudioTriggerSettingsMapper(),
            DefaultTriggerSettingsMapper(),
            createActionsMapper()
        )
    }

    /**
     * Wraps a new ActionsDtoMapper on each call.
     */
    private fun createSchedulesMapper(): ScheduleMapper {
        return ScheduleMapper(
            createActionsMapper()
        )
    }

    /**
     * Called several times for each new location (rules, schedules, geofences, test automations),
     * plus once each for the processor and the documents repository; every call builds a complete
     * new graph.
     */
    private fun createActionsMapper(): ActionsDtoMapper {
        return ActionsDtoMapper(
            DeviceActionsMapper(
                RecordVideoActionSettingsMapper(),
                SnapshotActionSettingsMapper(),
                SirenActionSettingsMapper(),
                LightActionSettingsMapper(HexColorStringToColorMapper()),
                PlayTrackActionSettingsMapper(),
                BaseActionSettingsMapper()
            ),
            ChangeDeviceSettingsActionDtoMapper(
                createAutomationsSensorSettingsMapper(),
                createAutomationsActionSettingsMapper()
            ),
            NotificationActionDtoMapper(),
            ActivatePanicActionDtoMapper(),
            ModeTypeMapper()
        )
    }

    /**
     * Binds the data source and ModesMapper to one location id, while its DAOs come from the
     * single shared database; database must be set, so this requires init.
     */
    private fun createModesLocalDataSource(locationId: String): ModesLocalDataSourceImpl =
        ModesLocalDataSourceImpl(
            locationId = locationId,
            modesDao = database.modesDao,
            revisionsDao = database.revisionsDao,
            modesMapper = ModesMapper(locationId)
        )

    /**
     * Looks up the current id at call time and then goes through the same lookup-or-create path as
     * the explicit-id getters.
     */
    private fun getCurrentLocationRepositories(): LocationAwareRepositories {
        return getLocationRepositories(locationsDataSource.value.getCurrentLocationId())
    }

    /**
     * Lookup-or-create. With an empty cache, a call for "a" misses, builds a bundle and stores it
     * under "a"; a second call for "a" returns that same bundle, and a call for "b" builds a
     * separate one.
     */
    private fun getLocationRepositories(locationId: String): LocationAwareRepositories {
        var repositories = locationAwareRepositories[locationId]

        if (repositories == null) {
            repositories = createRepositoriesForLocation(locationId)
            locationAwareRepositories[locationId] = repositories
        }

        return repositories
    }


    /**
     * All nine members are built together for one location, and every repository in a bundle was
     * created with the same updatesManager held here.
     */
    private data class LocationAwareRepositories(
        val modesRepository: ModesRepository,
        val rulesRepository: RulesRepository,
        val activeModeRepository: ActiveModeRepository,
        val automationSettingsRepository: DeviceAutomationSettingsRepository,
        val updatesManager: AutomationsUpdatesManager,
        val schedulesRepository: SchedulesRepository,
        val panicRepository: PanicRepository,
        val geofencesRepository: GeofencesRepository,
        val automationsRepository: com.lansalor.routines.domain.common.automation.AutomationsRepository
    )

    /**
     * Unlike the per-location client, this one adds no locationId default query parameter; it
     * shares gson and the "AutomationsAPI" logging tag with the other clients.
     */
    private fun createKbArticlesRepository(): KbArticlesRepository {
        val remoteDataSource = KbArticlesRemoteDataSourceImpl(
            GsonRetrofitClientConfigurator(gson).configure(
                baseNetworkClientConfigurationProvider().newBuilder()
                    .withBaseResponseParsing()
                    .withLogging(
                        "AutomationsAPI",
                        LoggingConfigurationItem.Level.FULL
                    )
                    .build()
            ).create(KbArticlesService::class.java),
            KbArticlesAdapter()
        )
        /**
         * A new in-memory source per repository, so nothing in it is shared between calls to
         * getKbArticlesRepository.
         */
        val localDataSource = KbArticlesInMemoryDataSource()
        return KbArticlesRepositoryImpl(remoteDataSource, localDataSource)
    }

    /**
     * Reads locationsDataSource.value and database, so it requires init; every mapper passed to
     * the remote data source is a new instance.
     */
    private fun createRoutinesDocumentsRepository(): RoutinesDocumentsRepository {
        val remoteDataSource = RoutinesDocumentsRemoteDataSourceImpl(
            api = GsonRetrofitClientConfigurator(gson).configure(
                baseNetworkClientConfigurationProvider().newBuilder()
                    .withBaseResponseParsing()
                    .withLogging(
                        "AutomationsAPI",
                        LoggingConfigurationItem.Level.FULL
                    )
                    .build()
            ).create(RoutinesDocumentsApi::class.java),
            modeTypeMapper = ModeTypeMapper(),
            modeMapper = ModeMapper(),
            ruleMapper = createRulesMapper(),
            scheduleMapper = createSchedulesMapper(),
            geofenceMapper = createGeofenceMapper(),
            automationSettingsMapper = createAutomationSettingsMapper(),
            activeModeMapper = ActiveModeMapper(
                modeTypeMapper = ModeTypeMapper(),
                exceptionDevicesMapper = ExceptionDevicesMapper()
            ),
            exceptionDevicesMapper = ExceptionDevicesDtoMapper(ExceptionDevicesMapper()),
            entryExitDelayMapper = EntryExitDelayMapper(DeviceTriggerTypeMapper()),
            emergencySettingsMapper = EmergencySettingsDtoMapper(PanicSettingsDtoMapper())
        )
        // The function reference lets the repository reach the updates manager of any location id,
        // creating and caching that location's bundle if it is missing.
        return RoutinesDocumentsRepositoryImpl(
            locationsDataSource.value,
            remoteDataSource,
            RoutinesDocumentsLocalDataSourceImpl(database.revisionsDao),
            ::getAutomationUpdatesManager
        )
    }

    /**
     * Builds one location's bundle: one Retrofit client, one updates manager and one modes data
     * source shared by all of its repositories. Three factories are shared object fields, and the
     * rest are created here for this location.
     */
    private fun createRepositoriesForLocation(locationId: String): LocationAwareRepositories {
        // Every request through this client carries the location id as a default query parameter;
        // for location "a" that is locationId=a, set once when the bundle is built.
        val configuration = baseNetworkClientConfigurationProvider().newBuilder()
            .withBaseResponseParsing()
            .withLogging(
                "AutomationsAPI",
                LoggingConfigurationItem.Level.FULL
            )
            .withDefaultQueryParameters("locationId" to locationId)
            .build()

        // A new Gson with the same TriggerTypeOrActionsDto adapter as the shared gson. The local
        // extension below passes this retrofit, the location id and the shared database to each
        // factory, so the callers supply only the updates manager.
        val retrofit: Retrofit = GsonRetrofitClientConfigurator(
            GsonBuilder().registerTypeAdapter(
                TriggerTypeOrActionsDto::class.java,
                TriggerTypeOrActionsDtoSerializer()
            ).create()
        ).configure(configuration)

        // Builds a repository bound to this location's retrofit client and the shared database
        fun <T> AutomationRepositoryFactory<out T>.create(manager: AutomationsUpdatesManager): T =
            create(
                retrofit,
                locationId,
                database,
                manager
            )

        // The single updates manager for this location; it is handed to every factory and stored
        // in the bundle, so getAutomationUpdatesManager returns this same instance.
        val updatesManager = AutomationsUpdatesManager()

        // One modes data source, reused by the modes, rules, schedules and geofences factories of
        // this location.
        val modesDataSource = createModesLocalDataSource(locationId)

        val modesRepositoryFactory = ModesRepositoryFactory(modesDataSource)

        // rulesMapper is named and the data source is passed positionally after it, which Kotlin
        // accepts only while the named argument stays in its own position.
        val rulesRepositoryFactory = RulesRepositoryFactory(
            rulesMapper = createRulesMapper(),
            modesDataSource
        )

        val schedulesRepositoryFactory =
            SchedulesRepositoryFactory(createActionsMapper(), modesDataSource)

        // Reading geofencesChangeNotifier.value here forces that Lazy on the first bundle build
        // and throws if init has not run.
        val geofencesRepositoryFactory = GeofencesRepositoryFactory(
            actionsMapper = createActionsMapper(),
            modesLocalDataSource = modesDataSource,
            geofencesChangedNotifier = geofencesChangeNotifier.value
        )

        // The test automation mapper gets its own new ActionsDtoMapper.
        val automationsRepositoryFactory = AutomationsRepositoryFactory(
            testAutomationMapper = TestAutomationMapper(
                actionsMapper = createActionsMapper()
            )
        )

        // Every create call uses the retrofit, locationId and database captured above plus the
        // shared updatesManager. The activeMode, automationSettings and panic factories are
        // object-wide, but each call still yields repositories for this location.
        return LocationAwareRepositories(
            modesRepository = modesRepositoryFactory.create(updatesManager),
            rulesRepository = rulesRepositoryFactory.create(updatesManager),
            activeModeRepository = activeModeRepositoryFactory.create(updatesManager),
            automationSettingsRepository = deviceAutomationSettingsRepositoryFactory.create(
                updatesManager
            ),
            updatesManager = updatesManager,
            schedulesRepository = schedulesRepositoryFactory.create(updatesManager),
            panicRepository = panicRepositoryFactory.create(updatesManager),
            geofencesRepository = geofencesRepositoryFactory.create(updatesManager),
            automationsRepository = automationsRepositoryFactory.create(updatesManager)
        )
    }

}
