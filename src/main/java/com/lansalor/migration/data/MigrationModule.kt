/*
 * Wires up the account-migration feature and keeps its dependencies in one process-wide singleton.
 * init stores the collaborators supplied by the host in lateinit fields and builds one
 * MigrationService from the host's network configuration. That service is shared by two chains:
 * the account migration chain and the knowledge-base articles chain. Other code reads the fields
 * directly, so init must run before any of them is read, or Kotlin throws
 * UninitializedPropertyAccessException. Calling init again replaces every stored reference and
 * builds a new service.
 */
package com.lansalor.migration.data

import com.lansalor.migration.data.account.AccountRepositoryImpl
import com.lansalor.migration.data.account.remote.MigrationService
import com.lansalor.migration.data.account.remote.RemoteAccountDataSource
import com.lansalor.migration.data.kbarticles.CacheKbArticlesDataStore
import com.lansalor.migration.data.kbarticles.KbArticlesNetworkDataStore
import com.lansalor.migration.data.kbarticles.KbArticlesRepositoryImpl
import com.lansalor.migration.data.kbarticles.KbModelsAdapter
import com.lansalor.migration.domain.account.AccountRepository
import com.lansalor.migration.domain.account.IsMigrationHasWarningsInteractor
import com.lansalor.migration.domain.account.MigrateAccountInteractor
import com.lansalor.migration.domain.account.ReloadUserDataAfterMigrationInteractor
import com.lansalor.migration.domain.articles.GetKbArticlesInteractor
import com.lansalor.migration.domain.articles.KbArticlesRepository
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.device.DeviceIconIdFactory
import com.lansalor.migration.domain.device.GetArloDevicesThatWillNotWorkAfterAccountMigration
import com.lansalor.migration.domain.device.GetArloGatewayDevices
import com.lansalor.migration.domain.device.GetMigrationEmergencyStateInteractor
import com.lansalor.migration.domain.device.IsEmergencyResponsePresentInteractor
import com.lansalor.migration.ui.MigrationRouter
import com.lansalor.networking.configuration.NetworkClientConfiguration
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configuration.newBuilder
import com.lansalor.networking.configurator.retrofit.gson.GsonRetrofitClientConfigurator
import com.google.gson.GsonBuilder

object MigrationModule {

    /**
     * This field and kbArticlesInteractor are built inside init rather than passed in, and both
     * sit on top of the same MigrationService instance.
     */
    lateinit var migrateAccountInteractor: MigrateAccountInteractor
    lateinit var kbArticlesInteractor: GetKbArticlesInteractor
    lateinit var arloDevicesInteractor: GetArloDevicesThatWillNotWorkAfterAccountMigration
    lateinit var reloadUserDataAfterMigrationInteractor: ReloadUserDataAfterMigrationInteractor
    lateinit var isMigrationHasWarningsInteractorInteractor: IsMigrationHasWarningsInteractor
    lateinit var isEmergencyResponsePresentInteractor: IsEmergencyResponsePresentInteractor
    lateinit var getMigrationEmergencyStateInteractor: GetMigrationEmergencyStateInteractor
    /**
     * Stored as a function of the device rather than as one factory, so callers obtain a
     * DeviceIconIdFactory for each ArloDevice they render.
     */
    lateinit var deviceIconFactoryProvider: ((ArloDevice) -> DeviceIconIdFactory)
    lateinit var migrationRouter: MigrationRouter
    lateinit var getArloGatewayDevices: GetArloGatewayDevices
    /**
     * Kept as a function and not a Boolean, so each call asks the host again and reflects the
     * account at call time rather than at init.
     */
    lateinit var isEUAccount: () -> Boolean

    /**
     * 60 * 1000 = 60000; withTimeout receives this as the connection timeout and READ_TIMEOUT as
     * the read timeout, with the same value for both.
     */
    private val CONNECTION_TIMEOUT: Long = 60 * 1000
    private val READ_TIMEOUT: Long = 60 * 1000

