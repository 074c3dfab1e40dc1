/*
 * A session initialization failure that carries only a message; the exception adapter passes it
 * through unchanged.
 */
package com.lansalor.app.session.initialization

class UnreachableSessionInitializationException(message: String?) :
    SessionInitializationException(message)
