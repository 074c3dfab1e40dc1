/*
 * Holds a LinearLayout inflated from the sound_player_playlist_item layout, with direct references
 * to its six required children: three ImageViews and three ArloTextViews. Both inflate overloads
 * build the view tree and then pass its root to bind. bind is the one place where children are
 * looked up and checked. An instance is only created once every child is found, so no field is
 * null after construction.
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

public final class SoundPlayerPlaylistItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView playlistItemDeleteCheckbox;

  @NonNull
  public final ArloTextView playlistItemDuration;

  @NonNull
  public final ImageView playlistItemOrder;

  @NonNull
  public final ImageView playlistItemPlayPause;

  @NonNull
  public final ArloTextView playlistItemTitle;

  @NonNull
  public final ArloTextView playlistItemType;

  /**
   * Private, so bind is the only route to an instance, and the non-null guarantee on each field
   * rests on its checks.
   */
  private SoundPlayerPlaylistItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView playlistItemDeleteCheckbox, @NonNull ArloTextView playlistItemDuration,
      @NonNull ImageView playlistItemOrder, @NonNull ImageView playlistItemPlayPause,
      @NonNull ArloTextView playlistItemTitle, @NonNull ArloTextView playlistItemType) {
    this.rootView = rootView;
    this.playlistItemDeleteCheckbox = playlistItemDeleteCheckbox;
    this.playlistItemDuration = playlistItemDuration;
    this.playlistItemOrder = playlistItemOrder;
    this.playlistItemPlayPause = playlistItemPlayPause;
    this.playlistItemTitle = playlistItemTitle;
    this.playlistItemType = playlistItemType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerPlaylistItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the caller
    // must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerPlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. parent is passed only so the inflater can make
    // layout params that suit it for the root; attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.sound_player_playlist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerPlaylistItemBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it.
    int id;
    // Falling out of this block instead of returning leaves id holding the lookup that failed.
    // Example: if playlist_item_duration is absent, the checkbox lookup passes, id becomes
    // R.id.playlist_item_duration, the null check breaks out, and the message names that id.
    missingId: {
      id = R.id.playlist_item_delete_checkbox;
      ImageView playlistItemDeleteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemDeleteCheckbox == null) {
        break missingId;
      }

      id = R.id.playlist_item_duration;
      ArloTextView playlistItemDuration = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemDuration == null) {
        break missingId;
      }

      id = R.id.playlist_item_order;
      ImageView playlistItemOrder = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemOrder == null) {
        break missingId;
      }

      id = R.id.playlist_item_play_pause;
      ImageView playlistItemPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemPlayPause == null) {
        break missingId;
      }

      id = R.id.playlist_item_title;
      ArloTextView playlistItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemTitle == null) {
        break missingId;
      }

      id = R.id.playlist_item_type;
      ArloTextView playlistItemType = ViewBindings.findChildViewById(rootView, id);
      if (playlistItemType == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a root of another type throws ClassCastException here even
      // when every child was found.
      return new SoundPlayerPlaylistItemBinding((LinearLayout) rootView, playlistItemDeleteCheckbox,
          playlistItemDuration, playlistItemOrder, playlistItemPlayPause, playlistItemTitle,
          playlistItemType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
