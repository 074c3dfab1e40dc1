/*
 * Defines the contract between the unknown-face edit screen and its presenter. The presenter
 * supplies the model and error messages, and registers three callbacks for forgetting the group,
 * removing labels and saving it as a known face.
 */
package com.lansalor.app.settings.faces.unknown;

import com.lansalor.app.settings.faces.base.BaseFaceView;
import com.lansalor.app.settings.faces.models.FaceItemModel;
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel;

import java.util.ArrayList;

public interface EditUnknownFacesView extends BaseFaceView {
    void setUnknownFace(UnknownSmartFaceGroupModel model);

    void setOnDeleteLablesRequestListener(OnDeleteLablesRequestListener requestListener);

    void setOnDeleteFaceRequestListener(OnDeleteFaceRequestListener requestListener);

    void setOnSaveUnknownFaceListener(OnSaveUnknownFaceListener requestListener);

    void showErrorMessage(String message, Throwable error);

    /**
     * In the fragment, true passes itemCaption as the new known-face name, and false passes the
     * group's id for deletion.
     */
    void sendMessageToPreviousFragment(boolean oK, String itemCaption);

    @Override
    void showTopNotification(int notificationType, String message);

    interface OnDeleteLablesRequestListener {
        void onDeleteLabels(
                String smartFaceId,
                String ownerId,
                ArrayList<FaceItemModel> items);
    }

    interface OnDeleteFaceRequestListener {
        void onDeleteFace(SmartFaceGroupModel model);
    }

    interface OnSaveUnknownFaceListener {
        void onSaveUnknownFace(SmartFaceGroupModel model, String name);
    }
}
