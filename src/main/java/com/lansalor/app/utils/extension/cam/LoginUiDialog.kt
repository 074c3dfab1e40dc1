/*
 * Holds a login alert's message, with an optional title and button text.
 */
package com.lansalor.app.utils.extension.cam

data class LoginUiDialog @JvmOverloads constructor(val message: String, val title: String? = null, val buttonText: String? = null)
