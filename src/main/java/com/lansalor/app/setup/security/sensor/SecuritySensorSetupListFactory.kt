/*
 * Turns a setup page type into the rows that page lists, building every EntryItem from the
 * injected Resources on each call. The mount-location page gets two wrapping rows with arrows and
 * their own content descriptions. The product-introduction page gets six rows that each pair a
 * title with an icon, and every other page type gets an empty list. Nothing is cached, so each
 * call returns a new list of new items.
 */
package com.lansalor.app.setup.security.sensor

import android.content.res.Resources
import com.lansalor.commonresources.R
import com.lansalor.devices.setup.enums.SetupPageType
import com.lansalor.ui.entryadapter.EntryItem

class SecuritySensorSetupListFactory(val resources: Resources) {

    /**
     * Picks the builder by page type; the result is a new mutable ArrayList, so a caller changing
     * it affects no other call.
     */
    fun createList(setupPageType: SetupPageType): ArrayList<EntryItem> {
        return when (setupPageType) {
            SetupPageType.sensorMountLocation -> {
                buildLocationOptionsForInstallation()
            }

            SetupPageType.productIntroduction -> {
                buildSensorCapabilities()
            }

            else -> {
                // Unhandled page types yield an empty list rather than null, so callers need no
                // null check.
                arrayListOf()
            }
        }
    }

    /**
     * Titles come from the shared common resources while each content description comes from a
     * separate app string, so accessibility text is set apart from the visible title.
     */
    private fun buildLocationOptionsForInstallation(): ArrayList<EntryItem> {
        val findingLocationOption1 =
            EntryItem(resources.getString(R.string.a716466cc4558f422899413f3ab565011), null)
                .apply {
                    contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_motion_find_location_item_1)
                    // Multiline titles and a visible arrow are set the same way on both rows.
                    setTitleMultiline(true)
                    setArrowVisible(true)
                }

        val findingLocationOption2 =
            EntryItem(resources.getString(R.string.af30a146375acb27b86ac3ac4afc0a1e7), null)
                .apply {
                    contentDescription = resources.getString(com.lansalor.app.R.string.auto_maple_onboarding_motion_find_location_item_2)
                    setTitleMultiline(true)
                    setArrowVisible(true)
                }

        return arrayListOf(findingLocationOption1, findingLocationOption2)
    }

    /**
     * Only a title and a drawableId are set here; multiline and arrow stay at whatever EntryItem
     * defaults to.
     */
    private fun buildSensorCapabilities(): ArrayList<EntryItem> {
        val motionDetection =
            EntryItem(resources.getString(R.string.maple_product_intro_details_motion_title), null).apply {
                drawableId = com.lansalor.app.R.drawable.ic_motion
            }

        val accessOpenClose =
            EntryItem(resources.getString(R.string.a66788de8010dbfd4b6021b8068ead60f), null).apply {
                drawableId = com.lansalor.app.R.drawable.ic_access_open_close
            }

        val waterLeakDetection =
            EntryItem(resources.getString(R.string.afa12fee894b30770a4ec3ff38775a773), null).apply {
                drawableId = com.lansalor.app.R.drawable.ic_water_leaks
            }

        val temperatureSensor =
            EntryItem(resources.getString(R.string.sensor_chart_subtitle_temperature), null).apply {
                drawableId = com.lansalor.app.R.drawable.ic_temperature
            }

        val ambientLight =
            EntryItem(resources.getString(R.string.ad8e117cc518a6fb471808dcf5fb8e3d4), null).apply {
                drawableId = com.lansalor.app.R.drawable.ic_ambient_light
            }

        val smokeAndCo =
            EntryItem(resources.getString(R.string.a20dd6199d3c425f5c7dd02890e21d959), null).apply {
                drawableId = com.lansalor.app.R.drawable.ic_smoke_co_alarm
            }

        return arrayListOf(
            motionDetection,
            accessOpenClose,
            waterLeakDetection,
            temperatureSensor,
            ambientLight,
            smokeAndCo
        )
    }
}
