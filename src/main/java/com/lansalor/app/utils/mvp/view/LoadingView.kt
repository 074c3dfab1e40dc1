package com.lansalor.app.utils.mvp.view

/**
 * Implemented by views that show and hide a blocking progress indication.
 */
interface LoadingView {
    /**
     * UI should present the user with a way to let him know that the application is up to some heavy work and
     * he is kindly asked to not do any other operations and wait for a
     * while.
     */
    fun startLoading()

    /**
     * UI should do job to stop this indication and give opportunity to user to interact with UI once again.
     */
    fun stopLoading()
}
