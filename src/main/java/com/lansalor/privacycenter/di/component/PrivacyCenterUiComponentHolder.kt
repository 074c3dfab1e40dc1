/*
 * Builds the privacy center UI component from a new DependenciesImpl; internal exposes that
 * component together with its injection methods.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

object PrivacyCenterUiComponentHolder :
   FeatureComponentHolder<PrivacyCenterUiPublicComponent>() {

   override fun build(): PrivacyCenterUiPublicComponent {
      return DaggerPrivacyCenterUiPublicComponentInternal.factory()
         .create(DependenciesImpl())
   }

   /**
    * The cast holds because build returns the internal Dagger implementation.
    */
   internal val internal: PrivacyCenterUiPublicComponentInternal
      get() = get() as PrivacyCenterUiPublicComponentInternal
}
