/*
 * Defines the calls between the rename dialog and its presenter: the presenter pushes hints,
 * selection and confirm state to the view, and the view reports name edits and hint taps through
 * ActionsListener.
 */
package com.lansalor.app.settings.faces.rename

import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.base.clean.ui.BaseView

interface RenameFaceGroupView : BaseView {
    fun setFacesHints(hints: List<KnownSmartFaceGroupModel>)

    fun setSelectedHint(hint: KnownSmartFaceGroupModel, facesHints: List<KnownSmartFaceGroupModel>)

    fun unselectHint(facesHints: List<KnownSmartFaceGroupModel>)

    fun setConfirmEnabled(enabled: Boolean)

    fun setActionsListener(listener: ActionsListener)

    interface ActionsListener {
        fun newNameTextChanged(newText: String)

        fun faceHintSelected(selectedHint: KnownSmartFaceGroupModel)
    }
}
