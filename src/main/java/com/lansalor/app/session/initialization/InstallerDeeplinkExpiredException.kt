package com.lansalor.app.session.initialization

/**
 * Session initialization failed because the installer deeplink has expired.
 */
class InstallerDeeplinkExpiredException
    : SessionInitializationException("The Security Expert Installation link has expired")
