/*
 * An action model whose listener is required, unlike the nullable listener declared in
 * ActionUiModel.
 */
package com.lansalor.routines.ui.common.action

class AddActionUiModel(
    override val titleId: Int,
    override val actionListener: ActionListener,
) : ActionUiModel
