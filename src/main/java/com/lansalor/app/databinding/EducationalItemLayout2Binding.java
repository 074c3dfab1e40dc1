/*
 * Binds a RelativeLayout item view from educational_item_layout_2 that holds an image and separate
 * title and description text views. inflate creates the tree, and bind finds the three children by
 * id, throwing a NullPointerException that names the first one that is absent. A returned binding
 * has all three fields set, and getRoot gives the item's root.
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

public final class EducationalItemLayout2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView educationalItemImageview;

  @NonNull
  public final ArloTextView educationalItemTextviewDescription;

  @NonNull
  public final ArloTextView educationalItemTextviewTitle;

  /**
   * Only bind constructs instances, after it has found each view.
   */
  private EducationalItemLayout2Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView educationalItemImageview,
      @NonNull ArloTextView educationalItemTextviewDescription,
      @NonNull ArloTextView educationalItemTextviewTitle) {
    this.rootView = rootView;
    this.educationalItemImageview = educationalItemImageview;
    this.educationalItemTextviewDescription = educationalItemTextviewDescription;
    this.educationalItemTextviewTitle = educationalItemTextviewTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalItemLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalItemLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only feeds the layout params; attaching is left to addView so the result is always
    // the item root. A null parent with attachToParent true throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.educational_item_layout_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalItemLayout2Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Checked in the order image, description, title; if the image and the title are both
      // absent, the message names the image view.
      id = R.id.educational_item_imageview;
      ImageView educationalItemImageview = ViewBindings.findChildViewById(rootView, id);
      if (educationalItemImageview == null) {
        break missingId;
      }

      id = R.id.educational_item_textview_description;
      ArloTextView educationalItemTextviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (educationalItemTextviewDescription == null) {
        break missingId;
      }

      id = R.id.educational_item_textview_title;
      ArloTextView educationalItemTextviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (educationalItemTextviewTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException for any other root type, after the
      // three children were found.
      return new EducationalItemLayout2Binding((RelativeLayout) rootView, educationalItemImageview,
          educationalItemTextviewDescription, educationalItemTextviewTitle);
    }
    // id holds the failed lookup's id here and is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
