/*
 * Suspend lambda that invalidates the logout token through HttpApi, building a new
 * LogoutInvalidateToken on each call.
 */
package com.lansalor.app.main

import com.lansalor.app.account.logout.fatal.LogoutInvalidateToken
import com.lansalor.app.communication.HttpApi

val invalidateLogoutToken: suspend () -> Unit = {
    LogoutInvalidateToken(HttpApi.getInstance()).invoke()
}
