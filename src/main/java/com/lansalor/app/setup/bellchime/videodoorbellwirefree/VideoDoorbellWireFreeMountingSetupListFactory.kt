/*
 * Builds the rows for setup list pages, choosing the rows by page type. Three types have rows:
 * power source, optional angled mounting plate and plate direction. Each builder makes a fresh
 * list of two EntryItem rows, all with the arrow shown. Titles and accessibility descriptions come
 * from string resources.
 */
package com.lansalor.app.setup.bellchime.videodoorbellwirefree

import android.content.res.Resources

import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.ui.entryadapter.EntryItem

import java.util.ArrayList

class VideoDoorbellWireFreeMountingSetupListFactory(val resources: Resources) {
    /**
     * Any other page type, including null, gets a new empty list instead of an error. Callers must
     * therefore handle zero rows.
     */
    fun createList(setupPageType: SetupPageType?): ArrayList<EntryItem> {
        return when (setupPageType) {
            SetupPageType.vDoorbellBatteryOrPoweredChoice -> buildDoorbellPowerTypeList()
            SetupPageType.optionalMountingPlate -> buildOptionalMountingPlateList()
            SetupPageType.mountingPlateDirection -> buildMountingPlateDirection()
            else -> ArrayList()
        }
    }

    /**
     * Row order is battery first, then wired, and callers index the choices by that position.
     */
    private fun buildDoorbellPowerTypeList(): ArrayList<EntryItem> {
        val result = ArrayList<EntryItem>()

        val entryItem1 = EntryItem(resources.getString(R.string.system_settings_camera_label_battery), null).apply {
            contentDescription = resources.getString(com.lansalor.app.R.string.auto_battery)
            isTitleMultiline = true
            isArrowVisible = true
            // Each row uses its own custom layout instead of the default entry layout.
            customLayoutResource = com.lansalor.app.R.layout.setup_wirefreevd_battery_list_item
        }
        result.add(entryItem1)

        val entryItem2 = EntryItem(resources.getString(R.string.a644953c3ad8d0f58fdcee92e11b7030a), null).apply {
            contentDescription = resources.getString(com.lansalor.app.R.string.auto_wired)
            isTitleMultiline = true
            isArrowVisible = true
            customLayoutResource = com.lansalor.app.R.layout.setup_wirefreevd_wired_list_item
        }
        result.add(entryItem2)

        return result
    }

    /**
     * The yes row comes first and the no row second. Multiline titles let longer answers wrap.
     */
    private fun buildOptionalMountingPlateList(): ArrayList<EntryItem> {
        val result = ArrayList<EntryItem>()

        val entryItem1 = EntryItem(resources.getString(R.string.a915bd09d0482a45c6e74a5de3abb2012), null).apply {
            contentDescription = resources.getString(com.lansalor.app.R.string.auto_yes_need_angled_mounting_plate)
            isTitleMultiline = true
            // No customLayoutResource is set here, so these rows keep whatever layout EntryItem
            // uses by default.
            isArrowVisible = true
        }
        result.add(entryItem1)

        val entryItem2 = EntryItem(resources.getString(R.string.a7044bb0e6daf132de8140aad00f5748a), null).apply {
            contentDescription = resources.getString(com.lansalor.app.R.string.auto_no_need_angled_mounting_plate)
            isTitleMultiline = true
            isArrowVisible = true
        }
        result.add(entryItem2)

        return result
    }

    /**
     * Both rows share the extra-large image layout and differ only in their text, description and
     * direction image.
     */
    private fun buildMountingPlateDirection(): ArrayList<EntryItem> {
        val result = ArrayList<EntryItem>()

        val entryItem1 = EntryItem(resources.getString(R.string.a469f5a76b1dc4ca2f01ff13c03c6fc06), null).apply {
            contentDescription = resources.getString(com.lansalor.app.R.string.auto_left)
            drawableId = com.lansalor.app.R.drawable.img_onboarding_vd_installwithwedge_direction_left
            customLayoutResource = com.lansalor.app.R.layout.list_item_entry_xlarge_image
            isArrowVisible = true
        }
        val entryItem2 = EntryItem(resources.getString(R.string.af7f50f8ff441e89df9e97ab0f68915aa), null).apply {
            contentDescription = resources.getString(com.lansalor.app.R.string.auto_right)
            drawableId = com.lansalor.app.R.drawable.img_onboarding_vd_installwithwedge_direction_right
            customLayoutResource = com.lansalor.app.R.layout.list_item_entry_xlarge_image
            isArrowVisible = true
        }
        // The rows are added after both are built, with left always first and right second.
        result.add(entryItem1)
        result.add(entryItem2)

        return result
    }
}
