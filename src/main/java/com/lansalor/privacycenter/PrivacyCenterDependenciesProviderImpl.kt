/*
 * Builds and holds the privacy center's repositories and interactors in one shared object. init
 * stores the interactors the caller passes in. setConfiguration turns the configuration into
 * network APIs, data stores, repositories and interactors built on them.
 * initClearAllArloContentInteractor then combines supplied and derived parts into the
 * content-clearing chain. All state sits in lateinit fields, so every getter throws until init has
 * run, and the order of steps inside init matters because later steps read fields set by earlier
 * ones. The override getters hand out these stored objects, except a few that build a new object
 * on each read.
 */
package com.lansalor.privacycenter

import com.lansalor.privacycenter.data.account.AccountDataStore
import com.lansalor.privacycenter.data.account.AccountDataStoreImpl
import com.lansalor.privacycenter.data.account.AccountRepository
import com.lansalor.privacycenter.data.account.AccountRepositoryImpl
import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsRepository
import com.lansalor.privacycenter.data.account.connected.ConnectedAccountsRepositoryImpl
import com.lansalor.privacycenter.data.account.connected.remote.ConnectedAccountRetrofitConverter
import com.lansalor.privacycenter.data.account.connected.remote.ConnectedAccountsNetworkDataStore
import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepository
import com.lansalor.privacycenter.data.activesessions.ActiveSessionsRepositoryImpl
import com.lansalor.privacycenter.data.activesessions.remote.ActiveSessionRetrofitConverter
import com.lansalor.privacycenter.data.activesessions.remote.ActiveSessionsNetworkDataStore
import com.lansalor.privacycenter.data.activesessions.remote.LocationRetrofitConverter
import com.lansalor.privacycenter.data.arlodevices.ArloDevicesDataStoreImpl
import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepository
import com.lansalor.privacycenter.data.arlodevices.ArloDevicesRepositoryImpl
import com.lansalor.privacycenter.data.articles.CacheKbArticlesDataStore
import com.lansalor.privacycenter.data.articles.KbArticlesDataStore
import com.lansalor.privacycenter.data.articles.KbArticlesNetworkDataStore
import com.lansalor.privacycenter.data.articles.KbArticlesRepository
import com.lansalor.privacycenter.data.articles.KbArticlesRepositoryImpl
import com.lansalor.privacycenter.domain.ArloSubscriptionExistInteractor
import com.lansalor.privacycenter.domain.ClearAllArloContentInteractor
import com.lansalor.privacycenter.domain.ClearAllLocalStorageInteractor
import com.lansalor.privacycenter.domain.ClearCacheDayRecordingsInteractor
import com.lansalor.privacycenter.domain.ClearCloudContentInteractor
import com.lansalor.privacycenter.domain.EraseLocalStorageInteractorFactory
import com.lansalor.privacycenter.domain.GetActiveSessionsInteractor
import com.lansalor.privacycenter.domain.GetAllSortedArloDevicesInteractor
import com.lansalor.privacycenter.domain.GetConnectedAccountsInteractor
import com.lansalor.privacycenter.domain.GetKbArticlesInteractor
import com.lansalor.privacycenter.domain.GetProfilePicturePathInteractor
import com.lansalor.privacycenter.domain.GetUserDataInteractor
import com.lansalor.privacycenter.domain.HasOwnRemoteContentInteractor
import com.lansalor.privacycenter.domain.InternetAvailabilityFlowFactory
import com.lansalor.privacycenter.domain.IsAutoRenewBillingInteractor
import com.lansalor.privacycenter.domain.LogoutAllActiveSessionsInteractor
import com.lansalor.privacycenter.domain.LogoutInteractorFactory
import com.lansalor.privacycenter.domain.PrivacyCenterCapabilitiesInteractor
import com.lansalor.privacycenter.domain.ReloadDevicesInteractor
import com.lansalor.privacycenter.domain.RemoveConnectedAccountInteractor
import com.lansalor.privacycenter.domain.RemoveConnectedAccountInteractorFactory
import com.lansalor.privacycenter.domain.network.PrivacyApiFactory
import com.lansalor.privacycenter.domain.network.PrivacyCenterApi
import com.lansalor.privacycenter.domain.network.model.adapter.BillingInfoResponseAdapter
import com.lansalor.privacycenter.domain.network.model.adapter.KbArticlesModelAdapter
import com.lansalor.privacycenter.domain.network.model.adapter.RefundModelAdapter
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

