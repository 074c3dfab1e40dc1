package com.lansalor.app.utils.extension.view

import com.lansalor.ui.mvp.BaseView

/**
 * Runs action with this view as receiver when post invokes it.
 */
fun <T : BaseView> T.postThis(action: T.() -> Unit) = post { action() }
