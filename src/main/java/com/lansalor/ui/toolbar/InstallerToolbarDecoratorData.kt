package com.lansalor.ui.toolbar

/**
 * Whether the installer banner goes above the toolbar: only when an installer is signed in on a
 * customer's account, whose name and email it shows.
 */
sealed class InstallerToolbarDecoratorData {

    data class Applicable(
        val firstName: String?,
        val lastName: String?,
        val email: String?
    ) : InstallerToolbarDecoratorData()

    object NotApplicable : InstallerToolbarDecoratorData()
}
