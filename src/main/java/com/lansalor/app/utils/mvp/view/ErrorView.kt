package com.lansalor.app.utils.mvp.view

/**
 * Implemented by views that show errors passed as plain text.
 */
interface ErrorView {
    /**
     * Display the specified [error].
     */
    fun displayError(error: String)

    /**
     * Displays a common internal error.
     */
    fun displayInternalError()
}
