/*
 * Turns the current user account into toolbar decoration data. An InstallerAccount supplies its
 * customer first name, last name and email in an Applicable result, and any other account gives
 * NotApplicable.
 */
package com.lansalor.app.account

import com.lansalor.ui.toolbar.GetToolbarDecoratorDataInteractor
import com.lansalor.ui.toolbar.InstallerToolbarDecoratorData
import javax.inject.Inject

class GetInstallerToolbarDecoratorDataInteractor @Inject constructor(
    private val getUserAccountInteractor: GetUserAccountInteractor,
) : GetToolbarDecoratorDataInteractor {

    override operator fun invoke(): InstallerToolbarDecoratorData {
        val userAccount = getUserAccountInteractor()
        // The safe cast yields null for non-installer accounts, so the elvis operator returns
        // NotApplicable.
        return (userAccount as? InstallerAccount)?.let { installerAccount ->
            val installerAccountInfo = installerAccount.customerAccountInfo
            return@let InstallerToolbarDecoratorData.Applicable(
                firstName = installerAccountInfo.firstName,
                lastName = installerAccountInfo.lastName,
                email = installerAccountInfo.email
            )
        } ?: InstallerToolbarDecoratorData.NotApplicable
    }
}
