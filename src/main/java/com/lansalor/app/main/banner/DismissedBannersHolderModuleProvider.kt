/*
 * Exposes a DismissedBannersHolderModule to code that reaches modules through this interface.
 */
package com.lansalor.app.main.banner

interface DismissedBannersHolderModuleProvider {
    val dismissedBannersHolderModule: DismissedBannersHolderModule
}
