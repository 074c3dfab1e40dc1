/*
 * In-house builds accept any URL; all other builds use ArloUrlTrustChecker's https and domain
 * check.
 */
package com.lansalor.app.utils.web

import com.lansalor.app.utils.isInHouseBuild
import com.lansalor.webextension.domain.UrlTrustChecker

fun getUrlTrustChecker(): UrlTrustChecker {
    return if (isInHouseBuild()) NoRestrictionsUrlTrustChecker() else ArloUrlTrustChecker()
}
