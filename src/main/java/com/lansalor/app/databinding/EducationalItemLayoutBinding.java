/*
 * Binds the educational_item_layout views: a RelativeLayout root with an image and a single text
 * view. Both inflate methods end in bind, which finds the two children by id and either returns a
 * binding with both set or throws a NullPointerException naming the first one that is absent.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalItemLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView educationalItemImageview;

  @NonNull
  public final ArloTextView educationalItemTextview;

  /**
   * Private; bind supplies views it has already checked.
   */
  private EducationalItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView educationalItemImageview,
      @NonNull ArloTextView educationalItemTextview) {
    this.rootView = rootView;
    this.educationalItemImageview = educationalItemImageview;
    this.educationalItemTextview = educationalItemTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflate, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so the result is the item root; a
    // null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.educational_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.educational_item_imageview;
      ImageView educationalItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (educationalItemImageview == null) {
        break missingId;
      }

      // Reached only if the image view was found; if both views are missing, the message names the
      // image view.
      id = R.id.educational_item_textview;
      ArloTextView educationalItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (educationalItemTextview == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here.
      return new EducationalItemLayoutBinding((RelativeLayout) rootView, educationalItemImageview,
          educationalItemTextview);
    }
    // Converts the failed id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
