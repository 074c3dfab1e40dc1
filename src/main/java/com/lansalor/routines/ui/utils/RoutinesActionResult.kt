package com.lansalor.routines.ui.utils

/**
 * Utility internal object used to define routines action request and result keys across the module.
 */
internal object RoutinesActionResult {

    /** Represents a request key for an action result. */
    const val ACTION_REQUEST_KEY = "ACTION_FRAGMENT_REQUEST_KEY"
    /**
     * Request key for a delete result, with a value distinct from ACTION_REQUEST_KEY so the two
     * results are told apart.
     */
    const val ACTION_DELETE_REQUEST_KEY = "ACTION_FRAGMENT_DELETE_REQUEST_KEY"

    /** Represents a key for passing action name result. */
    const val ACTION_RESULT_KEY = "ACTION_RESULT_KEY"
}
