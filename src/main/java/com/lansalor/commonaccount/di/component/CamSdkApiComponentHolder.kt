/*
 * Builds the account SDK's API component through the factory Dagger generates. It feeds the
 * component the user-info repository that CamSdkModule currently holds.
 */
package com.lansalor.commonaccount.di.component

import com.lansalor.commonaccount.Model.OneCloud.UserInfoBaseRepository
import com.lansalor.commonaccount.di.CamSdkModule
import com.lansalor.commondi.holder.FeatureComponentHolder

object CamSdkApiComponentHolder : FeatureComponentHolder<CamSdkApiComponentInternal>() {

    override fun build(): CamSdkApiComponentInternal =
        DaggerCamSdkApiComponentInternal
            .factory()
            .create(object : CamSdkApiComponentInternal.Dependencies {
                // Reads CamSdkModule.dependencies each time it is called, not once when the
                // component is built.
                override fun getUserInfoRepository(): UserInfoBaseRepository =
                    CamSdkModule.dependencies.userInfoRepository
            })
}
