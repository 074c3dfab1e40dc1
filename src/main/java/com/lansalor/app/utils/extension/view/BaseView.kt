/*
 * Runs an action with the view as its receiver through post.
 */
package com.lansalor.app.utils.extension.view

import com.lansalor.base.clean.ui.BaseView

fun <T : BaseView> T.postThis(action: T.() -> Unit) = post { action() }
