/*
 * Defines the contract between a known-faces screen and whatever drives it. The driver pushes
 * known and unknown face groups and the identify-known-faces switch state into the view, and
 * registers listeners through which the view reports user actions back. It also asks the view to
 * open edit screens or to show errors and notifications. The nested single-method interfaces are
 * the callback types those setters take.
 */
package com.lansalor.app.settings.faces.main;

import com.lansalor.app.settings.faces.base.BaseFaceView;
import com.lansalor.app.settings.faces.models.KnownSmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.SmartFaceGroupModel;
import com.lansalor.app.settings.faces.models.UnknownSmartFaceGroupModel;

import java.util.List;

public interface KnownFacesView extends BaseFaceView {

    void setKnownFaces(List<KnownSmartFaceGroupModel> items);

    void setUnknownFaces(List<UnknownSmartFaceGroupModel> items);

    void setIdentifyKnownFace(boolean checked);

    void setOnUnknownFaceCheckListener(OnUnknownFaceCheckListener listener);

    void setOnKnownFaceCheckListener(OnKnownFaceCheckListener listener);

    void setOnIdentifyKnownFacesCheckChangeListener(OnIdentifyKnownFacesCheckChangeListener listener);

    void setOnDeleteFaceRequestListener(OnDeleteFaceRequestListener listener);

    /**
     * Redeclared from BaseFaceView with the same signature, so implementers see it among this
     * screen's own methods.
     */
    @Override
    void showTopNotification(int backgroundResId, String message);

    void startEditKnownFacesScreen(KnownSmartFaceGroupModel item);

    void startEditUnknownFacesScreen(UnknownSmartFaceGroupModel item);

    void showErrorMessage(String description, Throwable error);

    interface OnIdentifyKnownFacesCheckChangeListener {

        void onCheckChange(boolean checked);
    }

    interface OnKnownFaceCheckListener {

        void onKnownFaceChecked(KnownSmartFaceGroupModel item);
    }

    interface OnUnknownFaceCheckListener {

        void onUnknownFaceChecked(UnknownSmartFaceGroupModel item);
    }

    interface OnDeleteFaceRequestListener {

        void onDeleteFace(SmartFaceGroupModel item);
    }
}
