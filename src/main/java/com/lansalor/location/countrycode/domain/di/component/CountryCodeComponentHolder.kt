/*
 * A singleton holder whose build creates the Dagger-generated internal component. getInternal
 * casts the stored public component back, and the cast holds because build returns only that
 * internal type.
 */
package com.lansalor.location.countrycode.domain.di.component

import com.lansalor.commondi.holder.FeatureComponentHolder

/**
 * Holds the [CountryCodeComponentInternal] instance.
 */
object CountryCodeComponentHolder : FeatureComponentHolder<CountryCodePublicComponent>() {
    override fun build(): CountryCodePublicComponent =
        DaggerCountryCodeComponentInternal.factory().create()

    /**
     * Returns the [CountryCodeComponentInternal] instance.
     */
    internal fun getInternal(): CountryCodeComponentInternal = get() as CountryCodeComponentInternal
}
