/*
 * Holds the account API component, built through the generated Dagger factory. getInternal casts
 * the held public component back to its internal type.
 */
package com.lansalor.app.account.di

import com.lansalor.commondi.holder.FeatureComponentHolder

internal object AccountApiComponentHolder :
    FeatureComponentHolder<AccountApiPublicComponent>() {

    override fun build(): AccountApiPublicComponent =
        DaggerAccountApiInternalComponent
            .factory()
            .create()

    internal fun getInternal(): AccountApiInternalComponent =
        get() as AccountApiInternalComponent
}
