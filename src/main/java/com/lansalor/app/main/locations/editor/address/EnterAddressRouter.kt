/*
 * Routes the address step of the location editor onward, carrying the edit data and the flow type
 * into the next destination.
 */
package com.lansalor.app.main.locations.editor.address

import androidx.fragment.app.Fragment
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.base.EditorRouter

class EnterAddressRouter(
    fragment: Fragment,
    private val editData: LocationEditData,
    private val flowType: NavigationFlowType
) : EditorRouter<Address>(fragment) {

    /**
     * An entered address goes on to the time zone step; a skipped one (null) straight to the
     * icon.
     */
    override fun next(data: Address?) {
        // The address is written into a copy of the edit data, so a skipped step stores null and
        // clears any address entered earlier.
        val nextEditData = editData.copy(address = data)
        navController.navigate(
            if (data != null) {
                EnterAddressFragmentDirections.actionEnterAddressFragmentToTimezoneFragment(nextEditData, flowType)
            } else {
                EnterAddressFragmentDirections.actionEnterAddressFragmentToSelectIconFragment(nextEditData, flowType)
            }
        )
    }
}
