@file:JvmName("CamRefreshUtilsKt")

package com.lansalor.commonaccount.util

import com.lansalor.commonaccount.CommonAccountManager

/**
 * Runs the block only while the UX 4.0 look of the account screens is on.
 */
fun executeUX40Block(block: () -> Unit) {
    if (CommonAccountManager.getInstance().isUX4Enabled) {
        block()
    }
}
