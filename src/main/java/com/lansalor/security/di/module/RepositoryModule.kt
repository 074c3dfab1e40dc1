/*
 * Binds the SensitiveDataRepository interface to its implementation, the repository that both wifi
 * credentials interactors read from and write to.
 */
package com.lansalor.security.di.module

import com.lansalor.security.data.repository.wifi.SensitiveDataRepository
import com.lansalor.security.data.repository.wifi.SensitiveDataRepositoryImpl
import dagger.Binds
import dagger.Module

@Module
internal interface RepositoryModule {
    @Binds
    fun bindSensitiveDataRepository(impl: SensitiveDataRepositoryImpl): SensitiveDataRepository
}
