/*
 * Exposes a dismissed flag for the education banner, read as a property and written through a
 * separate setter.
 */
package com.lansalor.routines.domain.user

interface EducationBannerProvider {
    val isClickedDismissEducationBanner: Boolean
    fun setIsDismissEducationBanner(isDismiss: Boolean)
}
