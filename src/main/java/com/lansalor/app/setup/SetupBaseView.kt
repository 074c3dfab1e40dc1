/*
 * View contract for setup screens, adding loading and nullable error display.
 */
package com.lansalor.app.setup

import com.lansalor.base.clean.ui.BaseView

interface SetupBaseView : BaseView {
    fun setLoading(isLoading: Boolean)
    fun setError(errorMessage: String?)
}
