/*
 * Wires the emergency-access feature together through top-level provider functions. A few return
 * repositories held by the app singleton's module provider or by the emergency-response component
 * holder. The rest construct interactors on each call, using those repositories and the location,
 * offer, service-plan and routines providers. Location-scoped pieces take an optional locationId;
 * when it is null, the id of the selected location is read from the cache, and an empty cache
 * makes requireNotNull throw IllegalArgumentException. Call-a-Friend providers pass the
 * per-location repository as a lambda, so this lookup, and any throw, happens only when that
 * repository is actually requested.
 */
package com.lansalor.app.alarm

import com.lansalor.app.alarm.impl.contact.UserLocationCallAFriendContactsDatabaseDataStore
import com.lansalor.app.devices.siren.domain.HasProvisionedSirenModulesInLocationInteractorImpl
import com.lansalor.app.devices.siren.domain.HasProvisionedSirenModulesInteractorImpl
import com.lansalor.app.domain.interactor.user.GetUserIdInteractorImpl
import com.lansalor.app.e911.E911LocationStorage
import com.lansalor.app.e911.interactor.GetCurrentE911SelectedEmergencyLocationInteractorImpl
import com.lansalor.app.e911.interactor.IsE911CallActiveInteractorImpl
import com.lansalor.app.e911.interactor.StartSetUp911SettingsRouterImpl
import com.lansalor.app.locations.provideCurrentSelectedLocationIdRepository
import com.lansalor.app.locations.provideGetAlarmsForLocationInteractor
import com.lansalor.app.locations.provideGetCurrentSelectedUserLocationFromCacheInteractor
import com.lansalor.app.locations.provideUserLocationsRepository
import com.lansalor.app.main.emergency.states.GetE911StateInteractorImpl
import com.lansalor.app.main.emergency.states.GetEmergencyResponseStateInteractorImpl
import com.lansalor.app.main.locations.domain.HasLocationsEnabledInteractorImpl
import com.lansalor.app.migration.domain.caf.MigrateCafContactsInteractorImpl
import com.lansalor.app.offers.provideOffersRepository
import com.lansalor.app.offers.domain.IsEmergencyResponseOfferAvailableInteractor
import com.lansalor.app.serviceplan.provideServicePlanRepository
import com.lansalor.app.settings.emergencyresponse.setup.StartEmergencyResponseSetUpRouterImpl
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.feature.access.domain.HasCallAFriendBoughtInteractorImpl
import com.lansalor.app.utils.feature.access.domain.IsCallAFriendBoughtInteractorImpl
import com.lansalor.base.IsUx4EnabledInteractor
import com.lansalor.emergencyaccess.data.alarm.EmergencyAlarmStateRepository
import com.lansalor.emergencyaccess.data.contacts.CallAFriendContactsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder
import com.lansalor.emergencyaccess.domain.alarm.AlarmIsActiveInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetActivatesAlarmSirensIdInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.GetLastKnownEmergencyAlarmStateInteractor
import com.lansalor.emergencyaccess.domain.alarm.siren.LegacyDeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.caf.GetCAFCurrentStateInteractor
import com.lansalor.emergencyaccess.domain.caf.HasCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.caf.IsCallAFriendBoughtInteractor
import com.lansalor.emergencyaccess.domain.contacts.GetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.contacts.HasCallAFriendSetUpBeenFinishedInteractor
import com.lansalor.emergencyaccess.domain.contacts.SetCallAFriendContactsInteractor
import com.lansalor.emergencyaccess.domain.e911.GetE911StateInteractor
import com.lansalor.emergencyaccess.domain.e911.IsE911CallActiveInteractor
import com.lansalor.emergencyaccess.domain.emergencyresponse.GetEmergencyResponseStateInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentE911SelectedEmergencyLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetCurrentSelectedLocationInteractor
import com.lansalor.emergencyaccess.domain.location.GetEmergencyLocationsInteractor
import com.lansalor.emergencyaccess.domain.location.HasLocationsEnabledInteractor
import com.lansalor.emergencyaccess.domain.siren.DeactivateAllSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveEmergencyServicesInteractor
import com.lansalor.emergencyaccess.domain.siren.HasActiveSirensInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInLocationInteractor
import com.lansalor.emergencyaccess.domain.siren.HasProvisionedSirenModulesInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor
import com.lansalor.migration.domain.caf.MigrateCafContactsInteractor
import com.lansalor.routines.data.RoutinesModule
import com.lansalor.routines.domain.panic.interactor.ActivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.DeactivateAudibleEmergencyInteractor
import com.lansalor.routines.domain.panic.interactor.GetEmergencySettingsInteractor
import com.lansalor.routines.domain.panic.interactor.GetPanicStateInteractor
import com.lansalor.ui.presentation.router.e911.StartSetUp911SettingsRouter
import com.lansalor.ui.presentation.router.emergencyresposne.StartEmergencyResponseSetUpRouter

