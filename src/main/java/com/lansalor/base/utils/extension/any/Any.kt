package com.lansalor.base.utils.extension.any

/**
 * Returns the name of the class of the receiving object. Useful
 * method to have tag usable for logging
 *
 */
val Any.TAG: String get() = this::class.java.name
