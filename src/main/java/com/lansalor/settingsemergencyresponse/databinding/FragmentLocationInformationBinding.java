/*
 * Ties the eleven views of the fragment_location_information layout to typed fields under a
 * LinearLayout root. They are a toolbar, three EntryItemView rows, an EditText, a map area (a
 * FrameLayout, two ImageViews and a ProgressBar), a save Button and a second ProgressBar. The
 * inflate overloads always hand the new view to bind, which looks up each id in turn and
 * constructs the holder only if all are present. A single missing view aborts binding with a
 * NullPointerException carrying its resource name, so a constructed instance has no null fields.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;
import com.lansalor.ui.listview.EntryItemView;

/**
 * Binding for fragment_location_information.
 */
public final class FragmentLocationInformationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EntryItemView locationName;

  @NonNull
  public final EntryItemView address;

  @NonNull
  public final EntryItemView gateCode;

  @NonNull
  public final EditText etText;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final ImageView mapImage;

  @NonNull
  public final ImageView mapPin;

  /**
   * Same type as progress below, so swapping the two fields compiles; they come from the separate
   * ids map_progress and progress.
   */
  @NonNull
  public final ProgressBar mapProgress;

  @NonNull
  public final Button save;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. The argument order
   * must match the call at the end of bind, where several parameters share a type (three
   * EntryItemView, two ImageView, two ProgressBar) and a swap would still compile.
   */
  private FragmentLocationInformationBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar, @NonNull EntryItemView locationName, @NonNull EntryItemView address, @NonNull EntryItemView gateCode, @NonNull EditText etText, @NonNull FrameLayout mapContainer, @NonNull ImageView mapImage, @NonNull ImageView mapPin, @NonNull ProgressBar mapProgress, @NonNull Button save, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.locationName = locationName;
    this.address = address;
    this.gateCode = gateCode;
    this.etText = etText;
    this.mapContainer = mapContainer;
    this.mapImage = mapImage;
    this.mapPin = mapPin;
    this.mapProgress = mapProgress;
    this.save = save;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocationInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocationInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent contributes only layout params. When
    // attachToParent is true the parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_location_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocationInformationBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in field order, and id is assigned before each lookup, so a break leaves it on
    // the first missing view. Example: if both gateCode and save are absent, the exception names
    // gateCode, because it is checked fourth and save tenth.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.locationName;
      EntryItemView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.address;
      EntryItemView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.gateCode;
      EntryItemView gateCode = ViewBindings.findChildViewById(rootView, id);
      if (gateCode == null) {
        break missingId;
      }

      id = R.id.etText;
      EditText etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.map_image;
      ImageView mapImage = ViewBindings.findChildViewById(rootView, id);
      if (mapImage == null) {
        break missingId;
      }

      id = R.id.map_pin;
      ImageView mapPin = ViewBindings.findChildViewById(rootView, id);
      if (mapPin == null) {
        break missingId;
      }

      id = R.id.map_progress;
      ProgressBar mapProgress = ViewBindings.findChildViewById(rootView, id);
      if (mapProgress == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast comes after all eleven lookups; a root of another type throws
      // ClassCastException here rather than the missing-view exception.
      return new FragmentLocationInformationBinding((LinearLayout) rootView, toolbar, locationName, address, gateCode, etText, mapContainer, mapImage, mapPin, mapProgress, save, progress);
    }
    // getResourceName turns the int id into its package:type/entry name, so the message shows a
    // readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
