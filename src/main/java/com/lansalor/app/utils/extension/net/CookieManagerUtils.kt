@file:JvmName("CookieManagerUtils")

package com.lansalor.app.utils.extension.net

import java.net.CookieManager
import java.net.HttpCookie

/**
 * The cookies held in the manager's store, as a copy (as Android's store gives them; the JVM's gives
 * a live view of its list, which another request's token cookie changes meanwhile); empty when there
 * is no manager yet.
 */
fun CookieManager?.getCookies(): List<HttpCookie> = this?.cookieStore?.cookies?.toMutableList().orEmpty()
