/*
 * Holds a RelativeLayout inflated from the sound_player_playlist_settings layout, with references
 * to its six required children: a DynamicListView, three ArloFloatingButtons, a plain View and an
 * ArloTextView. The inflate overloads create the tree and hand its root to bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all are present. The first
 * absent child stops the search and is reported by its resource name in a NullPointerException, so
 * later children are not looked up once one is missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.listviewdraggable.DynamicListView;
import com.lansalor.app.widget.ArloFloatingButton;
import com.lansalor.ui.view.ArloTextView;

public final class SoundPlayerPlaylistSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DynamicListView settingsList;

  @NonNull
  public final ArloFloatingButton soundPlayerSettingsAddButton;

  @NonNull
  public final View soundPlayerSettingsFabContainer;

  @NonNull
  public final ArloFloatingButton soundPlayerSettingsLibraryButton;

  @NonNull
  public final ArloFloatingButton soundPlayerSettingsRecordButton;

  @NonNull
  public final ArloTextView soundPlayerSettingsStorageText;

  /**
   * Only bind calls this, after checking every argument against null.
   */
  private SoundPlayerPlaylistSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull DynamicListView settingsList,
      @NonNull ArloFloatingButton soundPlayerSettingsAddButton,
      @NonNull View soundPlayerSettingsFabContainer,
      @NonNull ArloFloatingButton soundPlayerSettingsLibraryButton,
      @NonNull ArloFloatingButton soundPlayerSettingsRecordButton,
      @NonNull ArloTextView soundPlayerSettingsStorageText) {
    this.rootView = rootView;
    this.settingsList = settingsList;
    this.soundPlayerSettingsAddButton = soundPlayerSettingsAddButton;
    this.soundPlayerSettingsFabContainer = soundPlayerSettingsFabContainer;
    this.soundPlayerSettingsLibraryButton = soundPlayerSettingsLibraryButton;
    this.soundPlayerSettingsRecordButton = soundPlayerSettingsRecordButton;
    this.soundPlayerSettingsStorageText = soundPlayerSettingsStorageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerPlaylistSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching; the caller then places
    // getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerPlaylistSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. Passing parent only lets the inflater give the root layout
    // params suited to that container, and the root is added to it below when requested.
    View root = inflater.inflate(R.layout.sound_player_playlist_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerPlaylistSettingsBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id to report it.
    int id;
    // Example: if settings_list and the add button are found but the fab container is not, id is
    // R.id.sound_player_settings_fab_container when the block is left, and the library and record
    // buttons are never searched for.
    missingId: {
      id = R.id.settings_list;
      DynamicListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.sound_player_settings_add_button;
      ArloFloatingButton soundPlayerSettingsAddButton = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSettingsAddButton == null) {
        break missingId;
      }

      id = R.id.sound_player_settings_fab_container;
      // Typed as View, so this lookup succeeds for any kind of view that carries this id.
      View soundPlayerSettingsFabContainer = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSettingsFabContainer == null) {
        break missingId;
      }

      id = R.id.sound_player_settings_library_button;
      ArloFloatingButton soundPlayerSettingsLibraryButton = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSettingsLibraryButton == null) {
        break missingId;
      }

      id = R.id.sound_player_settings_record_button;
      ArloFloatingButton soundPlayerSettingsRecordButton = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSettingsRecordButton == null) {
        break missingId;
      }

      id = R.id.sound_player_settings_storage_text;
      ArloTextView soundPlayerSettingsStorageText = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSettingsStorageText == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type fails here with
      // ClassCastException.
      return new SoundPlayerPlaylistSettingsBinding((RelativeLayout) rootView, settingsList,
          soundPlayerSettingsAddButton, soundPlayerSettingsFabContainer,
          soundPlayerSettingsLibraryButton, soundPlayerSettingsRecordButton,
          soundPlayerSettingsStorageText);
    }
    // Turns the failing numeric id into its full resource name, of the form package:type/entry, so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
