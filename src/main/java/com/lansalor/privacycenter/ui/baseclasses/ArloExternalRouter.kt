/*
 * Navigation callbacks toward the profile, grant-access and login screens.
 */
package com.lansalor.privacycenter.ui.baseclasses

interface ArloExternalRouter {
    fun toProfile()
    fun toGrantAccess()
    fun toLoginScreen()
}
