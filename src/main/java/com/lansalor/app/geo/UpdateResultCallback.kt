package com.lansalor.app.geo

/**
 * Receives whether a smart device upload succeeded.
 */
internal typealias UpdateResultCallback = (success: Boolean) -> Unit
