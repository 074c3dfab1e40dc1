package com.lansalor.app.camera

/**
 * Aggregates two types of library responses: the RATLS one and the remote one.
 */
data class LibraryComposed(val ratlsLibrary: Library?, val remoteLibrary: Library?)
