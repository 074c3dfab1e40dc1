/*
 * Binds the setup_wirefreevd_optional_mounting_plate layout: a ScrollView root with seven required
 * children, namely one image, three views typed as plain View and three text views. inflate
 * creates the tree from the layout and hands it to bind; bind can also wrap a tree that already
 * exists. bind checks each child by id in declaration order and throws naming the first one that
 * is absent. The constructor is private and used only by bind, so an instance always carries all
 * seven views, and its fields are fixed once set.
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

public final class SetupWirefreevdOptionalMountingPlateBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ScrollView, and returned as is by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivWhatsNew1;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup; lineView2 and
   * lineView3 are held the same way.
   */
  @NonNull
  public final View lineView1;

  @NonNull
  public final View lineView2;

  @NonNull
  public final View lineView3;

  @NonNull
  public final ArloTextView tvWhatsNew1;

  @NonNull
  public final ArloTextView tvWhatsNew2;

  @NonNull
  public final ArloTextView tvWhatsNew3;

  private SetupWirefreevdOptionalMountingPlateBinding(@NonNull ScrollView rootView,
      @NonNull ImageView ivWhatsNew1, @NonNull View lineView1, @NonNull View lineView2,
      @NonNull View lineView3, @NonNull ArloTextView tvWhatsNew1, @NonNull ArloTextView tvWhatsNew2,
      @NonNull ArloTextView tvWhatsNew3) {
    this.rootView = rootView;
    this.ivWhatsNew1 = ivWhatsNew1;
    this.lineView1 = lineView1;
    this.lineView2 = lineView2;
    this.lineView3 = lineView3;
    this.tvWhatsNew1 = tvWhatsNew1;
    this.tvWhatsNew2 = tvWhatsNew2;
    this.tvWhatsNew3 = tvWhatsNew3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupWirefreevdOptionalMountingPlateBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent without attaching, so the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupWirefreevdOptionalMountingPlateBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent still shapes the layout params, and the inflated view stays
    // the root passed to bind; attaching happens separately below. attachToParent true needs a
    // non-null parent or addView throws.
    View root = inflater.inflate(R.layout.setup_wirefreevd_optional_mounting_plate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupWirefreevdOptionalMountingPlateBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing view: if lineView2 is
    // absent, id is R.id.lineView2 and the image and first line view already found are dropped.
    missingId: {
      id = R.id.ivWhatsNew1;
      ImageView ivWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.lineView1;
      View lineView1 = ViewBindings.findChildViewById(rootView, id);
      if (lineView1 == null) {
        break missingId;
      }

      id = R.id.lineView2;
      View lineView2 = ViewBindings.findChildViewById(rootView, id);
      if (lineView2 == null) {
        break missingId;
      }

      id = R.id.lineView3;
      View lineView3 = ViewBindings.findChildViewById(rootView, id);
      if (lineView3 == null) {
        break missingId;
      }

      // The three text views come after the line views; this order decides which id is reported
      // when several are absent at once.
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

      id = R.id.tvWhatsNew3;
      ArloTextView tvWhatsNew3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew3 == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views; the ScrollView cast happens only here,
      // so a root of another class fails with ClassCastException.
      return new SetupWirefreevdOptionalMountingPlateBinding((ScrollView) rootView, ivWhatsNew1,
          lineView1, lineView2, lineView3, tvWhatsNew1, tvWhatsNew2, tvWhatsNew3);
    }
    // The failed id becomes a package:type/entry name in the exception text; an id these resources
    // lack makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
