/*
 * Moves pass repository calls off the caller's thread: each method switches to the given coroutine
 * context, Dispatchers.IO unless another is passed, and hands its arguments unchanged to a wrapped
 * repository.
 */
package com.lansalor.app.setup.nfc.googlepass.impl

import com.lansalor.app.setup.nfc.googlepass.GooglePassRepository
import com.google.api.services.walletobjects.model.GenericObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Wraps another GooglePassRepository instead of doing the work itself, so results and exceptions
 * from the delegate reach the caller as they are.
 */
class GooglePassRepositoryImpl(
    private val remoteDataStore: GooglePassRepository,
    private val coroutineContext:CoroutineContext = Dispatchers.IO
):GooglePassRepository {

    /**
     * A null result from the delegate is returned as is.
     */
    override suspend fun getPassObject(objectId: String): GenericObject? {
        return withContext(coroutineContext){
            remoteDataStore.getPassObject(objectId)
        }
    }

    override suspend fun insertPassObject(passObject: GenericObject): GenericObject {
        return withContext(coroutineContext){
            remoteDataStore.insertPassObject(passObject)
        }
    }

    override suspend fun deletePass(objectId: String, passObject: GenericObject): GenericObject {
        return withContext(coroutineContext){
            remoteDataStore.deletePass(objectId, passObject)
        }
    }

    override suspend fun enablePass(
        enable: Boolean,
        objectId: String,
        passObject: GenericObject
    ): GenericObject {
        // withContext suspends until the delegate finishes, then the caller resumes in its own
        // context with the delegate's result.
        return withContext(coroutineContext){
            remoteDataStore.enablePass(enable, objectId, passObject)
        }
    }

    override suspend fun updatePass(objectId: String, passObject: GenericObject): GenericObject {
        return withContext(coroutineContext){
            remoteDataStore.updatePass(objectId, passObject)
        }
    }
}
