/*
 * Drives an edit screen for one known face group. On bind it registers itself as the view's
 * listener for delete, rename and upload requests, loads the group with its images, and subscribes
 * to two server-sent-event streams whose updates reload the group or close the screen. Each user
 * request shows loading, runs one interactor with success and error callbacks, stops loading, and
 * then updates the view or shows the error. Both subscriptions are held in one shared
 * ComposeCancellable that unbind cancels.
 */
package com.lansalor.app.settings.faces.known.presenter

import com.lansalor.app.feature.ratls.utils.ComposeCancellable
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.faces.domain.DeleteFaceItemsInteractor
import com.lansalor.app.settings.faces.domain.DeleteSmartFaceInteractor
import com.lansalor.app.settings.faces.domain.GetInclusionTypeOfFacesGroupToUpdatedModelInteractor
import com.lansalor.app.settings.faces.domain.GetSmartFaceWithImagesInteractor
import com.lansalor.app.settings.faces.domain.GetSmartFacesCacheUpdateOnSseEventInteractor
import com.lansalor.app.settings.faces.domain.GetSmartFacesImagesUpdateOnSseEventInteractor
import com.lansalor.app.settings.faces.domain.InclusionTypeOfGroupToUpdatedModel
import com.lansalor.app.settings.faces.domain.IsImageUpdateModelContainsFacesGroupInteractor
import com.lansalor.app.settings.faces.domain.UpdateSmartFaceNameInteractor
import com.lansalor.app.settings.faces.domain.UploadFaceImageInteractor
import com.lansalor.app.settings.faces.known.EditKnownFacesView
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper
import com.lansalor.app.settings.faces.mapper.KnownSmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.mapper.SmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.models.FaceItemModel
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel
import com.lansalor.commonresources.R as Res
import com.lansalor.devices.communication.device.api.DeviceAction
import ir.mahdi.mzip.R
import kotlinx.coroutines.launch

