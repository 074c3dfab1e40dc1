/*
 * Maps each MigrationInnovationType to the banner, strings and list rows for one migration page.
 * Most branches pick fixed resources, and isEUAccount chooses alternate banners and texts; because
 * it is a function, it is called again at every check rather than cached. The HOW_SYSTEM_UPGRADE
 * branch builds a list of five feature rows, and its automations row depends on how many gateway
 * devices were supplied.
 */
package com.lansalor.migration.ui.migration

import android.content.Context

import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R as CommonR
import com.lansalor.migration.R
import com.lansalor.migration.domain.device.ArloDevice
import com.lansalor.migration.domain.education.MigrationInnovationType

class InnovationTypeToContentAdapter(
    val context: Context,
    val isEUAccount: () -> Boolean,
    val gatewayDevices: List<ArloDevice>?) :
    Adapter<MigrationInnovationType, InnovationContent> {

    /**
     * With no else branch, this when must list every MigrationInnovationType value, so any new
     * value needs its own branch here.
     */
    override fun convert(input: MigrationInnovationType): InnovationContent = when (input) {
        MigrationInnovationType.INTRO -> InnovationContent(
            BannerContent(R.drawable.ic_migration_carousel_intro),
            CommonR.string.introTitle,
            CommonR.string.introSubTitle,
            null,
            null
        )

        // Dashboard and feed swap in an alternate banner for EU accounts, and feed also swaps its
        // subtitle.
        MigrationInnovationType.DASHBOARD -> InnovationContent(
            if (isEUAccount())
                BannerContent(R.drawable.ic_migration_carousel_dashboard_verisure)
            else BannerContent(R.drawable.ic_migration_carousel_dashboard),
            CommonR.string.dashboardTitle,
            CommonR.string.dashboardSubTitle,
            null,
            null
        )

        MigrationInnovationType.FEED -> InnovationContent(
            if (isEUAccount())
                BannerContent(R.drawable.ic_migration_carousel_feed_verisure)
            else BannerContent(R.drawable.ic_migration_carousel_feed),
            CommonR.string.feedTitle,
            if (isEUAccount()) CommonR.string.feedSubTitleEu else CommonR.string.feedSubTitle,
            null,
            null
        )

        // By position, the description goes into subTitleResId and the action text into
        // descriptionResId; EU accounts get null there, so only non-EU pages carry the action
        // text.
        MigrationInnovationType.EMERGENCY -> InnovationContent(
            if (isEUAccount())
                BannerContent(R.drawable.ic_migration_carousel_emergency_verisure)
            else BannerContent(R.drawable.ic_migration_carousel_emergency),
            if (isEUAccount()) CommonR.string.emergencyTitleEu else CommonR.string.emergencyTitle,
            if (isEUAccount()) CommonR.string.emergencyDescriptionEu else CommonR.string.emergencyDescription,
            if (!isEUAccount()) CommonR.string.emergencyActionText else null,
            null
        )

        MigrationInnovationType.ROUTINES -> InnovationContent(
            BannerContent(R.drawable.ic_migration_carousel_routines),
            CommonR.string.routinesTitle,
            CommonR.string.routinesSubTitle,
            null,
            null
        )

        MigrationInnovationType.HOW_SYSTEM_UPGRADE -> {
            // Collects the feature rows that become the page's listItem, in the order they are
            // added below.
            val iconResId = arrayListOf<InnovationItemList>()

            val deviceContent = arrayListOf<InnovationItemList>()
            gatewayDevices?.forEach {
                deviceContent.add(
                    InnovationItemList(
                        it.iconResId,
                        null,
                        it.name.toString(),
                        null
                    )
                )
            }

            // True only with two or more gateways; null or a single device counts as the single
            // case, so 3 devices means multiple and 1 means single.
            val applyRule = gatewayDevices != null && gatewayDevices.size > 1

            // Subtitles are resolved to strings now through context, while titles stay as resource
            // ids.
            val armAwayContent = InnovationItemList(
                R.drawable.ic_arm_away_positive,
                CommonR.string.armAwayTitle,
                null,
                context.getString(CommonR.string.armAwayDescription)
            )
            val armHomeContent = InnovationItemList(
                R.drawable.ic_arm_home_positive,
                CommonR.string.armHomeTitle,
                null,
                context.getString(CommonR.string.armHomeDescription)
            )
            val standbyContent = InnovationItemList(
                R.drawable.ic_standby_positive,
                CommonR.string.standbyTitle,
                null,
                context.getString(CommonR.string.standbyDescription)
            )

            val automationIcon: Int
            val automationText: String

            // Multiple gateways switch the automations row to the negative icon and the
            // multiple-gateway description; otherwise it gets the positive icon and the single
            // description.
            if (applyRule) {
                automationIcon = R.drawable.ic_automations_negative
                automationText = context.getString(CommonR.string.automationsDescriptionMultiple)
            } else {
                automationIcon = R.drawable.ic_automations_positive
                automationText = context.getString(CommonR.string.automationsDescriptionSingle)
            }
            val automationsContent = InnovationItemList(
                automationIcon,
                CommonR.string.automationsTitle,
                null,
                automationText
            )

            // Custom modes uses the negative icon whatever the gateway count.
            val customModesContent = InnovationItemList(
                R.drawable.ic_custom_modes_negative,
                CommonR.string.customModesTitle,
                null,
                context.getString(CommonR.string.customModesDescription)
            )

            // List order is arm away, arm home, standby, automations, custom modes.
            iconResId.add(armAwayContent)
            iconResId.add(armHomeContent)
            iconResId.add(standbyContent)
            iconResId.add(automationsContent)
            iconResId.add(customModesContent)
            // No banner, subtitle or description; the page is a title plus the five rows.
            InnovationContent(
                null,
                CommonR.string.upgradeTitle,
                null,
                null,
                iconResId
            )
        }
    }
}