/**
 * Holds the privacy center's dependencies, which are set up once through [init]
 * and then reused.
 */
@Deprecated("Use [PrivacyCenterComponent]")
internal object PrivacyCenterDependenciesProviderImpl : PrivacyCenterDependenciesProvider {

    /**
     * Assigned first in setConfiguration. The isEuUser, userId, deviceId, userLogin, userPassword
     * and isGrantAccessAvailable getters read it on every access, so they reflect the
     * configuration passed to the latest init.
     */
    private lateinit var configuration: PrivacyCenterConfiguration

    private lateinit var _getAllArloDevicesInteractor: GetAllSortedArloDevicesInteractor
    private lateinit var _getActiveSessionsInteractor: GetActiveSessionsInteractor
    private lateinit var _logoutAllActiveSessionsInteractor: LogoutAllActiveSessionsInteractor
    private lateinit var _eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory
    /**
     * Kept as a factory rather than an instance: the reloadDevicesInteractor getter invokes it on
     * each read, so each read can yield a different interactor.
     */
    private lateinit var _reloadDevicedInteractorFactory: () -> ReloadDevicesInteractor
    private lateinit var _arloExternalRouter: ArloExternalRouter
    private lateinit var _arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor
    private lateinit var _clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor
    private lateinit var _clearAllLocalStorageInteractor: ClearAllLocalStorageInteractor
    private lateinit var _clearCloudContentInteractor: ClearCloudContentInteractor
    private lateinit var _clearAllArloContentInteractor: ClearAllArloContentInteractor
    private lateinit var _hasCloudContentInteractor: HasOwnRemoteContentInteractor
    private lateinit var _isAutoRenewBillingInteractor: IsAutoRenewBillingInteractor
    private lateinit var _privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor
    private lateinit var _userDataInteractor: GetUserDataInteractor
    private lateinit var _userPicturePathInteractor: GetProfilePicturePathInteractor
    private lateinit var _logoutInteractorFactory: LogoutInteractorFactory
    private lateinit var _getConnectedAccountsInteractor: GetConnectedAccountsInteractor
    private lateinit var _isInternetAvailableFlow: InternetAvailabilityFlowFactory

    private lateinit var _kbArticlesRepository: KbArticlesRepository
    /**
     * Created once with the object and never reassigned, unlike the lateinit fields. Every
     * KbArticlesRepositoryImpl built in setConfiguration therefore shares this one cache store,
     * including those built by a repeated init.
     */
    private val kbCacheKbArticlesDataStore: CacheKbArticlesDataStore = CacheKbArticlesDataStore()
    private lateinit var _arloDevicesRepository: ArloDevicesRepository
    private lateinit var _accountRepository: AccountRepository
    private lateinit var _activeSessionsRepository: ActiveSessionsRepository
    private lateinit var _connectedAccountsRepository: ConnectedAccountsRepository

    private lateinit var _getKbArticlesInteractor: GetKbArticlesInteractor

    /**
     * Must run before any getter is read, since all lateinit fields stay unset until then. Calling
     * it again overwrites every lateinit field with objects built from the new arguments. The call
     * order below matters: setConfiguration builds clearCloudContentInteractor, and
     * initClearAllArloContentInteractor reads it together with the device, erase-factory,
     * reload-factory and cache-recording values stored by the setters before it.
     */
    fun init(
        config: PrivacyCenterConfiguration,
        deviceInteractor: GetAllSortedArloDevicesInteractor,
        eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory,
        reloadDevicesInteractorFactory: () -> ReloadDevicesInteractor,
        router: ArloExternalRouter,
        arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor,
        clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor,
        logoutInteractorFactory: LogoutInteractorFactory,
        privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor,
        userPicturePathInteractor: GetProfilePicturePathInteractor,
        hasCloudContentInteractor: HasOwnRemoteContentInteractor,
        isInternetAvailableFlow: InternetAvailabilityFlowFactory
    ) {
        setConfiguration(config)
        setArloDevicesInteractor(deviceInteractor)
        setClearLocalStorageInteractorFactory(eraseLocalStorageInteractorFactory)
        setReloadDevicesInteractorFactory(reloadDevicesInteractorFactory)
        setArloExternalRouter(router)
        setArloSubscriptionExistInteractor(arloSubscriptionExistInteractor)
        setClearCacheDayRecordingsInteractor(clearCacheDayRecordingsInteractor)
        // Must stay after the four setters it depends on. Moving it above any of them would read
        // an unset lateinit field and throw UninitializedPropertyAccessException.
        initClearAllArloContentInteractor()
        // None of the remaining setters is read during init, so their position after the
        // content-clearing step has no effect on what gets built.
        setLogoutInteractorFactory(logoutInteractorFactory)
        setPrivacyCenterCapabilitiesInteractor(privacyCenterCapabilitiesInteractor)
        setUserPicturePathInteractor(userPicturePathInteractor)
        setHasCloudContentInteractor(hasCloudContentInteractor)
        setInternetAvailableFlow(isInternetAvailableFlow)
    }

