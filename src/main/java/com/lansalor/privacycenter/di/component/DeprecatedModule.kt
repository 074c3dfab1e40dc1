/*
 * Dagger module that exposes the PrivacyCenterDependenciesProviderImpl object as the
 * PrivacyCenterDependenciesProvider binding.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.privacycenter.PrivacyCenterDependenciesProvider
import com.lansalor.privacycenter.PrivacyCenterDependenciesProviderImpl

import dagger.Module
import dagger.Provides

@Module
class DeprecatedModule {

   companion object {
      /**
       * Silences the deprecation warning raised by referencing the provider object.
       */
      @Suppress("DEPRECATION")
      @Provides
      fun provide(): PrivacyCenterDependenciesProvider = PrivacyCenterDependenciesProviderImpl
   }
}
