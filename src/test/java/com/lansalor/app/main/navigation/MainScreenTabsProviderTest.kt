package com.lansalor.app.main.navigation

import com.lansalor.app.main.navigation.MainScreenTab.DASHBOARD
import com.lansalor.app.main.navigation.MainScreenTab.DEVICES
import com.lansalor.app.main.navigation.MainScreenTab.EMERGENCY
import com.lansalor.app.main.navigation.MainScreenTab.FEED
import com.lansalor.app.main.navigation.MainScreenTab.LIBRARY
import com.lansalor.app.main.navigation.MainScreenTab.MODE
import com.lansalor.app.main.navigation.MainScreenTab.ROUTINES
import org.junit.Assert.assertEquals
import org.junit.Test

class MainScreenTabsProviderTest {

    private fun tabs(emergency: Boolean = false, migrated: Boolean = false, modes: Boolean = false,
                     routines: Boolean = false, dashboard: Boolean = false, ux4: Boolean = false) =
        MainScreenTabsProvider().getTabs(emergency, migrated, modes, routines, dashboard, ux4)

    @Test
    fun tabsFollowTheAccountsMigrationAndFeatures() {
        // A legacy account: devices, library and modes; routines are not offered before migration.
        assertEquals(listOf(DEVICES, LIBRARY, MODE), tabs(modes = true, routines = true, emergency = true, ux4 = true))
        assertEquals(listOf(DEVICES, LIBRARY), tabs())
        // A migrated account: the feed replaces the library and routines replace modes.
        assertEquals(listOf(DASHBOARD, DEVICES, FEED, EMERGENCY, ROUTINES),
            tabs(migrated = true, modes = true, routines = true, dashboard = true, emergency = true, ux4 = true))
        assertEquals(listOf(DEVICES, FEED), tabs(migrated = true, modes = true))
        // The emergency tab needs all of migration, the new UX and the permission.
        assertEquals(listOf(DEVICES, FEED), tabs(migrated = true, emergency = true))
        assertEquals(listOf(DEVICES, FEED), tabs(migrated = true, ux4 = true))
    }
}
