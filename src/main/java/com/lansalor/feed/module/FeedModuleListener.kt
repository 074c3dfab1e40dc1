/*
 * Passes a message, permission names, an action and an optional denial handler to its implementer.
 */
package com.lansalor.feed.module

interface FeedModuleListener {
    fun checkFeedPermissionsAndRun(
        message: String,
        runnable: Runnable,
        onPermissionDenied: (() -> Unit)?,
        vararg permissions: String,
    )
}
