/*
 * Opens paired-device setup dialogs: hub update for a category and id, finish with a confirm
 * callback, and hub offline.
 */
package com.lansalor.app.setup.security.guided

import com.lansalor.app.setup.security.guided.categoryselection.SecurityCategoryType

interface SecurityDevicePairedRouter {

    fun toSecurityHubUpdateDialog(securityCategoryType: SecurityCategoryType, uniqueId: String)

    fun toSetupFinishDialog(remainingDeviceCount: Int, onPositiveBtnClick: () -> Unit)

    fun toSecurityHubOfflineDialog()

}
