/*
 * Defines how the property info view and its presenter talk: the presenter pushes a subtitle,
 * property info and a button state to the view. The view reports button clicks back through
 * OnActionListener, which the abstract Presenter implements.
 */
package com.lansalor.app.settings.emergencyresponse.location.propertyinfo

import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.SettingsView
import com.lansalor.emergencyaccess.domain.location.model.PropertyInfo

interface PropertyInfoContract {
    interface View : SettingsView {
        fun setToolbarSubtitle(subtitle: String)
        fun setPropertyInfo(propertyInfo: PropertyInfo?)
        fun setActionButtonState(state: ActionButtonState)
        fun setActionListener(listener: OnActionListener)
        fun createRouter(): PropertyInfoRouter
    }

    /**
     * The presenter chooses ADD when no info is configured and EDIT otherwise.
     */
    enum class ActionButtonState {
        ADD, EDIT
    }

    interface OnActionListener {
        fun onActionButtonClick()
    }

    abstract class Presenter : SettingsPresenter<View>(), OnActionListener
}
