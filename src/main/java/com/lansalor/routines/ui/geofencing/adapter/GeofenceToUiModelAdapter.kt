/*
 * Turns a domain Geofence into a GeofenceUiModel of display-ready values, resolving text through
 * the context's string resources. The mode summary comes from the mode types and available modes
 * given at construction. The event section title and event type text are chosen from the geofence
 * type. Each action goes through the given action adapter, and the results are flattened into one
 * list. The coordinates become a WGS84 location, and the radius passes through unchanged.
 */
package com.lansalor.routines.ui.geofencing.adapter

import android.content.Context
import com.lansalor.base.function.Adapter
import com.lansalor.commonresources.R
import com.lansalor.externalservices.geo.location.Location
import com.lansalor.routines.domain.geofences.Geofence
import com.lansalor.routines.domain.geofences.GeofenceEventType
import com.lansalor.routines.domain.modes.Mode
import com.lansalor.routines.domain.modes.ModeType
import com.lansalor.routines.ui.common.action.AutomationsActionToUiModelAdapter

class GeofenceToUiModelAdapter(
    private val context: Context,
    private val geofenceModeTypes: List<ModeType>,
    private val availableModes: List<Mode>,
    private val automationsActionToUiModelAdapter: AutomationsActionToUiModelAdapter
) : Adapter<Geofence, GeofenceUiModel> {

    override fun convert(input: Geofence): GeofenceUiModel {
        // An empty name falls back to a default string resource.
        val geofenceName: String = input.name.ifEmpty { context.getString(R.string.cwc_name) }
        // Branch order matters: equal sizes win first, even when both lists are empty, and only
        // sizes are compared, not contents. For example, with 3 types and 3 modes the first string
        // is shown. Otherwise the filter keeps available modes whose type is in the list, joined
        // with ", ".
        val modesDisplayName: String = when {
            geofenceModeTypes.size == availableModes.size -> context.getString(R.string.ae4aff780812281baf688ceee77d3e4ca)
            geofenceModeTypes.isEmpty() -> context.getString(R.string.label_none)
            else -> availableModes.filter { geofenceModeTypes.contains(it.modeType) }
                .joinToString { it.name }
        }
        val modesDescription = context.getString(R.string.abcc90c99c64af75bfde1ffa9160c6dde)
        val geoLocationParameters = Location(
            input.location.latitude,
            input.location.longitude,
            Location.CoordinatesType.WGS84
        )
        val geoRadius = input.location.radius

        // Arrive and AnyoneArrives share one section title, and Leave and EveryoneLeaves share
        // another. This when has no else branch, so every event type needs a branch here and in
        // the next when.
        val geofenceEventSectionDisplayNameRes = when (input.type) {
            is GeofenceEventType.Arrive, GeofenceEventType.AnyoneArrives -> R.string.ae7143c92498afbde99ac488ac168316e
            is GeofenceEventType.Leave, GeofenceEventType.EveryoneLeaves -> R.string.aa52945dbe283de2f7e9d63ca3417f36a
        }
        val geofenceEventTypeName = when (input.type) {
            is GeofenceEventType.Arrive -> context.getString(R.string.ac057a2e11bcd74b24926e9afd300eb1a)
            is GeofenceEventType.Leave -> context.getString(R.string.a1d4b851f87b782fd2b1b5f4acbe0f688)
            GeofenceEventType.AnyoneArrives -> context.getString(R.string.a46fb273897ee47257a586120aad7c129)
            GeofenceEventType.EveryoneLeaves -> context.getString(R.string.a6fa60cef2962959203a5711f98a2a065)
        }
        // One action may convert to several UI models; flatten concatenates them in order.
        val actions = input.actions.map { automationsActionToUiModelAdapter.convert(it) }.flatten()

        return GeofenceUiModel(
            geofenceDisplayName = geofenceName,
            modesDisplayName = modesDisplayName,
            modesDescription = modesDescription,
            geoLocationParameters = geoLocationParameters,
            geoRadius = geoRadius,
            geofenceEventSectionDisplayNameRes = geofenceEventSectionDisplayNameRes,
            geofenceEventTypeName = geofenceEventTypeName,
            actions = actions
        )
    }

}
