/*
 * Binds a settings row whose root is a RelativeLayout holding nine children: seven custom text
 * views, one image and one SeekBar. Both inflate overloads inflate the layout without attaching
 * it, add it to the parent only on request, then hand it to bind. bind resolves all nine children
 * before building the instance, so every public field is final, set once and non-null. Callers
 * reach the children through these fields and the root through getRoot.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class MelodySettingsItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ArloTextView chimeMelodyLabelTv;

  @NonNull
  public final ArloTextView chimeMelodyNameTv;

  @NonNull
  public final ArloTextView chimeNameTv;

  @NonNull
  public final ImageView listItemImageNext;

  /**
   * The only SeekBar here. This class sets no range, progress or listener on it, so any such setup
   * is left to the layout or the caller.
   */
  @NonNull
  public final SeekBar settingsChimeVolumeSeekbar;

  @NonNull
  public final ArloTextView speakerVolumeLevelTextview;

  @NonNull
  public final ArloTextView speakerVolumeTextview;

  @NonNull
  public final ArloTextView volumeMaxTextview;

  @NonNull
  public final ArloTextView volumeMinTextview;

  private MelodySettingsItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ArloTextView chimeMelodyLabelTv, @NonNull ArloTextView chimeMelodyNameTv,
      @NonNull ArloTextView chimeNameTv, @NonNull ImageView listItemImageNext,
      @NonNull SeekBar settingsChimeVolumeSeekbar,
      @NonNull ArloTextView speakerVolumeLevelTextview,
      @NonNull ArloTextView speakerVolumeTextview, @NonNull ArloTextView volumeMaxTextview,
      @NonNull ArloTextView volumeMinTextview) {
    this.rootView = rootView;
    this.chimeMelodyLabelTv = chimeMelodyLabelTv;
    this.chimeMelodyNameTv = chimeMelodyNameTv;
    this.chimeNameTv = chimeNameTv;
    this.listItemImageNext = listItemImageNext;
    this.settingsChimeVolumeSeekbar = settingsChimeVolumeSeekbar;
    this.speakerVolumeLevelTextview = speakerVolumeLevelTextview;
    this.speakerVolumeTextview = speakerVolumeTextview;
    this.volumeMaxTextview = volumeMaxTextview;
    this.volumeMinTextview = volumeMinTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MelodySettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the row gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MelodySettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent, when given, only supplies layout parameters. Attaching is done
    // separately below, so it happens only when attachToParent is true.
    View root = inflater.inflate(R.layout.melody_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MelodySettingsItemBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Nine lookups run in a fixed order, from chime_melody_label_tv to volume_min_textview. Each
    // one sets id first, so a break leaves id at the first missing child. Example: if the first
    // six are found but speaker_volume_textview is absent, id is R.id.speaker_volume_textview at
    // the break. volume_max_textview and volume_min_textview are then never searched, and the
    // message ends with that id's resource name.
    missingId: {
      id = R.id.chime_melody_label_tv;
      ArloTextView chimeMelodyLabelTv = ViewBindings.findChildViewById(rootView, id);
      if (chimeMelodyLabelTv == null) {
        break missingId;
      }

      id = R.id.chime_melody_name_tv;
      ArloTextView chimeMelodyNameTv = ViewBindings.findChildViewById(rootView, id);
      if (chimeMelodyNameTv == null) {
        break missingId;
      }

      id = R.id.chime_name_tv;
      ArloTextView chimeNameTv = ViewBindings.findChildViewById(rootView, id);
      if (chimeNameTv == null) {
        break missingId;
      }

      id = R.id.list_item_image_next;
      ImageView listItemImageNext = ViewBindings.findChildViewById(rootView, id);
      if (listItemImageNext == null) {
        break missingId;
      }

      id = R.id.settings_chime_volume_seekbar;
      // The declared type must match the view in the layout. If it does not, the assignment from
      // the generic lookup fails with a ClassCastException rather than returning null.
      SeekBar settingsChimeVolumeSeekbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsChimeVolumeSeekbar == null) {
        break missingId;
      }

      id = R.id.speaker_volume_level_textview;
      ArloTextView speakerVolumeLevelTextview = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeLevelTextview == null) {
        break missingId;
      }

      id = R.id.speaker_volume_textview;
      ArloTextView speakerVolumeTextview = ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeTextview == null) {
        break missingId;
      }

      id = R.id.volume_max_textview;
      ArloTextView volumeMaxTextview = ViewBindings.findChildViewById(rootView, id);
      if (volumeMaxTextview == null) {
        break missingId;
      }

      id = R.id.volume_min_textview;
      ArloTextView volumeMinTextview = ViewBindings.findChildViewById(rootView, id);
      if (volumeMinTextview == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the root to be a
      // RelativeLayout, otherwise a ClassCastException is thrown here.
      return new MelodySettingsItemBinding((RelativeLayout) rootView, chimeMelodyLabelTv,
          chimeMelodyNameTv, chimeNameTv, listItemImageNext, settingsChimeVolumeSeekbar,
          speakerVolumeLevelTextview, speakerVolumeTextview, volumeMaxTextview, volumeMinTextview);
    }
    // Converts the numeric id into its resource name, so the exception text names the absent child
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
