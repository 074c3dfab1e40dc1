/*
 * Maps each SetupSensorType case to a SetupSensorTypeItem that carries the title string,
 * accessibility description and image shown for that case. The fragment runs every type it
 * receives through convert before handing the resulting items to the RecyclerView adapter.
 */
package com.lansalor.app.setup.security.sensor.typeselection

import com.lansalor.app.R
import com.lansalor.base.function.Adapter
import com.lansalor.devices.setup.security.sensor.typeselection.SetupSensorType

class SetupSensorTypeItemAdapter : Adapter<SetupSensorType, SetupSensorTypeItem> {
    override fun convert(input: SetupSensorType): SetupSensorTypeItem {
        // The when has no else branch, so the build fails if a new subtype of SetupSensorType is
        // added without a matching case here. The input itself is stored in the item, so a tap
        // hands back the same instance that was converted.
        return when (input) {
            is SetupSensorType.Motion -> SetupSensorTypeItem(
                input,
                com.lansalor.commonresources.R.string.a6ff53ff8ed16b8b3b01bc2aa850bf4cc,
                R.string.auto_maple_onboarding_device_type_selection_motion_title,
                R.drawable.ic_onboarding_sensor_type_motion
            )
            is SetupSensorType.WaterLeak -> SetupSensorTypeItem(
                input,
                com.lansalor.commonresources.R.string.adc257ce49d7b81d8dc8e3626d3d4c901,
                R.string.auto_maple_onboarding_device_type_selection_water_title,
                R.drawable.ic_onboarding_sensor_type_water
            )
            is SetupSensorType.Door -> SetupSensorTypeItem(
                input,
                com.lansalor.commonresources.R.string.affde6ad9e343bcbdba0d1c4d754ec91b,
                R.string.auto_maple_onboarding_access_type_selection_door,
                R.drawable.img_onboarding_sensor_accesstype_door
            )
            is SetupSensorType.Garage -> SetupSensorTypeItem(
                input,
                com.lansalor.commonresources.R.string.cw_garage,
                R.string.auto_maple_onboarding_access_type_selection_garage,
                R.drawable.img_onboarding_sensor_accesstype_garage
            )
            is SetupSensorType.Window -> SetupSensorTypeItem(
                input,
                com.lansalor.commonresources.R.string.acfa7c499c91d46f53fa8b11ab95259c4,
                R.string.auto_maple_onboarding_access_type_selection_window,
                R.drawable.img_onboarding_sensor_accesstype_window
            )
        }
    }
}
