/*
 * Maps a main screen tab to the Swrve event name recorded for it. As a plain function type, it can
 * be passed wherever a (MainScreenTab) -> SwrveEventName is expected.
 */
package com.lansalor.app.utils.swrve

import com.lansalor.app.main.navigation.MainScreenTab

class MainScreenTabToSwrveEventMapper : (MainScreenTab) -> SwrveEventName {
    override fun invoke(tab: MainScreenTab): SwrveEventName {
        return when (tab) {
            MainScreenTab.DASHBOARD -> SwrveEventName.DASHBOARD_EVENT
            // The devices tab reports as the main menu event.
            MainScreenTab.DEVICES -> SwrveEventName.MAIN_MENU_EVENT
            MainScreenTab.ROUTINES -> SwrveEventName.ROUTINES_EVENT
            MainScreenTab.MODE -> SwrveEventName.MODE_EVENT
            MainScreenTab.FEED -> SwrveEventName.FEED_EVENT
            MainScreenTab.EMERGENCY -> SwrveEventName.EMERGENCY_EVENT
            else -> throw IllegalStateException("Unsupported MainScreenTab $tab")
        }
    }
}
