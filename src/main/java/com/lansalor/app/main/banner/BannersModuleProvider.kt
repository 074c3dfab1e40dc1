/*
 * Exposes a BannersModule to code that reaches modules through this interface.
 */
package com.lansalor.app.main.banner

interface BannersModuleProvider {
    val bannersModule: BannersModule
}