    private fun setHasCloudContentInteractor(hasCloudContentInteractor: HasOwnRemoteContentInteractor) {
        _hasCloudContentInteractor = hasCloudContentInteractor
    }

    private fun setInternetAvailableFlow(internetAvailableFlow: InternetAvailabilityFlowFactory) {
        _isInternetAvailableFlow = internetAvailableFlow
    }

    private fun setLogoutInteractorFactory(logoutInteractorFactory: LogoutInteractorFactory) {
        _logoutInteractorFactory = logoutInteractorFactory
    }

    /**
     * Every step here that reads a getter (kbArticlesRepository, userId, activeSessionsRepository,
     * connectedAccountsRepository, arloDevicesRepository) gets the backing field assigned earlier
     * in this method. So configuration must be set first, and each repository must be set before
     * the interactor that reads it.
     */
    private fun setConfiguration(config: PrivacyCenterConfiguration) {
        configuration = config

        // PrivacyApiFactory turns the configuration into a PrivacyCenterApi. This instance backs
        // the knowledge-base, account and connected-accounts stores below.
        val api = PrivacyApiFactory(config).create()

        _kbArticlesRepository = KbArticlesRepositoryImpl(createKbArticleDataStore(api), kbCacheKbArticlesDataStore)

        val privacyApi = PrivacyApiFactory(configuration).create()
        val arloDevicesDataStoreImpl = ArloDevicesDataStoreImpl(privacyApi)

        _arloDevicesRepository = ArloDevicesRepositoryImpl(arloDevicesDataStoreImpl)

        // The getter is read once here, so the interactor keeps the repository assigned at this
        // point and is not affected by later assignments to the field.
        _getKbArticlesInteractor = GetKbArticlesInteractor(kbArticlesRepository)

        val privacyCenterApi = PrivacyApiFactory(configuration).create()
        val arloDevDataStoreImpl = ArloDevicesDataStoreImpl(privacyCenterApi)
        _arloDevicesRepository = ArloDevicesRepositoryImpl(ArloDevicesDataStoreImpl(api))

        // The account data store is bound to the user id as it stands at this moment. The userId
        // getter, by contrast, reads the configuration on each access.
        _accountRepository =
            AccountRepositoryImpl(
                createAccountDataStore(
                    api,
                    config.userData.userId
                )
            )

        // Wraps the configuration's userData object directly, without going through a repository.
        _userDataInteractor = GetUserDataInteractor(config.userData)

        // Needs _accountRepository from the step above. Placing it earlier would read an unset
        // lateinit field and throw.
        _isAutoRenewBillingInteractor =
            IsAutoRenewBillingInteractor(
                config.paymentId,
                _accountRepository
            )

        // Pairs a network store, built new by createKbArticleDataStore, with the shared cache
        // store. This is the instance the kbArticlesRepository getter returns once init finishes.
        _kbArticlesRepository =
            KbArticlesRepositoryImpl(
                createKbArticleDataStore(api),
                kbCacheKbArticlesDataStore
            )

        val privCenterApi = PrivacyApiFactory(configuration).create()

        _arloDevicesRepository = ArloDevicesRepositoryImpl(ArloDevicesDataStoreImpl(privCenterApi))

        val privacyApichka = PrivacyApiFactory(configuration).create()

        // Session responses go through the converter from createActiveSessionRetrofitConverter,
        // which wraps a LocationRetrofitConverter.
        _activeSessionsRepository =
            ActiveSessionsRepositoryImpl(
                ActiveSessionsNetworkDataStore(
                    createActiveSessionRetrofitConverter(), privacyApichka
                )
            )

        // Uses the shared api with its own converter. This repository backs
        // GetConnectedAccountsInteractor and every RemoveConnectedAccountInteractor that the
        // factory getter creates.
        _connectedAccountsRepository =
            ConnectedAccountsRepositoryImpl(
                ConnectedAccountsNetworkDataStore(
                    ConnectedAccountRetrofitConverter(), api
                )
            )

        // userId reads configuration, which is set at the top of this method, and
        // activeSessionsRepository returns the field assigned above, so both must come before this
        // step. The logout-all interactor below gets the same pair, so both act on one user and
        // one repository instance.
        _getActiveSessionsInteractor =
            GetActiveSessionsInteractor(
                userId,
                activeSessionsRepository
            )

        _logoutAllActiveSessionsInteractor =
            LogoutAllActiveSessionsInteractor(
                userId,
                activeSessionsRepository
            )
        // Reads the arloDevicesRepository property, so it gets whichever instance
        // was assigned last above this line. Moving it higher changes which instance it holds.
        _clearCloudContentInteractor = ClearCloudContentInteractor(arloDevicesRepository)

        // Must follow the connected-accounts repository assignment. The user id is read from the
        // configuration at this moment.
        _getConnectedAccountsInteractor =
            GetConnectedAccountsInteractor(
                userId,
                connectedAccountsRepository
            )
    }