class EditKnownFacesPresenter(
    private val face: KnownSmartFaceGroupModel,
    private val smartFaceGroupModelMapper: SmartFaceGroupModelMapper,
    private val knownSmartFaceGroupModelMapper: KnownSmartFaceGroupModelMapper,
    private val faceItemsModelMapper: FaceItemModelMapper
) : SettingsPresenter<EditKnownFacesView>(),
    EditKnownFacesView.OnDeleteFaceItemsRequestListener,
    EditKnownFacesView.OnDeleteFaceRequestListener,
    EditKnownFacesView.OnFaceImageUploadRequestListener,
    EditKnownFacesView.OnUpdateKnownFaceNameListener {

    /**
     * Holds the cancellables returned by both event subscriptions so unbind can stop them
     * together. It is created once with the presenter and is never replaced in the code shown.
     */
    private var composeCancellable: ComposeCancellable = ComposeCancellable()

    override fun bind(view: EditKnownFacesView) {
        super.bind(view)
        view.setOnDeleteFaceItemsRequestListener(this)
        view.setOnDeleteFaceRequestListener(this)
        view.setOnUpdateKnownFaceNameListener(this)
        view.setOnFaceImageUploadRequestListener(this)
        // The initial load uses the constructor's face. The field is never reassigned, so every
        // reload triggered by an event also uses this original group.
        loadSmartFaceWithImages(face)

        composeCancellable.add(
            GetSmartFacesCacheUpdateOnSseEventInteractor({
                // Classifies how the changed cache model overlaps this group. For example, a
                // Deleted event that covers the whole group returns FULLY and closes the screen,
                // while one that removes only some faces returns PARTIALLY and triggers a reload.
                val inclusionTypeOfGroupToUpdatedModel = GetInclusionTypeOfFacesGroupToUpdatedModelInteractor(
                    it, smartFaceGroupModelMapper.mapInverse(face)
                ).invoke()
                if (it.action == DeviceAction.Deleted) {
                    when (inclusionTypeOfGroupToUpdatedModel) {
                        InclusionTypeOfGroupToUpdatedModel.FULLY -> view.onBack()
                        InclusionTypeOfGroupToUpdatedModel.PARTIALLY -> loadSmartFaceWithImages(face)
                        else -> {
                            // nothing
                        }
                    }
                }
                // For an Is event, any overlap other than NONE reloads the group. So a full match
                // refreshes the screen here, whereas a full match on deletion leaves it.
                if (it.action == DeviceAction.Is) {
                    if (inclusionTypeOfGroupToUpdatedModel != InclusionTypeOfGroupToUpdatedModel.NONE) {
                        loadSmartFaceWithImages(face)
                    }
                }
            }).invoke()
        )

        composeCancellable.add(
            GetSmartFacesImagesUpdateOnSseEventInteractor({
                // Reloads only when the image update concerns this group; image events for other
                // groups are ignored.
                if (IsImageUpdateModelContainsFacesGroupInteractor(
                        it,
                        smartFaceGroupModelMapper.mapInverse(face)
                    ).invoke()
                ) {
                    loadSmartFaceWithImages(face)
                }
            }).invoke()
        )
    }

    /**
     * Takes the group as a parameter so the rename flow can load the renamed group. stopLoading
     * runs in both callbacks, so loading ends whichever way the request finishes. The cast assumes
     * the mapper returns a known group for this data.
     */
    private fun loadSmartFaceWithImages(face: KnownSmartFaceGroupModel) {
        getView()?.startLoading()

        GetSmartFaceWithImagesInteractor(
            smartFaceGroup = smartFaceGroupModelMapper.mapInverse(face),
            processData = {
                getView()?.stopLoading()
                getView()?.setKnownFace(smartFaceGroupModelMapper.map(it) as KnownSmartFaceGroupModel)
            },
            processError = {errorCode, errorMessage ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(errorMessage, null)
            }
        ).invoke()
    }

    override fun onDeleteFace(face: SmartFaceGroupModel) {
        getView()?.startLoading()

        // The unknown-faces callback is empty, so only a result for known faces ends loading and
        // leaves the screen.
        DeleteSmartFaceInteractor(
            smartFaceGroup = smartFaceGroupModelMapper.mapInverse(face),
            processKnownFacesData = {
                getView()?.stopLoading()
                getView()?.onBack()
            },
            processUnknownFacesData = {
            },
            processError = { errorCode, errorMessage ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(errorMessage, null)
            }
        ).invoke()
    }

    override fun onUpdateKnownFaceName(face: KnownSmartFaceGroupModel, newName: String) {
        getView()?.startLoading()

        UpdateSmartFaceNameInteractor(
            smartFaceGroupModelMapper.mapInverse(face),
            newName,
            processKnownFacesData = { resultKnown ->
                getView()?.stopLoading()
                knownSmartFaceGroupModelMapper.map(resultKnown).firstOrNull { it.smartFaceName == newName }
                    ?.let {
                        loadSmartFaceWithImages(it)
                    }

                getView()?.showTopNotification(
                    R.attr.colorAccent,
                    getString(Res.string.acf486e874c807cff4ce552ad44759420)
                )
            },
            processUnknownFacesData = {
            },
            processError = { errorCode, errorMessage ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(errorMessage, null)
            }
        ).invoke()
    }

    override fun onDeleteFaceItems(face: SmartFaceGroupModel, faceItems: ArrayList<FaceItemModel>) {
        getView()?.startLoading()

        // Removes only the selected face items from the group. On success the view receives the
        // updated group directly, with no separate reload.
        DeleteFaceItemsInteractor(
            smartFaceGroup = smartFaceGroupModelMapper.mapInverse(face),
            faceItems = faceItemsModelMapper.mapInverse(faceItems),
            processData = {
                getView()?.stopLoading()
                getView()?.setKnownFace(smartFaceGroupModelMapper.map(it) as KnownSmartFaceGroupModel)
                getView()?.showTopNotification(
                    getView()?.getColorIdFromAttr(Res.attr.uiColorError) ?: R.color.arlo_red,
                    getString(Res.string.a1e0997ff2c0c1e0f42a19bddd1400cfb)
                )
            },
            processError = { errorCode, errorMessage ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(errorMessage, null)
            }
        ).invoke()
    }

    override fun onFaceImageUploadRequested(imageFilePath: String) {
        // Unlike the other handlers, this one runs in the presenter's coroutine scope, and
        // runCatching turns any exception thrown by the upload into a failed result instead of
        // letting it escape.
        getPresenterScope().launch {
            getView()?.startLoading()
            val result = runCatching {
                val group = knownSmartFaceGroupModelMapper.mapInverse(face)
                UploadFaceImageInteractor(imageFilePath, group).invoke()
            }

            // On failure the view receives only the throwable and a null message.
            result.exceptionOrNull()?.let {
                getView()?.showErrorMessage(null, it)
            }

            // On success the view shows the local file path as the new image, without reloading
            // the group.
            if (result.isSuccess) {
                getView()?.setFaceImage(imageFilePath)
            }
            // Placed after both branches, so loading stops whether the upload succeeded or failed.
            getView()?.stopLoading()
        }
    }

    override fun unbind() {
        // Cancels the event subscriptions before the base unbind, so their callbacks no longer run
        // for this screen.
        composeCancellable.cancel()
        super.unbind()
    }
}
