/*
 * Binds the setup_essential_indoor_supplies_1 layout, a ScrollView holding four image views and
 * four text views. inflate creates the hierarchy and passes the root to bind. bind looks up all
 * eight ids and builds the binding only if every one is found. A binding that exists therefore has
 * all eight views set.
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

public final class SetupEssentialIndoorSupplies1Binding implements ViewBinding {
  /**
   * Returned as a ScrollView by getRoot, so callers can use scrolling methods on it without a
   * cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivSupplies1a;

  @NonNull
  public final ImageView ivSupplies1a2;

  @NonNull
  public final ImageView ivSupplies1b;

  @NonNull
  public final ImageView ivSupplies1b2;

  @NonNull
  public final ArloTextView tvSupplies1a;

  @NonNull
  public final ArloTextView tvSupplies1a2;

  @NonNull
  public final ArloTextView tvSupplies1b;

  @NonNull
  public final ArloTextView tvSupplies1b2;

  /**
   * The image views come first and the text views last, each group in the order 1a, 1a2, 1b, 1b2.
   * bind passes its arguments in that same order. All four image parameters share one type, as do
   * all four text parameters, so a swapped argument would still compile.
   */
  private SetupEssentialIndoorSupplies1Binding(@NonNull ScrollView rootView,
      @NonNull ImageView ivSupplies1a, @NonNull ImageView ivSupplies1a2,
      @NonNull ImageView ivSupplies1b, @NonNull ImageView ivSupplies1b2,
      @NonNull ArloTextView tvSupplies1a, @NonNull ArloTextView tvSupplies1a2,
      @NonNull ArloTextView tvSupplies1b, @NonNull ArloTextView tvSupplies1b2) {
    this.rootView = rootView;
    this.ivSupplies1a = ivSupplies1a;
    this.ivSupplies1a2 = ivSupplies1a2;
    this.ivSupplies1b = ivSupplies1b;
    this.ivSupplies1b2 = ivSupplies1b2;
    this.tvSupplies1a = tvSupplies1a;
    this.tvSupplies1a2 = tvSupplies1a2;
    this.tvSupplies1b = tvSupplies1b;
    this.tvSupplies1b2 = tvSupplies1b2;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupEssentialIndoorSupplies1Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach. The root therefore gets no LayoutParams from a
    // container, and a caller that adds it somewhere later supplies its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupEssentialIndoorSupplies1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that inflate returns the ScrollView itself. bind casts that view, and
    // with attachToRoot true it would get parent instead.
    View root = inflater.inflate(R.layout.setup_essential_indoor_supplies_1, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupEssentialIndoorSupplies1Binding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its resource name.
    int id;
    // The eight lookups run in the order all four images, then all four texts. A layout missing
    // both ivSupplies1b and tvSupplies1a is therefore reported as missing ivSupplies1b.
    missingId: {
      id = R.id.ivSupplies1a;
      ImageView ivSupplies1a = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1a == null) {
        break missingId;
      }
      id = R.id.ivSupplies1a2;
      ImageView ivSupplies1a2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1a2 == null) {
        break missingId;
      }
      id = R.id.ivSupplies1b;
      ImageView ivSupplies1b = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1b == null) {
        break missingId;
      }
      id = R.id.ivSupplies1b2;
      ImageView ivSupplies1b2 = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1b2 == null) {
        break missingId;
      }
      id = R.id.tvSupplies1a;
      ArloTextView tvSupplies1a = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1a == null) {
        break missingId;
      }
      id = R.id.tvSupplies1a2;
      ArloTextView tvSupplies1a2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1a2 == null) {
        break missingId;
      }
      id = R.id.tvSupplies1b;
      ArloTextView tvSupplies1b = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1b == null) {
        break missingId;
      }
      id = R.id.tvSupplies1b2;
      ArloTextView tvSupplies1b2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1b2 == null) {
        break missingId;
      }
      // Reached only after all eight lookups returned views. The cast then throws a
      // ClassCastException if rootView is not a ScrollView.
      return new SetupEssentialIndoorSupplies1Binding((ScrollView) rootView, ivSupplies1a,
          ivSupplies1a2, ivSupplies1b, ivSupplies1b2, tvSupplies1a, tvSupplies1a2, tvSupplies1b,
          tvSupplies1b2);
    }
    // If the four images and tvSupplies1a are found but tvSupplies1a2 is not, id equals
    // R.id.tvSupplies1a2 here. The message then ends with that id's resource name, in the form
    // package:id/tvSupplies1a2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
