/*
 * Returns the offers repository by going from the application singleton, through its module
 * provider, down to the offers module.
 */
package com.lansalor.app.offers

import com.lansalor.app.offers.data.OffersRepository
import com.lansalor.app.utils.AppSingleton

fun provideOffersRepository(): OffersRepository {
    return AppSingleton.getInstance()
        .moduleProvider
        .offersModule
        .offersRepository
}
