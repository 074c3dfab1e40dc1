/*
 * Action listener with separate edit and delete callbacks for one row.
 */
package com.lansalor.routines.ui.common.action

interface CrossDeviceActionListener : ActionListener {
    fun onEditAction()
    fun onDeleteAction()
}