/**
 * Reads the repository from the app-wide module provider instead of constructing one here. The
 * legacy siren deactivator, both alarm-state getters and the active-siren lookups all obtain it
 * through this function.
 */
fun provideEmergencyAlarmStateRepository(): EmergencyAlarmStateRepository {
    return AppSingleton.getInstance().moduleProvider.emergencyAccessModule.emergencyAlarmStateRepository
}

/**
 * This is the legacy Call-a-Friend store, not tied to a location. The per-location store comes
 * from provideUserLocationCallAFriendContactsRepository, and the contacts, migration and setter
 * providers use both.
 */
fun provideCallAFriendContactsRepository(): CallAFriendContactsRepository {
    return AppSingleton.getInstance().moduleProvider.emergencyAccessModule.callAFriendContactsRepository
}

/**
 * Obtained from the emergency-response component holder. It is used by the emergency-response
 * state interactor and by the selected-location lookup.
 */
fun provideEmergencyLocationsRepository(): EmergencyLocationsRepository {
    return EmergencyResponseApiComponentHolder.get().emergencyLocationsRepository()
}

fun provideGetUserIdInteractor(): GetUserIdInteractor = GetUserIdInteractorImpl()

fun provideIsEmergencyResponseOfferAvailableInteractor(): IsEmergencyResponseOfferAvailableInteractor =
    IsEmergencyResponseOfferAvailableInteractor(provideOffersRepository())

/**
 * Combines the selected location id, the emergency locations, the user id and offer availability.
 * Each dependency is built by its own provider at the moment this function runs.
 */
fun provideEmergencyResponseInteractor(): GetEmergencyResponseStateInteractor =
    GetEmergencyResponseStateInteractorImpl(
        provideCurrentSelectedLocationIdRepository(),
        provideEmergencyLocationsRepository(),
        provideGetUserIdInteractor(),
        provideIsEmergencyResponseOfferAvailableInteractor()
    )

fun provideGetCurrentSelectedLocationIdFromCacheInteractor() = GetCurrentSelectedLocationIdFromCacheInteractor(
    currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
)

/**
 * The userId argument is computed here, once, by invoking the cached selected-location-id
 * interactor. The built interactor therefore keeps that value rather than rereading it later.
 */
fun provideGetE911StateInteractor(): GetE911StateInteractor =
    GetE911StateInteractorImpl(
        locationsRepository = provideUserLocationsRepository(),
        currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
        userId = provideGetCurrentSelectedLocationIdFromCacheInteractor().invoke(),
        servicePlanRepository = provideServicePlanRepository(),
        offersRepository = provideOffersRepository(),
        e911LocationStorage = E911LocationStorage.getInstance()
    )

/**
 * Checks siren provisioning against the user's locations repository, unlike the parameterless
 * variant below.
 */
fun provideHasProvisionedSirenModulesInLocationInteractor(): HasProvisionedSirenModulesInLocationInteractor =
    HasProvisionedSirenModulesInLocationInteractorImpl(
        userLocationsRepository = provideUserLocationsRepository()
    )

fun provideHasProvisionedSirenModulesInteractor(): HasProvisionedSirenModulesInteractor =
    HasProvisionedSirenModulesInteractorImpl()

fun provideHasCallAFriendBoughtInteractor(): HasCallAFriendBoughtInteractor =
    HasCallAFriendBoughtInteractorImpl()

fun provideHasLocationsEnabledInteractor(): HasLocationsEnabledInteractor =
    HasLocationsEnabledInteractorImpl()

fun provideIsE911CallActiveInteractor(): IsE911CallActiveInteractor =
    IsE911CallActiveInteractorImpl()

fun provideStartEmergencyResponseSetUpRouter(): StartEmergencyResponseSetUpRouter =
    StartEmergencyResponseSetUpRouterImpl()

/**
 * Reads the current alarm state from the module's repository.
 * provideGetLastKnownEmergencyAlarmStateInteractor wraps that same repository for the last known
 * state.
 */
