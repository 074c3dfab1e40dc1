/*
 * Callbacks a notification host implements to show or hide a progress indicator and to reload its
 * notifications.
 */
package com.lansalor.app.main.notifications

interface NotificationListener {
    fun showProgress()
    fun hideProgress()
    fun refreshNotifications()
}
