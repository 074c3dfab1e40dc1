/*
 * Builds an EmergencyLocationsRepository by hand, joining a Room-backed local store and a
 * Retrofit-backed remote store that both use the current user id. The network configuration starts
 * from the shared base configuration and adds base response parsing and full logging before either
 * API client is created.
 */
package com.lansalor.emergencyaccess.di.module

import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepositoryImpl
import com.lansalor.emergencyaccess.data.location.local.EmergencyLocationsLocalDataStore
import com.lansalor.emergencyaccess.data.location.local.room.AddressRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.ContactTypeRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.EmergencyLocationRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.MemberRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.PetRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.PropertyTypeRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.SharedContactsConverter
import com.lansalor.emergencyaccess.data.location.local.room.StatusRoomConverter
import com.lansalor.emergencyaccess.data.location.local.room.VerificationDevicesRoomConverter
import com.lansalor.emergencyaccess.data.location.remote.converter.EmergencyLocationResponseToEmergencyLocationMapper
import com.lansalor.emergencyaccess.data.location.remote.converter.EmergencyLocationToEmergencyLocationRequestMapper
import com.lansalor.emergencyaccess.data.location.remote.impl.EmergencyLocationsRemoteDataStoreImpl
import com.lansalor.emergencyaccess.data.location.remote.network.EmergencyContactsApi
import com.lansalor.emergencyaccess.data.location.remote.network.EmergencyLocationsApi
import com.lansalor.emergencyaccess.domain.user.GetUserCountryCodeInteractor
import com.lansalor.emergencyaccess.domain.user.GetUserIdInteractor
import com.lansalor.networking.configuration.newBuilder
import com.lansalor.networking.configuration.item.LoggingConfigurationItem
import com.lansalor.networking.configurator.retrofit.gson.GsonRetrofitClientConfigurator
import com.lansalor.networking.di.GetNetworkClientConfigurationInteractor

import dagger.Module
import dagger.Provides

@Module
class RepositoryModule {

    companion object {
        /**
         * This tag marks the request and response logging for both emergency APIs.
         */
        private const val EMERGENCY_LOG_TAG: String = "EmergencyResponse"

        /**
         * The method is unscoped, so every injection of EmergencyLocationsRepository runs it again
         * and gets new converters, Retrofit clients and data stores.
         */
        @Provides
        fun provideEmergencyLocationsRepository(
            baseNetworkClientConfigurationInteractor: GetNetworkClientConfigurationInteractor,
            userCountryCodeInteractor : GetUserCountryCodeInteractor,
            userIdInteractor : GetUserIdInteractor,
        ): EmergencyLocationsRepository {

            // Only the address converter depends on outside state, which it reads through the user
            // country code interactor; the other converters take no arguments.
            val converter = EmergencyLocationRoomConverter(
                contactTypeConverter = ContactTypeRoomConverter(),
                addressConverter = AddressRoomConverter(userCountryCodeInteractor),
                memberConverter = MemberRoomConverter(),
                petConverter = PetRoomConverter(),
                verificationDevicesRoomConverter = VerificationDevicesRoomConverter(),
                propertyTypeConverter = PropertyTypeRoomConverter(),
                statusConverter = StatusRoomConverter(),
                sharedContactsConverter = SharedContactsConverter(),
            )

            // invoke() fetches the base configuration, and the builder chain layers base response
            // parsing and FULL-level logging under EMERGENCY_LOG_TAG on top of it. The single
            // built configuration serves both APIs.
            val configuration = baseNetworkClientConfigurationInteractor.invoke()
                .newBuilder()
                .withBaseResponseParsing()
                .withLogging(EMERGENCY_LOG_TAG, LoggingConfigurationItem.Level.FULL)
                .build()

            // Each API gets its own configurator and Retrofit client, built from the same
            // configuration. The response mapper receives the user id only once, here, with null
            // replaced by an empty string, and it keeps that value for the life of this
            // repository.
            val remote = EmergencyLocationsRemoteDataStoreImpl(
                emergencyContactsApi = GsonRetrofitClientConfigurator().configure(configuration)
                    .create(EmergencyContactsApi::class.java),
                emergencyLocationsApi = GsonRetrofitClientConfigurator().configure(configuration)
                    .create(EmergencyLocationsApi::class.java),
                emergencyLocationResponseToEmergencyLocationMapper = EmergencyLocationResponseToEmergencyLocationMapper(
                    userIdInteractor() ?: "",
                ),
                emergencyLocationToEmergencyLocationRequestMapper = EmergencyLocationToEmergencyLocationRequestMapper()
            )

            // The local store gets a lambda instead, so it reads the user id again on each call
            // and follows a change of user that the remote mapper would not see.
            val local = EmergencyLocationsLocalDataStore(
                converter = converter,
                userIdProvider = {userIdInteractor() ?: ""}
            )

            return EmergencyLocationsRepositoryImpl(remote, local)
        }
    }
}
