/*
 * Keeps the inverse component, creating it from LocationsInverseDependencies data handed to the
 * holder and passed unchanged into the generated Dagger factory.
 */
package com.lansalor.locations.di.inverse

import com.lansalor.commondi.holder.DataComponentHolder

internal object LocationsApiInverseComponentHolder : DataComponentHolder<LocationsInverseComponent, LocationsInverseDependencies>() {

    override fun build(data: LocationsInverseDependencies): LocationsInverseComponent {
        return DaggerLocationsInverseDaggerComponent
            .factory()
            .create(data)
    }
}
