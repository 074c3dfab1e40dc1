/*
 * Row-level callbacks for one automation, each keyed by its item id; the fragment implements them
 * by forwarding each to the view's action listener.
 */
package com.lansalor.routines.ui.automations

import com.lansalor.routines.ui.automations.uimodel.AutomationItemId

interface AutomationClickListener {
    fun onAutomation(automationId: AutomationItemId)
    fun onWarning(automationId: AutomationItemId)
    fun onRemoveAutomation(automationId: AutomationItemId)
    fun onEnableAutomation(automationId: AutomationItemId)
}
