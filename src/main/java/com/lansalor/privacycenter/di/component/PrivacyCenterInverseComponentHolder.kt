/*
 * Builds and holds the inverse component from externally supplied dependencies; build passes the
 * data straight to the generated Dagger factory.
 */
package com.lansalor.privacycenter.di.component

import com.lansalor.commondi.holder.DataComponentHolder

object PrivacyCenterInverseComponentHolder :
   DataComponentHolder<PrivacyCenterInverseComponent, PrivacyCenterInverseComponentDependencies>() {

   override fun build(data: PrivacyCenterInverseComponentDependencies): PrivacyCenterInverseComponent {
      return DaggerPrivacyCenterInverseDaggerComponent
         .factory()
         .create(data)
   }
}
