/*
 * Binds the modal notification layout without giving it a separate root: inflate adds the layout
 * into a parent the caller supplies and then binds that parent, so getRoot returns the caller's
 * own ViewGroup. bind collects the body, icon, two buttons, progress bar and title in a fixed
 * order. It throws an exception naming the first id that is missing. The fields are final and set
 * once, so a binding holds the views that were present when bind ran.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the layout file {@code video_view_layout_modal_notification.xml}.
 */
public final class VideoViewLayoutModalNotificationBinding implements ViewBinding {

    /**
     * Typed as a plain View because it is whatever view was passed to bind (the parent, when
     * coming from inflate); no cast is applied to it.
     */
    @NonNull
    private final View rootView;

    /**
     * The view with the {@code modal_notification_body} identifier.
     */
    @NonNull
    public final ArloTextView modalNotificationBody;

    /**
     * The view with the {@code modal_notification_icon} identifier.
     */
    @NonNull
    public final AppCompatImageView modalNotificationIcon;

    /**
     * The view with the {@code modal_notification_primary_stroke_button} identifier.
     */
    @NonNull
    public final AppCompatButton modalNotificationPrimaryStrokeButton;

    /**
     * The view with the {@code modal_notification_progress_bar} identifier.
     */
    @NonNull
    public final ProgressBar modalNotificationProgressBar;

    /**
     * The view with the {@code modal_notification_secondary_button} identifier.
     */
    @NonNull
    public final AppCompatButton modalNotificationSecondaryButton;

    /**
     * The view with the {@code modal_notification_title} identifier.
     */
    @NonNull
    public final ArloTextView modalNotificationTitle;

    /**
     * Private; bind is the only caller and passes only views it has found non-null.
     */
    private VideoViewLayoutModalNotificationBinding(@NonNull View rootView,
                                                    @NonNull ArloTextView modalNotificationBody,
                                                    @NonNull AppCompatImageView modalNotificationIcon,
                                                    @NonNull AppCompatButton modalNotificationPrimaryStrokeButton,
                                                    @NonNull ProgressBar modalNotificationProgressBar,
                                                    @NonNull AppCompatButton modalNotificationSecondaryButton,
                                                    @NonNull ArloTextView modalNotificationTitle) {
        this.rootView = rootView;
        this.modalNotificationBody = modalNotificationBody;
        this.modalNotificationIcon = modalNotificationIcon;
        this.modalNotificationPrimaryStrokeButton = modalNotificationPrimaryStrokeButton;
        this.modalNotificationProgressBar = modalNotificationProgressBar;
        this.modalNotificationSecondaryButton = modalNotificationSecondaryButton;
        this.modalNotificationTitle = modalNotificationTitle;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link VideoViewLayoutModalNotificationBinding} from {@link LayoutInflater} and parent {@link ViewGroup}.
     */
    @NonNull
    public static VideoViewLayoutModalNotificationBinding inflate(@NonNull LayoutInflater inflater,
                                                                  @NonNull ViewGroup parent) {
        // The @NonNull annotation is not enforced at runtime, so this check turns a null parent
        // into an immediate NullPointerException with message parent instead of a failure later
        // on.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Because parent is non-null, this two-argument inflate attaches the inflated content to
        // parent. There is no unattached overload, so this layout can only be created inside an
        // existing ViewGroup.
        inflater.inflate(R.layout.video_view_layout_modal_notification, parent);
        // bind receives parent rather than the inflater's result, so lookups search under parent
        // and the returned binding's root is the parent itself.
        return bind(parent);
    }

    /**
     * Binds the {@link View} to its backing {@link VideoViewLayoutModalNotificationBinding}.
     */
    @NonNull
    public static VideoViewLayoutModalNotificationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // Six lookups run in field order, and the first null jumps past the return to the throw.
        // Example: if modal_notification_progress_bar is missing, the body, icon and primary
        // stroke button were found, id holds R.id.modal_notification_progress_bar, and the
        // secondary button and title are never looked up.
        missingId:
        {
            id = R.id.modal_notification_body;
            ArloTextView modalNotificationBody = ViewBindings.findChildViewById(rootView, id);
            if (modalNotificationBody == null) {
                break missingId;
            }

            id = R.id.modal_notification_icon;
            AppCompatImageView modalNotificationIcon = ViewBindings.findChildViewById(rootView, id);
            if (modalNotificationIcon == null) {
                break missingId;
            }

            id = R.id.modal_notification_primary_stroke_button;
            // findChildViewById is generic, so the declared variable type decides the cast. A view
            // that has this id but a different class fails here with ClassCastException rather
            // than taking the missing-id path.
            AppCompatButton modalNotificationPrimaryStrokeButton = ViewBindings.findChildViewById(rootView, id);
            if (modalNotificationPrimaryStrokeButton == null) {
                break missingId;
            }

            id = R.id.modal_notification_progress_bar;
            ProgressBar modalNotificationProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (modalNotificationProgressBar == null) {
                break missingId;
            }

            id = R.id.modal_notification_secondary_button;
            AppCompatButton modalNotificationSecondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (modalNotificationSecondaryButton == null) {
                break missingId;
            }

            id = R.id.modal_notification_title;
            ArloTextView modalNotificationTitle = ViewBindings.findChildViewById(rootView, id);
            if (modalNotificationTitle == null) {
                break missingId;
            }

            // rootView is passed through without a cast, so any View type is accepted as the root
            // of this binding.
            return new VideoViewLayoutModalNotificationBinding(rootView, modalNotificationBody, modalNotificationIcon,
                    modalNotificationPrimaryStrokeButton, modalNotificationProgressBar,
                    modalNotificationSecondaryButton, modalNotificationTitle);
        }
        // Reached only after a break. The message ends with the resource name, for example
        // package:id/modal_notification_progress_bar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
