/*
 * Binds the setup_vd_optional_mounting_plate layout, whose root is a ScrollView, to one ImageView,
 * two plain View fields and two ArloTextView fields. The inflate overloads inflate the layout and
 * call bind on its root. bind resolves the five ids in a fixed order and constructs the binding
 * only when all are found. Otherwise it throws with the name of the first missing id.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class SetupVdOptionalMountingPlateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivWhatsNew1;

  @NonNull
  public final View lineView1;

  @NonNull
  public final View lineView2;

  @NonNull
  public final ArloTextView tvWhatsNew1;

  @NonNull
  public final ArloTextView tvWhatsNew2;

  private SetupVdOptionalMountingPlateBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivWhatsNew1, @NonNull View lineView1, @NonNull View lineView2,
      @NonNull ArloTextView tvWhatsNew1, @NonNull ArloTextView tvWhatsNew2) {
    this.rootView = rootView;
    this.ivWhatsNew1 = ivWhatsNew1;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.tvWhatsNew1 = tvWhatsNew1;
    this.tvWhatsNew2 = tvWhatsNew2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdOptionalMountingPlateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdOptionalMountingPlateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; the root is added explicitly below only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_vd_optional_mounting_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdOptionalMountingPlateBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every search, so a break reports the first view missing in this order.
    // Example: if lineView1 is absent, only ivWhatsNew1 was found before it, and lineView2 and
    // both text views are never searched.
    missingId: {
      id = R.id.ivWhatsNew1;
      ImageView ivWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.lineView1;
      // Typed as plain View, so any view class with this id satisfies the lookup.
      View lineView1 = ViewBindings.findChildViewById(rootView, id);
      if (lineView1 == null) {
        break missingId;
      }

      id = R.id.lineView2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew1;
      ArloTextView tvWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew2;
      ArloTextView tvWhatsNew2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew2 == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView, otherwise it throws ClassCastException.
      return new SetupVdOptionalMountingPlateBinding((ScrollView) rootView, ivWhatsNew1, lineView1,
          lineView2, tvWhatsNew1, tvWhatsNew2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
