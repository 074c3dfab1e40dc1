/*
 * Binds the mode_wizard_emails layout to typed fields: a toolbar, an add image, an inner
 * LinearLayout, an EditTextVerified input and an error text view, all under a LinearLayout root.
 * The inflate overloads create the view tree and delegate to bind. bind resolves each child by id
 * in a fixed sequence and stops at the first gap. It then either returns a fully populated holder
 * or throws a NullPointerException naming the missing id.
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
import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardEmailsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    @NonNull
    public final ImageView modeWizardEmailsAddImage;

    /**
     * A second LinearLayout below the root, distinct from rootView; it is located by its own id,
     * while rootView comes from casting the view passed to bind.
     */
    @NonNull
    public final LinearLayout modeWizardEmailsAutolabelLayout;

    @NonNull
    public final EditTextVerified modeWizardEmailsEdittext;

    @NonNull
    public final ArloTextView modeWizardEmailsErrorText;

    /**
     * Private constructor; bind is the only caller and supplies views it has already null-checked.
     */
    private ModeWizardEmailsBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar, @NonNull ImageView modeWizardEmailsAddImage,
            @NonNull LinearLayout modeWizardEmailsAutolabelLayout,
            @NonNull EditTextVerified modeWizardEmailsEdittext,
            @NonNull ArloTextView modeWizardEmailsErrorText) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.modeWizardEmailsAddImage = modeWizardEmailsAddImage;
        this.modeWizardEmailsAutolabelLayout = modeWizardEmailsAutolabelLayout;
        this.modeWizardEmailsEdittext = modeWizardEmailsEdittext;
        this.modeWizardEmailsErrorText = modeWizardEmailsErrorText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardEmailsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no layout params from a container and no attachment; the caller adds
        // getRoot to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardEmailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false; when attaching is wanted it is done by addView
        // below, so bind always receives the layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.mode_wizard_emails, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModeWizardEmailsBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            // Each id assignment comes before its lookup so that, on a break, id names exactly the
            // view that failed.
            id = R.id.mode_wizard_emails_add_image;
            ImageView modeWizardEmailsAddImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardEmailsAddImage == null) {
                break missingId;
            }

            id = R.id.mode_wizard_emails_autolabel_layout;
            LinearLayout modeWizardEmailsAutolabelLayout = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardEmailsAutolabelLayout == null) {
                break missingId;
            }

            id = R.id.mode_wizard_emails_edittext;
            EditTextVerified modeWizardEmailsEdittext = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardEmailsEdittext == null) {
                break missingId;
            }

            id = R.id.mode_wizard_emails_error_text;
            ArloTextView modeWizardEmailsErrorText = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardEmailsErrorText == null) {
                break missingId;
            }

            // rootView must be a LinearLayout for this cast to succeed; otherwise a
            // ClassCastException is thrown instead of the missing-view message.
            return new ModeWizardEmailsBinding((LinearLayout) rootView, arloToolbar,
                    modeWizardEmailsAddImage, modeWizardEmailsAutolabelLayout,
                    modeWizardEmailsEdittext, modeWizardEmailsErrorText);
        }
        // Example: if the edit text is absent while the toolbar, add image and inner layout are
        // present, id equals R.id.mode_wizard_emails_edittext, the error text is never searched,
        // and the message carries that id's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
