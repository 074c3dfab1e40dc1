/*
 * A Room relation result: one dashboard row plus every widget row whose dashboardId column matches
 * its own.
 */
package com.lansalor.dashboard.data.storage

import androidx.room.Embedded
import androidx.room.Relation

data class DashboardWithWidgets (
    @Embedded val dashboard : DashboardRoomItem,
    @Relation(
        parentColumn = "dashboardId",
        entityColumn = "dashboardId"
    )
    val playlists: List<WidgetRoomItem>
)
