/*
 * Drives the screen that edits one unknown face group. On bind it registers itself as the view's
 * delete-face, delete-labels and save listener, loads the group with its images, and subscribes to
 * two server-sent event streams that can reload the group or close the screen. Each user action
 * starts the view's loading state and runs a domain interactor on the group mapped back through
 * mapInverse. On success it refreshes the view or reports to the previous fragment and navigates
 * back; on failure it stops loading and shows the message. Subscriptions gathered in
 * composeCancellable are cancelled in unbind, so bind must run first.
 */
package com.lansalor.app.settings.faces.unknown.presenter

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
import com.lansalor.app.settings.faces.mapper.FaceItemModelMapper
import com.lansalor.app.settings.faces.mapper.SmartFaceGroupModelMapper
import com.lansalor.app.settings.faces.models.FaceItemModel
import com.lansalor.app.settings.faces.models.ImageUpdateModel
import com.lansalor.app.settings.faces.models.LabelUpdateModel
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel
import com.lansalor.app.settings.faces.unknown.EditUnknownFacesView
import com.lansalor.commonresources.R
import com.lansalor.devices.communication.device.api.DeviceAction

class EditUnknownFacesPresenter(
    private val face : UnknownSmartFaceGroupModel,
    private val smartFaceGroupModelMapper: SmartFaceGroupModelMapper,
    private val faceItemsModelMapper: FaceItemModelMapper
) : SettingsPresenter<EditUnknownFacesView>(),
    EditUnknownFacesView.OnDeleteLablesRequestListener,
    EditUnknownFacesView.OnDeleteFaceRequestListener,
    EditUnknownFacesView.OnSaveUnknownFaceListener {

    /**
     * Holds the cancellables returned by both event subscriptions so unbind can cancel them with
     * one call.
     */
    private var composeCancellable = ComposeCancellable()

    override fun bind(view: EditUnknownFacesView) {
        super.bind(view)

        view.setOnDeleteFaceRequestListener(this)
        view.setOnDeleteLablesRequestListener(this)
        view.setOnSaveUnknownFaceListener(this)

        // Runs after super.bind, so getView() inside the load already returns this view.
        loadSmartFaceWithImages(face)

        composeCancellable.add(
            GetSmartFacesCacheUpdateOnSseEventInteractor { updatedModel: LabelUpdateModel ->
                val model = GetInclusionTypeOfFacesGroupToUpdatedModelInteractor(
                    updatedModel,
                    smartFaceGroupModelMapper.mapInverse(face)
                ).invoke()

                // For a deletion event, FULLY means the whole group is gone, so the screen closes.
                // PARTIALLY means some items remain, so the group is reloaded. NONE is ignored.
                if (updatedModel.action == DeviceAction.Deleted) {
                    if (model == InclusionTypeOfGroupToUpdatedModel.FULLY) {
                        view.onBack()
                    } else if (model == InclusionTypeOfGroupToUpdatedModel.PARTIALLY) {
                        loadSmartFaceWithImages(face)
                    }
                }

                // For an Is event, any overlap, full or partial, triggers a reload. This check is
                // a separate if from the Deleted one, but one action can match only one of them.
                if (updatedModel.action == DeviceAction.Is && model != InclusionTypeOfGroupToUpdatedModel.NONE) {
                    loadSmartFaceWithImages(face)
                }
            }.invoke()
        )

        composeCancellable.add(
            GetSmartFacesImagesUpdateOnSseEventInteractor({ imageUpdateModel: ImageUpdateModel ->
                if (IsImageUpdateModelContainsFacesGroupInteractor(
                    imageUpdateModel,
                    smartFaceGroupModelMapper.mapInverse(face)
                ).invoke()
                ) {
                    loadSmartFaceWithImages(face)
                }
            }).invoke()
        )
    }

    /**
     * Every caller passes the constructor's face, so reloads always use the group as first given.
     * The result is mapped forward and cast to UnknownSmartFaceGroupModel, which throws
     * ClassCastException if the mapper returns another subtype.
     */
    private fun loadSmartFaceWithImages(face: UnknownSmartFaceGroupModel) {
        getView()?.startLoading()
        GetSmartFaceWithImagesInteractor(
            smartFaceGroupModelMapper.mapInverse(face), {
                getView()?.stopLoading()
                getView()?.setUnknownFace(
                    smartFaceGroupModelMapper.map(it) as UnknownSmartFaceGroupModel
                )
            }, { _, message ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(message, null)
            }
        ).invoke()
    }

    override fun onDeleteFace(face: SmartFaceGroupModel) {
        getView()?.startLoading()

        getView()?.startLoading()

        // Deletes the group handed over by the view, which need not be the constructor's face.
        // Success sends false and null to the previous fragment before closing the screen.
        DeleteSmartFaceInteractor(
            smartFaceGroupModelMapper.mapInverse(face), {
            }, {
                getView()?.sendMessageToPreviousFragment(false, null)
                getView()?.stopLoading()
                getView()?.onBack()
            }, { _, message ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(message, null)
            }
        ).invoke()
    }

    override fun onSaveUnknownFace(
        face: SmartFaceGroupModel,
        newName: String
    ) {
        getView()?.startLoading()
        getView()?.startLoading()

        // Success passes true and the new name to the previous fragment, then closes. An error
        // keeps the screen open and shows the message.
        UpdateSmartFaceNameInteractor(
            smartFaceGroupModelMapper.mapInverse(face), newName, {
                getView()?.sendMessageToPreviousFragment(true, newName)
                getView()?.stopLoading()
                getView()?.onBack()
            }, {
            }, { _, message ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(message, null)
            }
        ).invoke()
    }

    override fun onDeleteLabels(
        id: String,
        ownerId: String,
        faceItems: ArrayList<FaceItemModel>
    ) {
        getView()?.startLoading()

        // Builds the request from the constructor's face and the mapped items; the id and ownerId
        // arguments are not read. Success shows the returned group and a top notification in the
        // error color.
        DeleteFaceItemsInteractor(
            smartFaceGroupModelMapper.mapInverse(face), faceItemsModelMapper.mapInverse(faceItems), {
                getView()?.stopLoading()
                getView()?.setUnknownFace(
                    smartFaceGroupModelMapper.map(it) as UnknownSmartFaceGroupModel
                )
                // Falls back to a fixed color resource when the view can't resolve the attribute
                getView()?.showTopNotification(
                    getView()?.getColorIdFromAttr(R.attr.uiColorError) ?: R.color.arlo_red,
                    getString(R.string.a1e0997ff2c0c1e0f42a19bddd1400cfb)
                )
            }, { _, message ->
                getView()?.stopLoading()
                getView()?.showErrorMessage(message, null)
            }
        ).invoke()
    }

    override fun unbind() {
        // Cancels the subscriptions added in bind before the base class unbinds the view.
        composeCancellable.cancel()

        super.unbind()
    }
}