fun provideGetEmergencyAlarmStateInteractor(): GetEmergencyAlarmStateInteractor = GetEmergencyAlarmStateInteractor(
    repository = provideEmergencyAlarmStateRepository(),
)

/**
 * The per-location repository is wrapped in a lambda, so with a null locationId the
 * cached-location lookup runs only if the interactor invokes it. The migration interactor is built
 * eagerly but defers the lookup in the same way. For example, calling this with no arguments and
 * no cached selection builds fine and throws only when the per-location store is first requested.
 */
fun provideGetCallAFriendContactsInteractor(locationId: String? = null): GetCallAFriendContactsInteractor =
    GetCallAFriendContactsInteractor(
        legacyCafDatabase = provideCallAFriendContactsRepository(),
        userLocationCafDatabase = { provideUserLocationCallAFriendContactsRepository(locationId) },
        migrationCaF = provideCAFMigrationInteractor(locationId),
        isUx4EnabledInteractor = IsUx4EnabledInteractor()
    )

/**
 * Each panic-related provider asks RoutinesModule for the panic repository of the given location,
 * so the id must already be resolved to a non-null value.
 */
fun provideActivateAudibleEmergencyInteractor(locationId: String) =
    ActivateAudibleEmergencyInteractor(RoutinesModule.getPanicRepository(locationId))

/**
 * Builds the audible-emergency deactivator for one location. provideDeactivateAllSirensInteractor
 * uses it alongside the legacy deactivator.
 */
fun provideDeactivateSirensInteractor(locationId: String) =
    DeactivateAudibleEmergencyInteractor(RoutinesModule.getPanicRepository(locationId))

/**
 * Resolves the selected location against the emergency locations. It uses a new
 * GetEmergencyLocationsInteractor built on the component holder's repository.
 */
fun provideGetCurrentSelectedLocationInteractor() = GetCurrentSelectedLocationInteractor(
    getEmergencyLocationsInteractor = GetEmergencyLocationsInteractor(provideEmergencyLocationsRepository()),
    currentSelectedLocationIdRepository = provideCurrentSelectedLocationIdRepository(),
)

fun provideGetLastKnownEmergencyAlarmStateInteractor() = GetLastKnownEmergencyAlarmStateInteractor(
    repository = provideEmergencyAlarmStateRepository(),
)

fun provideGetPanicStateInteractor(locationId: String) =
    GetPanicStateInteractor(RoutinesModule.getPanicRepository(locationId))

fun provideGetPanicSettingsInteractor(locationId: String) =
    GetEmergencySettingsInteractor(RoutinesModule.getPanicRepository(locationId))


fun provideStartSetUp911SettingsRouter(): StartSetUp911SettingsRouter = StartSetUp911SettingsRouterImpl()

fun provideDeactivateAllSirensInteractor(locationId: String? = null): DeactivateAllSirensInteractor {
    // An explicit locationId wins; otherwise the cached selected id is used, and if both are null
    // requireNotNull throws IllegalArgumentException before anything is built. Resolving the id
    // once keeps the panic state, settings and deactivator on the same location. For example,
    // calling this with null and a cached id "A" gives all three the panic repository for "A".
    val targetLocationId = requireNotNull(locationId ?: provideGetCurrentSelectedLocationIdFromCacheInteractor().invoke())
    return DeactivateAllSirensInteractor(
        getPanicStateInteractor = provideGetPanicStateInteractor(targetLocationId),
        getEmergencySettingsInteractor = provideGetPanicSettingsInteractor(targetLocationId),
        deactivateAudibleEmergencyInteractor = provideDeactivateSirensInteractor(targetLocationId),
        legacyDeactivateAllSirensInteractor = LegacyDeactivateAllSirensInteractor(
            repository = provideEmergencyAlarmStateRepository(),
        ),
    )
}

/**
 * Pairs the module's alarm-state repository with a new AlarmIsActiveInteractor.
 */
fun provideGetActivatesAlarmSirensIdInteractor() = GetActivatesAlarmSirensIdInteractor(
    repository = provideEmergencyAlarmStateRepository(),
    alarmIsActiveInteractor = provideAlarmIsActiveInteractor(),
)

/**
 * Combines the repository-backed alarm state with the panic state of locationId, judged by
 * AlarmIsActiveInteractor. provideHasActiveEmergencyServicesInteractor differs by taking its
 * alarms from the per-location alarms interactor instead.
 */
