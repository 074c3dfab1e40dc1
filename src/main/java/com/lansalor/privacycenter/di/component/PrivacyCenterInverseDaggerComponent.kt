/*
 * Dagger component with no modules whose user names interactor is taken directly from the
 * dependencies object passed to its factory.
 */
package com.lansalor.privacycenter.di.component

import dagger.Component

@Component(dependencies = [PrivacyCenterInverseComponentDependencies::class])
internal interface PrivacyCenterInverseDaggerComponent : PrivacyCenterInverseComponent {

   @Component.Factory
   interface Factory {
      fun create(dependencies: PrivacyCenterInverseComponentDependencies): PrivacyCenterInverseDaggerComponent
   }
}
