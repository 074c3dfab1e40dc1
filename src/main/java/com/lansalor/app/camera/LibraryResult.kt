/*
 * Mutable holder pairing an optional library with an optional error message.
 */
package com.lansalor.app.camera

data class LibraryResult(
    var library: Library?,
    var error: String?
)
