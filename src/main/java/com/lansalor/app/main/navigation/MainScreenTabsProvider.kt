/*
 * Builds the list of main screen tabs from feature flags, and the order of the add calls is the
 * order of the tabs.
 */
package com.lansalor.app.main.navigation

class MainScreenTabsProvider {

    fun getTabs(
        isEmergencyResponseAllowed: Boolean,
        isAccountMigratedToApp4: Boolean,
        isModesTabAvailable: Boolean,
        isRoutinesTabAvailable: Boolean,
        isDashboardTabAvailable: Boolean,
        isUx4Enabled: Boolean
    ): List<MainScreenTab> {
        return mutableListOf<MainScreenTab>().apply {
            if (isDashboardTabAvailable) add(MainScreenTab.DASHBOARD)
            add(MainScreenTab.DEVICES)
            // FEED and LIBRARY are exclusive, and which one is added depends only on
            // isAccountMigratedToApp4.
            if (isAccountMigratedToApp4) add(MainScreenTab.FEED)
            else add(MainScreenTab.LIBRARY)

            if (isAccountMigratedToApp4 && isUx4Enabled && isEmergencyResponseAllowed) add(MainScreenTab.EMERGENCY)
            // At most one of ROUTINES or MODE is added. With every flag true, the result is
            // DASHBOARD, DEVICES, FEED, EMERGENCY, ROUTINES.
            when {
                isRoutinesTabAvailable && isAccountMigratedToApp4 -> add(MainScreenTab.ROUTINES)
                isModesTabAvailable && isAccountMigratedToApp4.not() -> add(MainScreenTab.MODE)
            }
        }.toList()
    }
}
