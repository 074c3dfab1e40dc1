/*
 * Implements UserLocationsConfiguration by simply holding the context it is given.
 */
package com.lansalor.app.locations

import android.content.Context
import com.lansalor.locations.UserLocationsConfiguration

internal class UserLocationsModuleConfiguration(
    override val context: Context,
) : UserLocationsConfiguration
