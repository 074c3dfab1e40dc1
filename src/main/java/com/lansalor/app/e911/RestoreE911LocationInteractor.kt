/*
 * Restores emergency locations from the database only when the E911 storage holds none. It offers
 * a suspending call and a callback form that runs the same check through executeAsync.
 */
package com.lansalor.app.e911

import com.lansalor.app.Database.DatabaseModelController
import com.lansalor.base.async.Cancellable
import com.lansalor.base.clean.domain.Callback
import com.lansalor.base.clean.domain.executeAsync
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

class RestoreE911LocationInteractor(
    private val e911Storage: E911LocationStorage,
    private val databaseModelController: DatabaseModelController
) {
    // region [1 FUNCTION]
    suspend operator fun invoke() {
        if (e911Storage.locationsCount == 0) {
            // Skipped when one or more locations are already stored, so a populated storage is
            // left untouched.
            databaseModelController.restoreEmergencyLocations()
        }
    }
    // endregion

    // region [2 API CALL]
    @JvmOverloads
    operator fun invoke(
        callback: Callback<Unit>,
        context: CoroutineContext = Dispatchers.Main
    ): Cancellable {
        // Wraps the suspending invoke; context defaults to Dispatchers.Main.
        return executeAsync(callback, context) { invoke() }
    }
    // endregion
}
