/*
 * The sealed common shape of action models: a string resource id for the title and an optional
 * listener.
 */
package com.lansalor.routines.ui.common.action

sealed interface ActionUiModel {
    val actionListener: ActionListener?
    val titleId: Int
}
