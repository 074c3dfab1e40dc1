/*
 * Declares what the edit screen for one known face must offer: setters that push in the face group
 * model and its image URL, an error display, and four registration methods for callbacks. User
 * requests are reported only through the listeners registered here: rename, delete chosen face
 * items, delete the whole face, and upload an image for a face id.
 */
package com.lansalor.app.settings.faces.known;

import com.lansalor.app.settings.faces.base.BaseFaceView;
import com.lansalor.app.settings.faces.models.FaceItemModel;
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel;

import java.util.ArrayList;

/**
 *
 * <p>
 *     The interface of the edit known faces screen
 * </p>
 */
public interface EditKnownFacesView extends BaseFaceView {

    void setKnownFace(KnownSmartFaceGroupModel knownFaceGroupModel);
    void setFaceImage(String imageUrl);

    /**
     * Either argument may carry the detail to show to the user.
     */
    void showErrorMessage(String errorMessage, Throwable throwable);

    void setOnUpdateKnownFaceNameListener(OnUpdateKnownFaceNameListener onUpdateKnownFaceNameListener);
    void setOnDeleteFaceItemsRequestListener(OnDeleteFaceItemsRequestListener onDeleteFaceItemsRequestListener);
    void setOnDeleteFaceRequestListener(OnDeleteFaceRequestListener onDeleteFaceRequestListener);
    void setOnFaceImageUploadRequestListener(OnFaceImageUploadRequestListener onFaceImageUploadRequestListener);

    interface OnUpdateKnownFaceNameListener {
        void onUpdateKnownFaceName(KnownSmartFaceGroupModel model, String name);
    }

    /**
     * Receives the owning group along with the chosen items, so the receiver knows which group
     * they belong to.
     */
    interface OnDeleteFaceItemsRequestListener {
        void onDeleteFaceItems(SmartFaceGroupModel smartFaceGroupModel, ArrayList<FaceItemModel> faceItemModelList);
    }

    interface OnDeleteFaceRequestListener {
        void onDeleteFace(SmartFaceGroupModel smartFaceGroupModel);
    }

    interface OnFaceImageUploadRequestListener {
        void onFaceImageUploadRequested(String faceId);
    }

}
