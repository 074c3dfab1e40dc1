/*
 * Binds a single-color settings row: a LinearLayout root holding a color circle ImageView and an
 * ArloTextView label. inflate loads the layout detached, adds it to the parent only on request,
 * then calls bind. bind resolves each child by id in order and returns a holder whose fields are
 * all non-null. If a child is absent, it throws a NullPointerException carrying that id's resource
 * name instead.
 */
package com.lansalor.ui.utils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.ui.utils.R;
import com.lansalor.ui.view.ArloTextView;

public final class SettingsLightSingleColorItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView colorCircle;

  public final ArloTextView colorText;

  private SettingsLightSingleColorItemBinding(LinearLayout rootView, ImageView colorCircle,
      ArloTextView colorText) {
    this.rootView = rootView;
    this.colorCircle = colorCircle;
    this.colorText = colorText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsLightSingleColorItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsLightSingleColorItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the row itself; adding it to the parent on the
    // next lines keeps bind working on the row, not the parent.
    View root = inflater.inflate(R.layout.settings_light_single_color_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsLightSingleColorItemBinding bind(View rootView) {
    // On a missing child view, id holds the id that could not be found.
    int id;
    missingId: {
      // The circle is looked up first, so if both children are absent the error names
      // color_circle.
      id = R.id.color_circle;
      ImageView colorCircle = ViewBindings.findChildViewById(rootView, id);
      if (colorCircle == null) {
        break missingId;
      }

      // Updating id before this lookup lets the shared error path name color_text when only the
      // label is absent.
      id = R.id.color_text;
      ArloTextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; the root must be a LinearLayout or the cast
      // throws.
      return new SettingsLightSingleColorItemBinding((LinearLayout) rootView, colorCircle,
          colorText);
    }
    // getResourceName turns the numeric id into a readable name for the message and itself throws
    // if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
