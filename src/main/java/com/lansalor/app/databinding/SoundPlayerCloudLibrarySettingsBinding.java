/*
 * Binds the cloud library settings layout, a RelativeLayout root holding a filter RecyclerView, a
 * progress bar, a settings list inside a nested scroll view arrangement, and a storage text view.
 * The inflate overloads inflate this layout and hand the root to bind. bind can also be called
 * directly on a root that was inflated elsewhere. Each of the five children is found by id in a
 * fixed order, and the binding is built only if all exist. Otherwise bind throws with the resource
 * name of the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;

/**
 * Fields are final and set once by the private constructor, so callers get instances only through
 * bind or inflate.
 */
public final class SoundPlayerCloudLibrarySettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView cloudLibraryFilterRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AutoHeightListView settingsList;

  @NonNull
  public final NestedScrollView settingsScrollview;

  @NonNull
  public final ArloTextView soundPlayerSettingsStorageText;

  private SoundPlayerCloudLibrarySettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView cloudLibraryFilterRecyclerView, @NonNull ProgressBar progressBar,
      @NonNull AutoHeightListView settingsList, @NonNull NestedScrollView settingsScrollview,
      @NonNull ArloTextView soundPlayerSettingsStorageText) {
    this.rootView = rootView;
    this.cloudLibraryFilterRecyclerView = cloudLibraryFilterRecyclerView;
    this.progressBar = progressBar;
    this.settingsList = settingsList;
    this.settingsScrollview = settingsScrollview;
    this.soundPlayerSettingsStorageText = soundPlayerSettingsStorageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoundPlayerCloudLibrarySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container-derived layout params are applied and the caller must
    // add the returned root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoundPlayerCloudLibrarySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps the inflater build the root's layout params but is not attached to here.
    // Attaching happens below, so bind always receives the RelativeLayout root.
    View root = inflater.inflate(R.layout.sound_player_cloud_library_settings, parent, false);
    // A true flag requires a non-null parent, since parent is used unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoundPlayerCloudLibrarySettingsBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a miss reports the id of the missing view.
    int id;
    missingId: {
      // XML ids use underscores while fields are camelCase. For example,
      // sound_player_settings_storage_text maps to soundPlayerSettingsStorageText. Lookup order
      // follows the field order: recycler, progress bar, list, scroll view, storage text.
      id = R.id.cloud_library_filter_recycler_view;
      RecyclerView cloudLibraryFilterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cloudLibraryFilterRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // If settings_list is missing, the recycler and progress bar already found are discarded,
      // and the exception names settings_list.
      id = R.id.settings_list;
      AutoHeightListView settingsList = ViewBindings.findChildViewById(rootView, id);
      if (settingsList == null) {
        break missingId;
      }

      id = R.id.settings_scrollview;
      NestedScrollView settingsScrollview = ViewBindings.findChildViewById(rootView, id);
      if (settingsScrollview == null) {
        break missingId;
      }

      id = R.id.sound_player_settings_storage_text;
      ArloTextView soundPlayerSettingsStorageText = ViewBindings.findChildViewById(rootView, id);
      if (soundPlayerSettingsStorageText == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens last. A root of another type throws ClassCastException
      // only after all five lookups have succeeded.
      return new SoundPlayerCloudLibrarySettingsBinding((RelativeLayout) rootView,
          cloudLibraryFilterRecyclerView, progressBar, settingsList, settingsScrollview,
          soundPlayerSettingsStorageText);
    }
    // id still holds the lookup that failed, and getResourceName expands it to package:id/name,
    // for example ending in id/progress_bar, for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