    /**
     * Reads getters rather than backing fields, so setConfiguration and the device, erase-factory,
     * reload-factory and cache-recording setters must already have run. The
     * reloadDevicesInteractor getter invokes the stored factory once here, so the combined
     * interactor keeps that single ReloadDevicesInteractor for its lifetime.
     */
    private fun initClearAllArloContentInteractor() {
        _clearAllLocalStorageInteractor = ClearAllLocalStorageInteractor(
            getAllArloDevicesInteractor,
            eraseLocalStorageInteractorFactory
        )
        _clearAllArloContentInteractor = ClearAllArloContentInteractor(
            clearCacheDayRecordingsInteractor,
            clearAllLocalStorageInteractor,
            reloadDevicesInteractor,
            clearCloudContentInteractor
        )
    }

    /**
     * Builds a new network store on each call, pairing the given api with a new
     * KbArticlesModelAdapter.
     */
    private fun createKbArticleDataStore(privacyCenterApi: PrivacyCenterApi): KbArticlesDataStore =
        KbArticlesNetworkDataStore(privacyCenterApi, KbArticlesModelAdapter())

    /**
     * The store is bound to one user id when it is created and gets new billing and refund
     * adapters. It is only built during setConfiguration, so switching users requires another
     * init.
     */
    private fun createAccountDataStore(privacyCenterApi: PrivacyCenterApi, userId: String): AccountDataStore =
        AccountDataStoreImpl(
            privacyCenterApi,
            userId,
            BillingInfoResponseAdapter(),
            RefundModelAdapter()
        )

    private fun setArloDevicesInteractor(interactor: GetAllSortedArloDevicesInteractor) {
        _getAllArloDevicesInteractor = interactor
    }

    private fun setClearLocalStorageInteractorFactory(factory: EraseLocalStorageInteractorFactory) {
        _eraseLocalStorageInteractorFactory = factory
    }

    private fun setReloadDevicesInteractorFactory(reloadDevicesInteractorFactory: () -> ReloadDevicesInteractor) {
        _reloadDevicedInteractorFactory = reloadDevicesInteractorFactory
    }

    private fun setArloExternalRouter(router: ArloExternalRouter) {
        _arloExternalRouter = router
    }

    private fun setArloSubscriptionExistInteractor(interactor: ArloSubscriptionExistInteractor) {
        _arloSubscriptionExistInteractor = interactor
    }

    private fun setPrivacyCenterCapabilitiesInteractor(interactor: PrivacyCenterCapabilitiesInteractor) {
        _privacyCenterCapabilitiesInteractor = interactor
    }

    private fun setUserPicturePathInteractor(interactor: GetProfilePicturePathInteractor) {
        _userPicturePathInteractor = interactor
    }

    private fun setClearCacheDayRecordingsInteractor(interactor: ClearCacheDayRecordingsInteractor) {
        _clearCacheDayRecordingsInteractor = interactor
    }

    /**
     * Returns a new session converter, wrapped around a new location converter, on each call.
     */
    private fun createActiveSessionRetrofitConverter() =
        ActiveSessionRetrofitConverter(LocationRetrofitConverter())

    /**
     * These configuration-backed getters read the current configuration on every access. They
     * throw UninitializedPropertyAccessException if init has not run.
     */
    override val isEuUser: Boolean
        get() = configuration.isEuUser

