package com.lansalor.app.session.initialization

/**
 * Thrown whenever a session initialization fails due to revoked token error.
 */
public class AccessTokenRevokedException(message: String?) :
    SessionInitializationException(message)
