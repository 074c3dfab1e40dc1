/*
 * Binds one row of the source selection list. inflate builds R.layout.source_selection_list_item,
 * and bind pulls a container, an image and a name label from under the FrameLayout root. The views
 * are looked up once and held in final fields, so holding the binding lets callers reach them
 * without searching again. Any missing view aborts bind with a NullPointerException that names the
 * first absent id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SourceSelectionListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout sourceContainer;

  @NonNull
  public final ImageView sourceImageImageView;

  @NonNull
  public final ArloTextView sourceNameTextView;

  private SourceSelectionListItemBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout sourceContainer, @NonNull ImageView sourceImageImageView,
      @NonNull ArloTextView sourceNameTextView) {
    this.rootView = rootView;
    this.sourceContainer = sourceContainer;
    this.sourceImageImageView = sourceImageImageView;
    this.sourceNameTextView = sourceNameTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SourceSelectionListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SourceSelectionListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the row picks up that parent's layout params, while false leaves
    // adding the row to the caller unless attachToParent asks for it.
    View root = inflater.inflate(R.layout.source_selection_list_item, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SourceSelectionListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Searched only below the FrameLayout root, so sourceContainer is a separate view from the
      // one getRoot returns.
      id = R.id.source_container;
      LinearLayout sourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (sourceContainer == null) {
        break missingId;
      }

      id = R.id.source_image_image_view;
      ImageView sourceImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (sourceImageImageView == null) {
        break missingId;
      }

      // Checked last, so an error naming source_name_text_view means the container and image were
      // both found.
      id = R.id.source_name_text_view;
      ArloTextView sourceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (sourceNameTextView == null) {
        break missingId;
      }

      // The row layout must have a FrameLayout as its top element, or this cast throws
      // ClassCastException.
      return new SourceSelectionListItemBinding((FrameLayout) rootView, sourceContainer,
          sourceImageImageView, sourceNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
