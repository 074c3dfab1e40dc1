/*
 * Supplies the locations list through the Interactor contract. Each call to execute builds and
 * returns a new list of three Location values, with no input and no shared state.
 */
package com.lansalor.app.main.locations.domain

import com.lansalor.app.main.locations.device.Device
import com.lansalor.app.main.locations.location.Location
import com.lansalor.base.clean.domain.Interactor

/**
 * Returns a fixed set of placeholder locations.
 */
class GetLocationsInteractor : Interactor<List<Location>> {

    override fun execute(): List<Location> {
        // The three entries cover the cases LocationsAdapter branches on. The first is created by
        // the current user and has five devices. The second is shared with owner "[Name]" and
        // holds one gateway. The third is user-created with an empty device list, so it shows the
        // no-items view and the delete button.
        return listOf(
                Location(
                        "", "1",
                        "[Location Name]",
                        "1234 Street, City, State 00000",
                        listOf(
                                Device("[Gateway]", Device.Type.GATEWAY, "SH1001"),
                                Device("[Device Name]", Device.Type.CHILD, "VMC2030A"),
                                Device("[Device Name]", Device.Type.CHILD, "VMC2030A"),
                                Device("[Device Name]", Device.Type.CHILD, "VMC2030A"),
                                Device("[Gateway]", Device.Type.GATEWAY, "VMC2030A")
                        ),
                        true
                ),
                Location(
                        "", "1",
                        "[Location Name]",
                        "1234 Street, City, State 00000",
                        listOf(
                                Device("[Gateway]", Device.Type.GATEWAY, "SH1001")
                        ),
                        false,
                        "[Name]"
                ),
                Location(
                        "", "1",
                        "[Location Name]",
                        "1234 Street, City, State 00000",
                        listOf(),
                        true
                )
        )
    }
}
