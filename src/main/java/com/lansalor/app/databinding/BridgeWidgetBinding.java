/*
 * Binds the bridge_widget layout, a LinearLayout root with a name text view and two ImageViews.
 * inflate builds the tree without attaching during inflation, bind resolves the three ids in
 * order, and the private constructor stores them as final fields.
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

public final class BridgeWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the custom text view type, so the view under this id must be that class or bind
   * fails with a ClassCastException.
   */
  @NonNull
  public final ArloTextView bridgeNameTextView;

  @NonNull
  public final ImageView bridgeOptionsImageView;

  @NonNull
  public final ImageView bridgeStatusImageView;

  private BridgeWidgetBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView bridgeNameTextView, @NonNull ImageView bridgeOptionsImageView,
      @NonNull ImageView bridgeStatusImageView) {
    this.rootView = rootView;
    this.bridgeNameTextView = bridgeNameTextView;
    this.bridgeOptionsImageView = bridgeOptionsImageView;
    this.bridgeStatusImageView = bridgeStatusImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BridgeWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BridgeWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root matching layout params while still
    // returning the LinearLayout itself for bind.
    View root = inflater.inflate(R.layout.bridge_widget, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If bridge_name_text_view is absent, the error names it even when the other two are also
   * missing, since the search stops at the first miss.
   */
  @NonNull
  public static BridgeWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bridge_name_text_view;
      ArloTextView bridgeNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (bridgeNameTextView == null) {
        break missingId;
      }

      id = R.id.bridge_options_image_view;
      ImageView bridgeOptionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (bridgeOptionsImageView == null) {
        break missingId;
      }

      id = R.id.bridge_status_image_view;
      ImageView bridgeStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (bridgeStatusImageView == null) {
        break missingId;
      }

      // Constructed only after all three lookups succeed; the LinearLayout cast comes last.
      return new BridgeWidgetBinding((LinearLayout) rootView, bridgeNameTextView,
          bridgeOptionsImageView, bridgeStatusImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
