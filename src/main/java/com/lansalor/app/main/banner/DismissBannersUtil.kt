/*
 * Returns the banners module's dismissal holder, reached through the app singleton.
 */
package com.lansalor.app.main.banner

import com.lansalor.app.utils.AppSingleton

fun provideDismissBannersHolder(): DismissedBannersHolder {
    return AppSingleton.getInstance().moduleProvider.bannersModule.dismissedBannersHolder
}
