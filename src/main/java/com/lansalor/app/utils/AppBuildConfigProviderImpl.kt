package com.lansalor.app.utils

import com.lansalor.commondi.component.app.AppBuildConfigProvider

class AppBuildConfigProviderImpl : AppBuildConfigProvider {

    override val isInHouseBuild: Boolean
        // Fully qualified so it calls the top-level function, not this member.
        get() = com.lansalor.app.utils.isInHouseBuild()

    override val verisureEnabled: Boolean
        get() = true

    override val versionName: String
        get() = "4.5.1_28540"
}
