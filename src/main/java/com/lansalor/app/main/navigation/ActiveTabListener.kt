/*
 * Lets a caller ask which main screen tab is active, or null if none is.
 */
package com.lansalor.app.main.navigation

interface ActiveTabListener {
    fun getActiveTab(): MainScreenTab?
}