    fun init(
            arloDevicesInteractor: GetArloDevicesThatWillNotWorkAfterAccountMigration,
            reloadUserDataAfterMigrationInteractor: ReloadUserDataAfterMigrationInteractor,
            isMigrationHasWarningsInteractorInteractor: IsMigrationHasWarningsInteractor,
            getMigrationEmergencyStateInteractor: GetMigrationEmergencyStateInteractor,
            isEmergencyResponsePresentInteractor: IsEmergencyResponsePresentInteractor,
            networkClientConfigurationProvider: () -> NetworkClientConfiguration,
            deviceIconFactoryProvider: (ArloDevice) -> DeviceIconIdFactory,
            migrationRouter: MigrationRouter,
            getArloGatewayDevices: GetArloGatewayDevices,
            isEUAccount: () -> Boolean
    ) {

        // The service is built before any field is assigned, so if the provider or the
        // configurator throws, init exits with no field changed by this call.
        val migrationService: MigrationService =
                createMigrationService(networkClientConfigurationProvider)

        MigrationModule.arloDevicesInteractor = arloDevicesInteractor
        MigrationModule.reloadUserDataAfterMigrationInteractor = reloadUserDataAfterMigrationInteractor
        MigrationModule.deviceIconFactoryProvider = deviceIconFactoryProvider
        MigrationModule.migrationRouter = migrationRouter
        MigrationModule.isMigrationHasWarningsInteractorInteractor = isMigrationHasWarningsInteractorInteractor
        MigrationModule.getMigrationEmergencyStateInteractor = getMigrationEmergencyStateInteractor
        MigrationModule.isEmergencyResponsePresentInteractor = isEmergencyResponsePresentInteractor

        MigrationModule.deviceIconFactoryProvider = deviceIconFactoryProvider
        // Account chain: MigrateAccountInteractor wraps AccountRepositoryImpl, which wraps
        // RemoteAccountDataSource, which calls migrationService.
        MigrationModule.migrateAccountInteractor =
                MigrateAccountInteractor(createAccountRepository(migrationService))
        MigrationModule.kbArticlesInteractor = createKbArticlesInteractor(migrationService)
        MigrationModule.getArloGatewayDevices = getArloGatewayDevices
        MigrationModule.isEUAccount = isEUAccount
    }

    private fun createMigrationService(
            networkClientConfigurationProvider: () -> NetworkClientConfiguration
    ): MigrationService {
        // The provider is invoked once per init. Starting from its configuration, the builder adds
        // base response parsing, full logging tagged "Migration", and the two timeouts.
        val networkClientConfiguration = networkClientConfigurationProvider()
                .newBuilder()
                .withBaseResponseParsing()
                .withLogging("Migration", LoggingConfigurationItem.Level.FULL)
                .withTimeout(CONNECTION_TIMEOUT, READ_TIMEOUT)
                .build()

        // A default Gson instance with no custom type adapters handles JSON for every migration
        // endpoint.
        val configurator =
                GsonRetrofitClientConfigurator(GsonBuilder().create())
                        .configure(networkClientConfiguration)

        // The configured client produces the MigrationService implementation from the interface
        // class.
        return configurator.create(MigrationService::class.java)
    }

    private fun createKbArticlesInteractor(migrationService: MigrationService): GetKbArticlesInteractor {

        // Articles chain: the network store fetches through migrationService and converts
        // responses with KbModelsAdapter. The repository pairs it with a CacheKbArticlesDataStore.
        val kbArticlesNetworkDataStore =
                KbArticlesNetworkDataStore(migrationService, KbModelsAdapter())

        // A new CacheKbArticlesDataStore is created on every init call, so repeated init calls do
        // not share cache instances.
        val kbArticlesRepository: KbArticlesRepository =
                KbArticlesRepositoryImpl(kbArticlesNetworkDataStore, CacheKbArticlesDataStore())

        return GetKbArticlesInteractor(kbArticlesRepository)
    }

    /**
     * Unlike the articles chain, the account repository has only a remote source and no cache.
     */
    private fun createAccountRepository(migrationService: MigrationService): AccountRepository =
            AccountRepositoryImpl(RemoteAccountDataSource(migrationService))
}
