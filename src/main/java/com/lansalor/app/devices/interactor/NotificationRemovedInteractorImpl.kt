package com.lansalor.app.devices.interactor

import com.lansalor.app.utils.AppSingleton
import com.lansalor.devices.interactor.NotificationRemovedInteractor

class NotificationRemovedInteractorImpl : NotificationRemovedInteractor {
    /**
     * Frees the id for reuse by the app's notification id generators.
     */
    override fun invoke(notificationId: Int) {
        AppSingleton.getInstance().moduleProvider.notificationModule.notificationIdFactory
            .onNotificationRemoved(notificationId)
    }
}
