/*
 * Creates one DismissedBannersHolder lazily on first access and returns that instance afterwards.
 */
package com.lansalor.app.main.banner

import com.lansalor.app.utils.module.Module

class DismissedBannersHolderModule : Module {
    val dismissedBannersHolder: DismissedBannersHolder by lazy { DismissedBannersHolder() }
}
