/*
 * Binds the views of one list row layout to final fields: four TextViews, three ImageViews and a
 * RecyclerView under a FrameLayout root. inflate creates the row and passes it to bind. bind looks
 * up each view by ID in order, throws naming the first missing one, or else builds the instance.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lansalor.app.R;

public final class ItemLocationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView address;

  @NonNull
  public final ImageView delete;

  /**
   * A nested list inside the row. This binding only finds it and sets no adapter or layout manager
   * on it, so the caller must do both before it shows items.
   */
  @NonNull
  public final RecyclerView devices;

  @NonNull
  public final ImageView edit;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView noItems;

  @NonNull
  public final TextView type;

  private ItemLocationBinding(@NonNull FrameLayout rootView, @NonNull TextView address,
      @NonNull ImageView delete, @NonNull RecyclerView devices, @NonNull ImageView edit,
      @NonNull ImageView image, @NonNull TextView name, @NonNull TextView noItems,
      @NonNull TextView type) {
    this.rootView = rootView;
    this.address = address;
    this.delete = delete;
    this.devices = devices;
    this.edit = edit;
    this.image = image;
    this.name = name;
    this.noItems = noItems;
    this.type = type;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so the view passed to bind is the row itself.
    // With attachToParent true and a null parent, the call fails at addView.
    View root = inflater.inflate(R.layout.item_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order; the first null result sets control to the throw below with id
      // still naming that view.
      id = R.id.address;
      TextView address = rootView.findViewById(R.id.address);
      if (address == null) {
        break missingId;
      }

      id = R.id.delete;
      ImageView delete = rootView.findViewById(R.id.delete);
      if (delete == null) {
        break missingId;
      }

      id = R.id.devices;
      RecyclerView devices = rootView.findViewById(R.id.devices);
      if (devices == null) {
        break missingId;
      }

      id = R.id.edit;
      ImageView edit = rootView.findViewById(R.id.edit);
      if (edit == null) {
        break missingId;
      }

      // This ID comes from the com.valnorix R class, not the app's own R. The layout must declare
      // the view with that same resource ID, or the lookup fails here.
      id = com.valnorix.R.id.image;
      ImageView image = rootView.findViewById(com.valnorix.R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.no_items;
      TextView noItems = rootView.findViewById(R.id.no_items);
      if (noItems == null) {
        break missingId;
      }

      id = R.id.type;
      TextView type = rootView.findViewById(R.id.type);
      if (type == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws. All eight views are non-null at this
      // point.
      return new ItemLocationBinding((FrameLayout) rootView, address, delete, devices, edit, image,
          name, noItems, type);
    }
    // Reached only by a break. id then holds the last ID tried, so the message names the first
    // absent view, including the image ID taken from the other R class.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