fun provideHasActiveSirensInteractor(locationId: String): HasActiveSirensInteractor =
    HasActiveSirensInteractor(
        getEmergencyAlarmStateInteractor = provideGetEmergencyAlarmStateInteractor(),
        getPanicStateInteract = provideGetPanicStateInteractor(locationId),
        alarmIsActiveInteractor = provideAlarmIsActiveInteractor()
    )

/**
 * Has no dependencies, so each provider that needs it gets its own new instance.
 */
fun provideAlarmIsActiveInteractor(): AlarmIsActiveInteractor = AlarmIsActiveInteractor()

fun provideHasActiveEmergencyServicesInteractor(locationId: String): HasActiveEmergencyServicesInteractor =
    HasActiveEmergencyServicesInteractor(
        getEmergencyAlarmStateInteractor = provideGetAlarmsForLocationInteractor(),
        getPanicStateInteract = provideGetPanicStateInteractor(locationId),
        alarmIsActiveInteractor = provideAlarmIsActiveInteractor()
    )

/**
 * Reads the chosen E911 location from the E911LocationStorage instance together with the user's
 * locations repository.
 */
fun provideGetCurrentE911SelectedEmergencyLocationInteractor(): GetCurrentE911SelectedEmergencyLocationInteractor =
    GetCurrentE911SelectedEmergencyLocationInteractorImpl(
        userLocationsRepository = provideUserLocationsRepository(),
        e911LocationStorage = E911LocationStorage.getInstance()
    )

/**
 * The value is null when no selected location is cached or when its locationId is null, and
 * requireNotNull then throws IllegalArgumentException. Only the per-location Call-a-Friend
 * repository calls this, and only when no locationId was given.
 */
private fun getCachedLocationId() = requireNotNull(
    value = provideGetCurrentSelectedUserLocationFromCacheInteractor().invoke()?.locationId
)

/**
 * Creates a new data store for the resolved location on every call. An explicit locationId skips
 * the cache lookup entirely.
 */
fun provideUserLocationCallAFriendContactsRepository(locationId: String?): CallAFriendContactsRepository =
    CallAFriendContactsRepository(
        dataStore = UserLocationCallAFriendContactsDatabaseDataStore(
            locationId ?: getCachedLocationId()
        )
    )

/**
 * Moves the legacy Call-a-Friend contacts into the store of the location; a null locationId is
 * resolved from the cache only when there is something to move.
 */
fun provideCAFMigrationInteractor(locationId: String? = null): MigrateCafContactsInteractor =
    MigrateCafContactsInteractorImpl(
        legacyCafRepository = provideCallAFriendContactsRepository(),
        userLocationCafRepository = { provideUserLocationCallAFriendContactsRepository(locationId) }
    )

//caf
fun provideIsCallAFriendBoughtInteractor(): IsCallAFriendBoughtInteractor = IsCallAFriendBoughtInteractorImpl()

/**
 * A null locationId is passed through unchanged. The contacts part therefore falls back to the
 * cached selected location only when its per-location store is requested.
 */
fun provideGetCAFCurrentStateInteractor(locationId: String?): GetCAFCurrentStateInteractor {
    return GetCAFCurrentStateInteractor(
        isCallAFriendBoughtInteractor = provideIsCallAFriendBoughtInteractor(),
        getCallAFriendContactsInteractor = provideGetCallAFriendContactsInteractor(locationId)
    )
}

/**
 * Judges completion from the contacts read through provideGetCallAFriendContactsInteractor, with
 * the same null-location fallback.
 */
fun provideHasCallAFriendSetUpBeenFinishedInteractor(locationId: String? = null): HasCallAFriendSetUpBeenFinishedInteractor {
    return HasCallAFriendSetUpBeenFinishedInteractor(
        getCallAFriendContactsInteractor = provideGetCallAFriendContactsInteractor(locationId)
    )
}

/**
 * Gets the legacy repository eagerly and the per-location one through a lambda, plus an
 * IsUx4EnabledInteractor. These match the dependencies of the contacts getter.
 */
fun provideSetCallAFriendContactsInteractor(locationId: String?) =
    SetCallAFriendContactsInteractor(
        legacyCafRepository = provideCallAFriendContactsRepository(),
        userLocationCafRepository = { provideUserLocationCallAFriendContactsRepository(locationId) },
        isUx4EnabledInteractor = IsUx4EnabledInteractor()
    )
