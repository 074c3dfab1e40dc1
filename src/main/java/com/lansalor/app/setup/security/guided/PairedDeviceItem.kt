/*
 * Holds one paired device with string resource IDs for its category title, content description and
 * action text.
 */
package com.lansalor.app.setup.security.guided

import androidx.annotation.StringRes
import com.lansalor.app.setup.security.guided.data.paired.PairedDevice

class PairedDeviceItem(val device : PairedDevice,
                       @StringRes val categoryTitle:Int,
                       @StringRes val contentDesc:Int,
                       @StringRes val actionText:Int )
