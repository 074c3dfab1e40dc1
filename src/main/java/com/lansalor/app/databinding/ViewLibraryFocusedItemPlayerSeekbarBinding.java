/*
 * Gives typed access to a playback seek bar and the two text labels beside it, held in a
 * ConstraintLayout root. Either inflate overload produces a detached root, optionally adds it to a
 * parent and passes it to bind. bind looks up seekBarPlayback, textViewCurrent and
 * textViewDuration in that order and throws on the first one absent. Callers then work with the
 * seek bar and labels through the public final fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

/**
 * A view binding class for the layout file {@code view_library_focused_item_player_seekbar.xml}.
 */
public final class ViewLibraryFocusedItemPlayerSeekbarBinding implements ViewBinding {

    /**
     * Returned by getRoot; bind casts the incoming view to ConstraintLayout, so the layout's root
     * must be that type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The view with the {@code seekBarPlayback} identifier.
     */
    @NonNull
    public final AppCompatSeekBar seekBarPlayback;

    /**
     * The view with the {@code textViewCurrent} identifier.
     */
    @NonNull
    public final ArloTextView textViewCurrent;

    /**
     * The view with the {@code textViewDuration} identifier.
     */
    @NonNull
    public final ArloTextView textViewDuration;

    /**
     * Private, so bind is the only creator, and bind passes only views it has found non-null.
     */
    private ViewLibraryFocusedItemPlayerSeekbarBinding(@NonNull ConstraintLayout rootView,
                                                       @NonNull AppCompatSeekBar seekBarPlayback,
                                                       @NonNull ArloTextView textViewCurrent,
                                                       @NonNull ArloTextView textViewDuration) {
        this.rootView = rootView;
        this.seekBarPlayback = seekBarPlayback;
        this.textViewCurrent = textViewCurrent;
        this.textViewDuration = textViewDuration;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates {@link ViewLibraryFocusedItemPlayerSeekbarBinding} from {@link LayoutInflater}
     */
    @NonNull
    public static ViewLibraryFocusedItemPlayerSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the caller receives a detached root
        // without parent layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates {@link ViewLibraryFocusedItemPlayerSeekbarBinding} from {@link LayoutInflater} and parent
     * {@link ViewGroup}.
     */
    @NonNull
    public static ViewLibraryFocusedItemPlayerSeekbarBinding inflate(@NonNull LayoutInflater inflater,
                                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so root is always the layout's own ConstraintLayout. A
        // non-null parent is required when attachToParent is true, since addView is then called on
        // it.
        View root = inflater.inflate(R.layout.view_library_focused_item_player_seekbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} to its backing {@link ViewLibraryFocusedItemPlayerSeekbarBinding}.
     */
    @NonNull
    public static ViewLibraryFocusedItemPlayerSeekbarBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // A break here skips the return and falls to the throw with id naming the failed lookup.
        // Example: if textViewCurrent is missing, seekBarPlayback was found, id holds
        // R.id.textViewCurrent, and textViewDuration is never checked.
        missingId:
        {
            id = R.id.seekBarPlayback;
            AppCompatSeekBar seekBarPlayback = ViewBindings.findChildViewById(rootView, id);
            if (seekBarPlayback == null) {
                break missingId;
            }

            id = R.id.textViewCurrent;
            ArloTextView textViewCurrent = ViewBindings.findChildViewById(rootView, id);
            if (textViewCurrent == null) {
                break missingId;
            }

            id = R.id.textViewDuration;
            ArloTextView textViewDuration = ViewBindings.findChildViewById(rootView, id);
            if (textViewDuration == null) {
                break missingId;
            }

            // The root cast happens only after all three lookups succeed, so a missing child is
            // always reported first.
            return new ViewLibraryFocusedItemPlayerSeekbarBinding((ConstraintLayout) rootView, seekBarPlayback,
                    textViewCurrent, textViewDuration);
        }
        // Reached only after a break; the message carries the resource name, for example
        // package:id/textViewCurrent, rather than a raw int.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
