package com.lansalor.app.offers.data

import com.lansalor.app.offers.model.Offers

interface OffersRemoteDataStore {

    suspend fun getOffers(): Offers

}
