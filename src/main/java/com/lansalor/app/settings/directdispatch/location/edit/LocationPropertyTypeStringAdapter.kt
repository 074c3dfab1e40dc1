/*
 * Maps a property type to a localized label from string resources, using the context given at
 * construction.
 */
package com.lansalor.app.settings.directdispatch.location.edit

import android.content.Context
import com.lansalor.app.R
import com.lansalor.base.function.Adapter
import com.lansalor.emergencyaccess.domain.location.model.PropertyType

class LocationPropertyTypeStringAdapter(private val context: Context) :
    Adapter<PropertyType, String> {

    override fun convert(input: PropertyType): String {
        // This when has no else branch, so a new PropertyType constant stops compiling until it
        // gets a label.
        return when (input) {
            PropertyType.RESIDENTIAL -> context.getString(R.string.abcc360244e3a85db42d6c34c856e44e8)
            PropertyType.BUSINESS -> context.getString(R.string.ad6e6cb19e3b9c02f89d6cd54cfa7c613)
        }
    }
}
