package com.lansalor.app.utils

import com.lansalor.commondi.component.app.AppBuildConfigProvider

class AppBuildConfigProviderImpl : AppBuildConfigProvider {

    override fun isInHouseBuild(): Boolean {
        // Fully qualified so it calls the top-level function; an unqualified call would resolve to
        // this member and recurse forever.
        return com.lansalor.app.utils.isInHouseBuild()
    }

    override val verisureEnabled: Boolean
        get() = true

    override val versionName: String
        get() = "4.5.1_28540"
}
