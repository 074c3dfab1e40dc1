/*
 * Gives typed access to the mode_wizard_audio layout: a toolbar, a sensitivity seek bar with a
 * higher and a lower image, a restore-defaults button and a sensitivity text view, all inside a
 * LinearLayout root. Callers either inflate the layout through one of the inflate overloads or
 * hand an existing root to bind. Either way, bind checks each of the six children in a fixed
 * order. It builds the holder only if all six are present, and otherwise throws with the resource
 * name of the first absent one.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

public final class ModeWizardAudioBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ArloToolbar arloToolbar;

    /**
     * Found by the id audioSensitivitySeekBar, which is camel case unlike the snake_case image
     * ids, so a rename in the layout must keep this exact spelling.
     */
    @NonNull
    public final AppCompatSeekBar audioSensitivitySeekBar;

    @NonNull
    public final ImageView modeWizardAudioHigherImage;

    @NonNull
    public final ImageView modeWizardAudioLowerImage;

    @NonNull
    public final ArloButton restoreDefaultsButton;

    @NonNull
    public final ArloTextView sensitivityText;

    /**
     * Only bind calls this, so every argument has already been checked as non-null.
     */
    private ModeWizardAudioBinding(@NonNull LinearLayout rootView,
            @NonNull ArloToolbar arloToolbar, @NonNull AppCompatSeekBar audioSensitivitySeekBar,
            @NonNull ImageView modeWizardAudioHigherImage,
            @NonNull ImageView modeWizardAudioLowerImage, @NonNull ArloButton restoreDefaultsButton,
            @NonNull ArloTextView sensitivityText) {
        this.rootView = rootView;
        this.arloToolbar = arloToolbar;
        this.audioSensitivitySeekBar = audioSensitivitySeekBar;
        this.modeWizardAudioHigherImage = modeWizardAudioHigherImage;
        this.modeWizardAudioLowerImage = modeWizardAudioLowerImage;
        this.restoreDefaultsButton = restoreDefaultsButton;
        this.sensitivityText = sensitivityText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModeWizardAudioBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for a root with no container: no parent layout params are applied and nothing
        // is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModeWizardAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater size the root's layout params for that
        // parent without adding it; attaching happens below only on request.
        View root = inflater.inflate(R.layout.mode_wizard_audio, parent, false);
        if (attachToParent) {
            // addView is called on parent without a null check, so attachToParent true requires a
            // real parent.
            parent.addView(root);
        }
        // Both inflate paths end in bind, so a layout missing any of the six ids fails here as
        // well.
        return bind(root);
    }

    @NonNull
    public static ModeWizardAudioBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.arlo_toolbar;
            ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
            if (arloToolbar == null) {
                break missingId;
            }

            // Lookups run in the same order as the constructor parameters, and this order decides
            // which id is reported when more than one is missing.
            id = R.id.audioSensitivitySeekBar;
            AppCompatSeekBar audioSensitivitySeekBar = ViewBindings.findChildViewById(rootView, id);
            if (audioSensitivitySeekBar == null) {
                break missingId;
            }

            id = R.id.mode_wizard_audio_higher_image;
            ImageView modeWizardAudioHigherImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardAudioHigherImage == null) {
                break missingId;
            }

            id = R.id.mode_wizard_audio_lower_image;
            ImageView modeWizardAudioLowerImage = ViewBindings.findChildViewById(rootView, id);
            if (modeWizardAudioLowerImage == null) {
                break missingId;
            }

            id = R.id.restoreDefaultsButton;
            ArloButton restoreDefaultsButton = ViewBindings.findChildViewById(rootView, id);
            if (restoreDefaultsButton == null) {
                break missingId;
            }

            id = R.id.sensitivityText;
            ArloTextView sensitivityText = ViewBindings.findChildViewById(rootView, id);
            if (sensitivityText == null) {
                break missingId;
            }

            // Casting the root ties this binding to a LinearLayout root; a different root type
            // throws ClassCastException here.
            return new ModeWizardAudioBinding((LinearLayout) rootView, arloToolbar,
                    audioSensitivitySeekBar, modeWizardAudioHigherImage, modeWizardAudioLowerImage,
                    restoreDefaultsButton, sensitivityText);
        }
        // Example: with the seek bar and both images present but restoreDefaultsButton absent, the
        // block exits with id set to R.id.restoreDefaultsButton, sensitivityText is never
        // searched, and getResourceName turns that id into its package:type/entry form for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
