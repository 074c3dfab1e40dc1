package com.lansalor.app.main.locations.editor.icon

import androidx.fragment.app.Fragment
import com.lansalor.app.main.locations.editor.NavigationFlowType
import com.lansalor.app.main.locations.editor.base.EditorRouter

class SelectIconRouter(
    fragment: Fragment,
    private val flowType: NavigationFlowType
) : EditorRouter<String>(fragment) {

    /**
     * The icon is the last step of every flow: once the location is saved the editor closes.
     */
    override fun next(data: String?) {
        finish()
    }
}
