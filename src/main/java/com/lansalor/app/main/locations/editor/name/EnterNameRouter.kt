package com.lansalor.app.main.locations.editor.name

import androidx.fragment.app.Fragment
import com.lansalor.app.main.locations.editor.LocationEditData
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.base.EditorRouter

class EnterNameRouter(
    fragment: Fragment,
    private val editData: LocationEditData,
    private val flowType: NavigationFlowType
) : EditorRouter<String>(fragment) {

    /**
     * A new location goes on to its address; a name edit goes to the icon, the last step; an
     * address edit passes this step on to the address.
     */
    override fun next(data: String?) {
        val nextEditData = editData.copy(name = data)
        navController.navigate(
            when (flowType) {
                NavigationFlowType.FROM_ACCOUNT_CREATION ->
                    EnterNameFragmentDirections.actionEnterNameFragmentToEnterAddressFragment(nextEditData, flowType)
                NavigationFlowType.EDIT_LOCATION_NAME ->
                    EnterNameFragmentDirections.actionEnterNameFragmentToSelectIconFragment(nextEditData, flowType)
                NavigationFlowType.EDIT_LOCATION_ADDRESS ->
                    EnterNameFragmentDirections.toAddressEdit(nextEditData, flowType)
            }
        )
    }
}
