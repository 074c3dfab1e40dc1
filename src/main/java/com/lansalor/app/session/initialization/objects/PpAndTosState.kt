/*
 * If either flag is true, the manager shows the dialog whatever the update state.
 */
package com.lansalor.app.session.initialization.objects

data class PpAndTosState(var isTOSNeeded: Boolean, var isPPNeeded: Boolean)
