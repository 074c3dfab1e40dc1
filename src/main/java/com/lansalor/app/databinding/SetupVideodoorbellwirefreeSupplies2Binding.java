/*
 * Inflates or wraps the second supplies layout and returns an object holding its ScrollView root,
 * five ImageViews and six ArloTextViews. Both inflate overloads create the view and then pass it
 * to bind. bind checks eleven ids one after another and builds the object only when every lookup
 * returns a view. On the first null it leaves the labelled block with id still set to that lookup
 * and throws a NullPointerException carrying the id's resource name, so later ids go unchecked.
 * The constructor is private, so bind is the only way an instance comes into being.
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

public final class SetupVideodoorbellwirefreeSupplies2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The five image fields carry the suffixes a, b, c, d and f. Each is found by the R.id of the
   * same name and is non-null after construction.
   */
  @NonNull
  public final ImageView ivSupplies1a;

  @NonNull
  public final ImageView ivSupplies1b;

  @NonNull
  public final ImageView ivSupplies1c;

  @NonNull
  public final ImageView ivSupplies1d;

  @NonNull
  public final ImageView ivSupplies1f;

  /**
   * Six text fields follow, with suffixes a, b, c, d, f and g. Each is found by the R.id of the
   * same name and is non-null after construction.
   */
  @NonNull
  public final ArloTextView tvSupplies1a;

  @NonNull
  public final ArloTextView tvSupplies1b;

  @NonNull
  public final ArloTextView tvSupplies1c;

  @NonNull
  public final ArloTextView tvSupplies1d;

  @NonNull
  public final ArloTextView tvSupplies1f;

  @NonNull
  public final ArloTextView tvSupplies1g;

  /**
   * Takes views that bind has already checked, and does no lookups or checks of its own.
   */
  private SetupVideodoorbellwirefreeSupplies2Binding(@NonNull ScrollView rootView,
      @NonNull ImageView ivSupplies1a, @NonNull ImageView ivSupplies1b,
      @NonNull ImageView ivSupplies1c, @NonNull ImageView ivSupplies1d,
      @NonNull ImageView ivSupplies1f, @NonNull ArloTextView tvSupplies1a,
      @NonNull ArloTextView tvSupplies1b, @NonNull ArloTextView tvSupplies1c,
      @NonNull ArloTextView tvSupplies1d, @NonNull ArloTextView tvSupplies1f,
      @NonNull ArloTextView tvSupplies1g) {
    this.rootView = rootView;
    this.ivSupplies1a = ivSupplies1a;
    this.ivSupplies1b = ivSupplies1b;
    this.ivSupplies1c = ivSupplies1c;
    this.ivSupplies1d = ivSupplies1d;
    this.ivSupplies1f = ivSupplies1f;
    this.tvSupplies1a = tvSupplies1a;
    this.tvSupplies1b = tvSupplies1b;
    this.tvSupplies1c = tvSupplies1c;
    this.tvSupplies1d = tvSupplies1d;
    this.tvSupplies1f = tvSupplies1f;
    this.tvSupplies1g = tvSupplies1g;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies2Binding inflate(@NonNull LayoutInflater inflater) {
    // Gives the root no parent, so it is neither attached nor given container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params even when not attaching. attachToParent true with a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.setup_videodoorbellwirefree_supplies_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies2Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Images are searched in the order a, b, c, d, f. For example, if ivSupplies1a and
      // ivSupplies1b are found but ivSupplies1c is not, id equals R.id.ivSupplies1c at the break,
      // and the remaining eight lookups never run.
      id = R.id.ivSupplies1a;
      ImageView ivSupplies1a = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1a == null) {
        break missingId;
      }

      id = R.id.ivSupplies1b;
      ImageView ivSupplies1b = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1b == null) {
        break missingId;
      }

      id = R.id.ivSupplies1c;
      ImageView ivSupplies1c = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1c == null) {
        break missingId;
      }

      id = R.id.ivSupplies1d;
      ImageView ivSupplies1d = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1d == null) {
        break missingId;
      }

      id = R.id.ivSupplies1f;
      ImageView ivSupplies1f = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1f == null) {
        break missingId;
      }

      // The text lookups start only after all five images were found. They run in the order a, b,
      // c, d, f, g, and the first null ends the search the same way.
      id = R.id.tvSupplies1a;
      ArloTextView tvSupplies1a = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1a == null) {
        break missingId;
      }

      id = R.id.tvSupplies1b;
      ArloTextView tvSupplies1b = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1b == null) {
        break missingId;
      }

      id = R.id.tvSupplies1c;
      ArloTextView tvSupplies1c = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1c == null) {
        break missingId;
      }

      id = R.id.tvSupplies1d;
      ArloTextView tvSupplies1d = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1d == null) {
        break missingId;
      }

      id = R.id.tvSupplies1f;
      ArloTextView tvSupplies1f = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1f == null) {
        break missingId;
      }

      id = R.id.tvSupplies1g;
      ArloTextView tvSupplies1g = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1g == null) {
        break missingId;
      }

      // Reached only when all eleven views were found. The root must be a ScrollView, or the cast
      // throws ClassCastException.
      return new SetupVideodoorbellwirefreeSupplies2Binding((ScrollView) rootView, ivSupplies1a,
          ivSupplies1b, ivSupplies1c, ivSupplies1d, ivSupplies1f, tvSupplies1a, tvSupplies1b,
          tvSupplies1c, tvSupplies1d, tvSupplies1f, tvSupplies1g);
    }
    // getResourceName returns the name in the form package:type/entry, for example
    // package:id/ivSupplies1c for the trace above, and the message is that name appended to the
    // fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
