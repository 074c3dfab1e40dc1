/*
 * Supplies the SmsUtils component: build creates it through the generated Dagger factory, and
 * internal casts the instance returned by get to the internal type.
 */
package com.lansalor.app.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

object SmsUtilsComponentHolder :
    FeatureComponentHolder<SmsUtilsPublicComponent>() {

    override fun build(): SmsUtilsPublicComponent {
        return DaggerSmsUtilsComponentInternal.factory().create()
    }

    internal val internal: SmsUtilsComponentInternal
        get() = get() as SmsUtilsComponentInternal
}
