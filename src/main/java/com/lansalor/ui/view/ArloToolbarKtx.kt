/*
 * Wires the toolbar's back button to finish the given fragment.
 */
package com.lansalor.ui.view

import com.lansalor.ui.mvp.BaseViewFragment

fun ArloToolbar.setupDefaultActions(fragment: BaseViewFragment<*,*>) {
    setBackClickListener { fragment.finish() }
}
