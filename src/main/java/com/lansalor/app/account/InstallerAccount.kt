/*
 * Account subtype carrying customer account info that always reports being an installer.
 */
package com.lansalor.app.account

import com.lansalor.app.session.CustomerAccountInfo

internal class InstallerAccount(val customerAccountInfo: CustomerAccountInfo): Account() {
    override fun isInstaller(): Boolean = true
}
