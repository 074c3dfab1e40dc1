/*
 * Supplies rename hints from the cached face groups that the interactor finds for a given text,
 * and decides when a hint counts as selected. bind sends hints for the initial name and installs
 * the listener. On every name edit or hint tap, the presenter queries the cache again and tells
 * the view to select or unselect a hint.
 */
package com.lansalor.app.settings.faces.rename

import com.lansalor.app.settings.faces.domain.GetCachedSmartFacesByNameInteractor
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel
import com.lansalor.base.clean.ui.BasePresenter

class RenameFaceGroupPresenter(
    private val initialFace: SmartFaceGroupModel,
    private val knownSmartFaceGroupModelMapper: KnownSmartFaceGroupModelMapper
) : BasePresenter<RenameFaceGroupView>() {

    override fun bind(view: RenameFaceGroupView) {
        super.bind(view)

        view.setFacesHints(
            KnownSmartFaceGroupModelMapper(FaceItemModelMapper()).map(
                GetCachedSmartFacesByNameInteractor(initialFace.smartFaceName).invoke()
            )
        )

        view.setActionsListener(ViewActionsListener())
    }

    inner class ViewActionsListener : RenameFaceGroupView.ActionsListener {
        override fun newNameTextChanged(newText: String) {
            // Does nothing while no view is bound.
            view?.let { view ->
                view.setConfirmEnabled(newText.trim().isNotEmpty())
                val hints = knownSmartFaceGroupModelMapper.map(GetCachedSmartFacesByNameInteractor(newText).invoke())
                // A hint is selected only on an exact, case-sensitive, untrimmed match. With hints
                // "Ann" and "Anna", typing "Ann" selects "Ann", while "ann" or "Ann " unselects.
                val selectedHint = hints.firstOrNull { it.smartFaceName == newText }
                if (selectedHint != null) {
                    view.setSelectedHint(selectedHint, hints)
                } else {
                    view.unselectHint(hints)
                }
            }
        }

        override fun faceHintSelected(selectedHint: KnownSmartFaceGroupModel) {
            val hints = KnownSmartFaceGroupModelMapper(FaceItemModelMapper()).map(
                GetCachedSmartFacesByNameInteractor(selectedHint.smartFaceName).invoke()
            )
            view?.setSelectedHint(selectedHint, hints)
        }
    }
}
