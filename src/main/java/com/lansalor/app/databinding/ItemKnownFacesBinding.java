/*
 * Binds the known-faces list row: a linear layout root holding a name text view and an image view.
 * inflate builds the root and hands it to bind, which looks up both children by id. bind throws
 * with the name of the first absent child, so a returned binding never holds a null view.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class ItemKnownFacesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloTextView arloTextItemKnownFaceName;

    @NonNull
    public final ImageView imageItemKnownFaceImage;

    private ItemKnownFacesBinding(@NonNull LinearLayout rootView,
            @NonNull ArloTextView arloTextItemKnownFaceName,
            @NonNull ImageView imageItemKnownFaceImage) {
        this.rootView = rootView;
        this.arloTextItemKnownFaceName = arloTextItemKnownFaceName;
        this.imageItemKnownFaceImage = imageItemKnownFaceImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemKnownFacesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemKnownFacesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params from that
        // parent; when attachToParent is true, addView follows, and it needs a non-null parent.
        View root = inflater.inflate(R.layout.item_known_faces, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemKnownFacesBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump to the shared error path below, with id
        // still holding the id that was not found.
        missingId: {
            id = R.id.arlo_text_item_known_face_name;
            ArloTextView arloTextItemKnownFaceName = ViewBindings.findChildViewById(rootView, id);
            if (arloTextItemKnownFaceName == null) {
                break missingId;
            }

            id = R.id.image_item_known_face_image;
            ImageView imageItemKnownFaceImage = ViewBindings.findChildViewById(rootView, id);
            if (imageItemKnownFaceImage == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a LinearLayout.
            return new ItemKnownFacesBinding((LinearLayout) rootView, arloTextItemKnownFaceName,
                    imageItemKnownFaceImage);
        }
        // Example: if the name view is present but the image is not, id is
        // R.id.image_item_known_face_image, and its resource name in package:type/entry form goes
        // into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
