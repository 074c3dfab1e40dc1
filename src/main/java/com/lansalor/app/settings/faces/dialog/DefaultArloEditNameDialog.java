/*
 * Shows a dialog with a face image, a title, a body text and a name field prefilled from a
 * SmartFaceModel, and reports confirm or cancel to a DialogActionListener. Subclasses give the two
 * strings and the rule in validateInput, which runs on the trimmed text after each edit to enable
 * or disable confirm. The image loads through the supplied Glide RequestManager from the model's
 * best image URL. This fragment is the request listener, so the progress bar hides on success or
 * failure.
 */
package com.lansalor.app.settings.faces.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lansalor.app.R;
import com.lansalor.app.settings.faces.models.FaceItemModel;
import com.lansalor.app.settings.faces.models.SmartFaceModel;
import com.lansalor.app.setup.EditTextVerified;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.utils.SimpleTextWatcher;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

/**
 * Dialog for entering or changing a face name; setSmartFace and setGlide must both be called
 * before the view is created, since onCreateView dereferences both without null checks. An
 * instance the system recreates (rotation, process restore) has neither and closes itself.
 */
public abstract class DefaultArloEditNameDialog extends DialogFragment implements View.OnClickListener, RequestListener<Drawable> {

    private EditTextVerified name;
    private ProgressBar loading;
    /**
     * Optional; every callback site checks it for null, so a dialog with no listener still closes
     * on confirm or cancel.
     */
    private DialogActionListener listener;
    private RequestManager glide;
    private SmartFaceModel smartFace;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (smartFace == null || glide == null) {
            // Turning off showsDialog stops the fragment from building its own dialog window;
            // dismissAllowingStateLoss permits the removal even after state was saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated with a null root, so the layout is not measured against a parent here; the
        // DialogFragment places the view in its dialog.
        View dialogView = inflater.inflate(R.layout.dialog_face_edit_name, null);

        View cancel = dialogView.findViewById(R.id.image_dialog_cancel);
        cancel.setOnClickListener(this);

        ArloButton confirm = dialogView.findViewById(R.id.arlo_button_dialog_confirm);
        confirm.setOnClickListener(this);
        confirm.setTypeface(AppTypeface.MEDIUM);

        ArloTextView titleText = dialogView.findViewById(R.id.arlo_text_dialog_title);
        titleText.setText(getTitleResource());

        ArloTextView bodyText = dialogView.findViewById(R.id.arlo_text_dialog_text);
        bodyText.setText(getTextResource());

        name = dialogView.findViewById(R.id.edit_text_dialog_name);
        smartFace.getSmartFaceName();
        // An empty name leaves the field blank. The text is set before the watcher is attached, so
        // this prefill does not run validateInput.
        if (smartFace.getSmartFaceName().length() > 0) {
            name.setText(smartFace.getSmartFaceName());
        }

        name.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed so a name of only spaces counts as empty for the subclasses' isEmpty
                // check; e.g. "  " becomes "" and confirm is disabled.
                String value = s.toString().trim();
                boolean validated = validateInput(value);
                confirm.setEnabled(validated);
            }
        });

        ImageView faceImage = dialogView.findViewById(R.id.image_dialog_face_image);
        // Clips the image to the view's outline, so a rounded background shape on the view also
        // rounds the picture.
        faceImage.setClipToOutline(true);

        loading = dialogView.findViewById(R.id.progress_dialog_loading);

        String imageLink = getImageLink(smartFace);
        if (imageLink != null) {
            glide.load(imageLink)
                    .listener(this)
                    .apply(new RequestOptions().error(R.drawable.ic_broken_image_gray))
                    .into(faceImage);
        } else {
            // Clearing cancels any earlier Glide request on this view, so a late result cannot
            // overwrite the drawable set next; the spinner is not hidden on this path.
            glide.clear(faceImage);
            faceImage.setImageResource(R.drawable.ic_broken_image_gray);
        }

        return dialogView;
    }

    /**
     * Returns the best image's URL, or null when the model has no best image; the URL itself may
     * still be null.
     */
    private String getImageLink(SmartFaceModel smartFace) {
        FaceItemModel bestImage = smartFace.getBestImage();
        if (bestImage != null) {
            return bestImage.getImageUrl();
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arlo_button_dialog_confirm:
                if (listener != null) {
                    // Sends the raw field text, not the trimmed value that was validated, so
                    // leading or trailing spaces reach the listener.
                    listener.onModifyName(name.getText().toString(), smartFace.getSmartFaceId(), smartFace.getOwnerId());
                }
                dismiss();
                break;
            case R.id.image_dialog_cancel:
                if (listener != null) {
                    // A back press or outside touch reaches the listener through onCancel instead.
                    // dismiss() from this button does not trigger onCancel, so the listener hears
                    // one cancel.
                    listener.onDialogCancel();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onDialogCancel();
        }
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    abstract String getTextResource();

    abstract String getTitleResource();

    /**
     * The default accepts any text, including empty; both subclasses shown override it to require
     * a non-empty trimmed name.
     */
    protected boolean validateInput(String value) {
        return true;
    }

    public void setGlide(RequestManager glide) {
        this.glide = glide;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Returning false lets Glide still put the error drawable set in onCreateView into the
        // view.
        loading.setVisibility(View.GONE);
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Returning false lets Glide set the loaded drawable into the ImageView as usual.
        loading.setVisibility(View.GONE);
        return false;
    }

    public void setSmartFace(SmartFaceModel smartFace) {
        this.smartFace = smartFace;
    }

    /**
     * faceId and ownerId come from the SmartFaceModel passed to setSmartFace.
     */
    public interface DialogActionListener {
        void onModifyName(String name, String faceId, String ownerId);

        void onDialogCancel();
    }
}
