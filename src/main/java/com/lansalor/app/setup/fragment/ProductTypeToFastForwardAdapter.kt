/*
 * Maps a setup product type to a post-migration fast-forward step: securityGroup and pro5 each
 * have one, and every other type yields null.
 */
package com.lansalor.app.setup.fragment

import com.lansalor.app.migration.ui.PostMigratingFastForward
import com.lansalor.base.function.Adapter
import com.lansalor.devices.setup.enums.ProductType

class ProductTypeToFastForwardAdapter: Adapter<ProductType, PostMigratingFastForward?> {
    override fun convert(input: ProductType): PostMigratingFastForward? {
        return when (input) {
            ProductType.securityGroup -> PostMigratingFastForward.MAPLE_ONBOARDING
            ProductType.pro5 -> PostMigratingFastForward.PRO5_ONBOARDING
            else -> null
        }
    }

}
