/*
 * Models each banner as a sealed hierarchy in which the base class holds string-resource ids for
 * the title and actions plus display flags, and each data subclass fixes those values and takes
 * only its description text.
 */
package com.lansalor.app.main.banner

import com.lansalor.app.main.BannerLevel
import com.lansalor.commonresources.R

sealed class Banner(
    val title: Int?,
    private val baseDescription: String,
    val primaryAction: Int,
    val secondaryAction: Int? = null,
    val isNew: Boolean = false,
    val isDismissible: Boolean = true,
    val bannerLevel: BannerLevel = BannerLevel.BANNER_LEVEL_INFO
) {
    /**
     * Each subclass overrides this with its constructor property, so data-class equals and
     * hashCode compare the description text too.
     */
    open val description
        get() = baseDescription

    /**
     * This is the only banner with a secondary action, warning level and no title; the other two
     * keep the defaults: info level, dismissible, not new.
     */
    data class UnmuteNotificationsBanner(
        override val description: String
    ) : Banner(
        title = null,
        baseDescription = description,
        primaryAction = R.string.unmuteNotificationsPrimaryAction,
        secondaryAction = R.string.unmuteNotificationsSecondaryAction,
        bannerLevel = BannerLevel.BANNER_LEVEL_WARNING
    )

    data class MigrateAccountBanner(
        override val description: String
    ) : Banner(
        title = R.string.migrateAccountTitle,
        baseDescription = description,
        primaryAction = R.string.marketing_label_upgrade_now
    )

    data class MigrateAccountLearnModeBanner(
        override val description: String
    ) : Banner(
        title = R.string.migrateAccountLearnModeTitle,
        baseDescription = description,
        primaryAction = R.string.activity_learn_more
    )
}
