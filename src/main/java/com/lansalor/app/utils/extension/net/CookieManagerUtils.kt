@file:JvmName("CookieManagerUtils")

package com.lansalor.app.utils.extension.net

import java.net.CookieManager
import java.net.HttpCookie

/**
 * The cookies held in the manager's store; empty when there is no manager yet.
 */
fun CookieManager?.getCookies(): List<HttpCookie> = this?.cookieStore?.cookies.orEmpty()