    override val userId: String
        get() = configuration.userData.userId

    override val deviceId: String
        get() = configuration.deviceId

    override val userLogin: String
        get() = configuration.userLogin

    override val userPassword: String
        get() = configuration.userPassword

    override val isGrantAccessAvailable: Boolean
        get() = configuration.grantAccessAvailable

    /**
     * Plain getters over lateinit fields: each throws UninitializedPropertyAccessException before
     * init, and otherwise returns the instance stored by the latest init.
     */
    override val kbArticlesRepository: KbArticlesRepository
        get() = _kbArticlesRepository

    override val arloDevicesRepository: ArloDevicesRepository
        get() = _arloDevicesRepository

    override val accountRepository: AccountRepository
        get() = _accountRepository

    override val activeSessionsRepository: ActiveSessionsRepository
        get() = _activeSessionsRepository

    override val connectedAccountsRepository: ConnectedAccountsRepository
        get() = _connectedAccountsRepository

    override val eraseLocalStorageInteractorFactory: EraseLocalStorageInteractorFactory
        get() = _eraseLocalStorageInteractorFactory

    override val arloExternalRouter: ArloExternalRouter
        get() = _arloExternalRouter

    override val arloSubscriptionExistInteractor: ArloSubscriptionExistInteractor
        get() = _arloSubscriptionExistInteractor

    override val userDataInteractor: GetUserDataInteractor
        get() = _userDataInteractor

    override val isAutoRenewBillingInteractor: IsAutoRenewBillingInteractor
        get() = _isAutoRenewBillingInteractor

    override val userPicturePathInteractor: GetProfilePicturePathInteractor
        get() = _userPicturePathInteractor

    override val logoutInteractorFactory: LogoutInteractorFactory
        get() = _logoutInteractorFactory

    /**
     * Invokes the stored factory on every read, so callers get whatever the factory returns each
     * time rather than one held instance. Keep the result if the same interactor is needed across
     * calls.
     */
    override val reloadDevicesInteractor: ReloadDevicesInteractor
        get() = _reloadDevicedInteractorFactory()

    override val getAllArloDevicesInteractor: GetAllSortedArloDevicesInteractor
        get() = _getAllArloDevicesInteractor

    override val getActiveSessionsInteractor: GetActiveSessionsInteractor
        get() = _getActiveSessionsInteractor

    override val logoutAllActiveSessionsInteractor: LogoutAllActiveSessionsInteractor
        get() = _logoutAllActiveSessionsInteractor

    override val getKbArticlesInteractor: GetKbArticlesInteractor
        get() = _getKbArticlesInteractor

    override val clearCacheDayRecordingsInteractor: ClearCacheDayRecordingsInteractor
        get() = _clearCacheDayRecordingsInteractor

    override val clearAllLocalStorageInteractor: ClearAllLocalStorageInteractor
        get() = _clearAllLocalStorageInteractor

    override val clearCloudContentInteractor: ClearCloudContentInteractor
        get() = _clearCloudContentInteractor

    override val clearAllArloContentInteractor: ClearAllArloContentInteractor
        get() = _clearAllArloContentInteractor

    override val privacyCenterCapabilitiesInteractor: PrivacyCenterCapabilitiesInteractor
        get() = _privacyCenterCapabilitiesInteractor

    override val getConnectedAccountsInteractor: GetConnectedAccountsInteractor
        get() = _getConnectedAccountsInteractor

    /**
     * Each read creates a new anonymous factory. createInteractor reads userId and
     * connectedAccountsRepository at call time, so after a repeated init it uses the new user and
     * repository. For example, partnerId 42 yields RemoveConnectedAccountInteractor(current
     * userId, 42, current repository).
     */
    override val removeConnectedAccountInteractorFactory: RemoveConnectedAccountInteractorFactory
        get() = object : RemoveConnectedAccountInteractorFactory {
            override fun createInteractor(partnerId: Long): RemoveConnectedAccountInteractor =
                RemoveConnectedAccountInteractor(userId, partnerId, connectedAccountsRepository)
        }

    /**
     * Both remaining getters return the caller-supplied objects exactly as init received them,
     * with no wrapping.
     */
    override val hasCloudContentInteractor: HasOwnRemoteContentInteractor
        get() = _hasCloudContentInteractor

    override val internetAvailableFlowFactory: InternetAvailabilityFlowFactory
        get() = _isInternetAvailableFlow
}
