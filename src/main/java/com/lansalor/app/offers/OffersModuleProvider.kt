/*
 * Makes an OffersModule available through a read-only property on whatever implements this
 * interface.
 */
package com.lansalor.app.offers

interface OffersModuleProvider {
    val offersModule: OffersModule
}
