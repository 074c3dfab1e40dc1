/*
 * Binds the player header bar layout, a FrameLayout holding a smart actions image, a fullscreen
 * image, a streaming status bar and a timestamp text. Both inflate overloads inflate the layout
 * and pass the root to bind. bind resolves each child by id and creates the binding only when all
 * four resolve, so the public fields are never null on a returned instance. The first child not
 * found causes an exception naming its resource.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.player.stream.StreamingStatusBar;
import com.lansalor.ui.view.ArloTextView;

public final class PlayerHeaderBarBinding implements ViewBinding {
    @NonNull
    public final AppCompatImageView ivSmartActionsButton;

    @NonNull
    public final AppCompatImageView playerHeaderBarImageviewFullscreen;

    @NonNull
    public final StreamingStatusBar playerHeaderBarStreamingStatus;

    @NonNull
    public final ArloTextView playerHeaderBarTextviewTimestamp;

    /**
     * The FrameLayout at the top of the layout, returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    private PlayerHeaderBarBinding(@NonNull FrameLayout rootView,
            @NonNull AppCompatImageView ivSmartActionsButton,
            @NonNull AppCompatImageView playerHeaderBarImageviewFullscreen,
            @NonNull StreamingStatusBar playerHeaderBarStreamingStatus,
            @NonNull ArloTextView playerHeaderBarTextviewTimestamp) {
        this.rootView = rootView;
        this.ivSmartActionsButton = ivSmartActionsButton;
        this.playerHeaderBarImageviewFullscreen = playerHeaderBarImageviewFullscreen;
        this.playerHeaderBarStreamingStatus = playerHeaderBarStreamingStatus;
        this.playerHeaderBarTextviewTimestamp = playerHeaderBarTextviewTimestamp;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayerHeaderBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerHeaderBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params during inflation. The root is added below only
        // when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.player_header_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayerHeaderBarBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in this order: smart actions button, fullscreen image, streaming status,
        // timestamp. A null result breaks out of the block with id set to the view that was
        // missing.
        missingId: {
            id = R.id.ivSmartActionsButton;
            AppCompatImageView ivSmartActionsButton = ViewBindings.findChildViewById(rootView, id);
            if (ivSmartActionsButton == null) {
                break missingId;
            }

            id = R.id.player_header_bar_imageview_fullscreen;
            AppCompatImageView playerHeaderBarImageviewFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (playerHeaderBarImageviewFullscreen == null) {
                break missingId;
            }

            id = R.id.player_header_bar_streaming_status;
            StreamingStatusBar playerHeaderBarStreamingStatus = ViewBindings.findChildViewById(rootView, id);
            if (playerHeaderBarStreamingStatus == null) {
                break missingId;
            }

            id = R.id.player_header_bar_textview_timestamp;
            ArloTextView playerHeaderBarTextviewTimestamp = ViewBindings.findChildViewById(rootView, id);
            if (playerHeaderBarTextviewTimestamp == null) {
                break missingId;
            }

            // The root must be a FrameLayout; other root types throw ClassCastException at this
            // cast.
            return new PlayerHeaderBarBinding((FrameLayout) rootView, ivSmartActionsButton,
                    playerHeaderBarImageviewFullscreen, playerHeaderBarStreamingStatus,
                    playerHeaderBarTextviewTimestamp);
        }
        // Reached only after a break. For example, a layout lacking
        // player_header_bar_streaming_status leaves id at that constant after two successful
        // lookups, and its name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
