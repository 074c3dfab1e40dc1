package com.lansalor.app.setup.bellchime.chimev2.softap.networkstate

/**
 * Description: Keeps track of device's internet connection to restore it to previous
 * state once setup process is complete.
 */
interface NetworkStateKeeper {
    /**
     * Call before setup changes networks; restoreState returns to this snapshot.
     */
    suspend fun storeState()

    /**
     * @return true if the state is restored successfully
     */
    suspend fun restoreState(): Boolean
}
