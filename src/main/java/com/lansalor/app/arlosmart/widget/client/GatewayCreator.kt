package com.lansalor.app.arlosmart.widget.client

import com.lansalor.app.arlosmart.widget.model.ActiveAutomation
import com.lansalor.app.arlosmart.widget.model.ActiveMode
import com.lansalor.app.arlosmart.widget.model.ActiveSchedule
import com.lansalor.app.arlosmart.widget.model.DefinitionAutomation
import com.lansalor.app.arlosmart.widget.model.Gateway
import com.lansalor.app.arlosmart.widget.model.GeofencingMode
import com.lansalor.app.arlosmart.widget.model.ModeFactory
import com.lansalor.app.arlosmart.widget.model.ScheduleMode

/**
 * Clase que se encarga de mezclar y generar las listas de [Gateway][Gateway] y [Mode][Mode]
 */
class GatewayCreator : Creator<List<Gateway>> {

    var gateways: List<Gateway> = mutableListOf()

    var activeAutomation: ActiveAutomation? = null
    var definitionModes: List<DefinitionAutomation>? = mutableListOf()
    var locations: Set<String> = mutableSetOf()

    /**
     * Order matters: geofenced gateways get GeofencingMode first, and a matching schedule or
     * active mode then overwrites it. Inputs are changed in place.
     */
    override fun create(): List<Gateway> {
        val activeModes = activeAutomation?.activeMode
        val activeSchedules = activeAutomation?.activeSchedule

        /* El Gateway tiene activo un GeofencingMode cuando no tiene modo/schedule en la respuesta y el uniqueId del Gateway
        * está en el Set de gateways con Geofencing */
        gateways.forEach {
            if (locations.contains(it.uniqueId))
                it.mode = GeofencingMode()
        }

        //Recorro la lista de activos y búsco el id del mode con sus definiciones
        activeModes?.forEach {
            // Throws if definitionModes is null or holds no entry with this id; each active mode
            // must have a definition.
            val mode = definitionModes?.find { defMode -> defMode.id == it.id }!!
            it.name = mode.name
            it.type = mode.type
        }

        for (gateway in gateways) {
            val schedule = activeSchedules?.find { it.uniqueId == gateway.uniqueId }

            // A schedule wins over an active mode when a gateway has both.
            if (schedule != null)
                gateway.mode = ScheduleMode()
            else {
                val mode = activeModes?.find { gateway.uniqueId == it.uniqueId }

                if (mode != null) {
                    // Only the first active mode found per gateway is used; a gateway with neither
                    // keeps its previous mode.
                    gateway.mode = ModeFactory().getMode(mode)
                }
            }
        }

        return gateways
    }
}
