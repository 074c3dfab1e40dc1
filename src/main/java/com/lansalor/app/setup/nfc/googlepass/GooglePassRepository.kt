/*
 * Defines the suspending pass operations, keyed by object id, that the domain interactors call;
 * GooglePassRepositoryImpl and RemoteGooglePassDataStore implement it, and GooglePassModule builds
 * the latter.
 */
package com.lansalor.app.setup.nfc.googlepass

import com.google.api.services.walletobjects.model.GenericObject

interface GooglePassRepository {

    suspend fun getPassObject(objectId: String): GenericObject?

    suspend fun insertPassObject(passObject: GenericObject): GenericObject
    suspend fun updatePass(objectId: String, passObject: GenericObject): GenericObject
    suspend fun enablePass(enable: Boolean, objectId: String, passObject: GenericObject): GenericObject
    suspend fun deletePass(objectId: String, passObject: GenericObject): GenericObject
}
