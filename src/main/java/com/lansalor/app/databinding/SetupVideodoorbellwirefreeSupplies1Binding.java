/*
 * Inflates or wraps the first supplies layout and returns an object holding its ScrollView root
 * with two ImageViews and two ArloTextViews. inflate hands the new root to bind. bind searches for
 * the four children in a fixed order and constructs only when every one is found. The first
 * missing child stops the search, and its resource name goes into a NullPointerException.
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

public final class SetupVideodoorbellwirefreeSupplies1Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The two image fields pair with the two text fields by suffix, a and b. All four are non-null
   * once constructed.
   */
  @NonNull
  public final ImageView ivSupplies1a;

  @NonNull
  public final ImageView ivSupplies1b;

  @NonNull
  public final ArloTextView tvSupplies1a;

  @NonNull
  public final ArloTextView tvSupplies1b;

  private SetupVideodoorbellwirefreeSupplies1Binding(@NonNull ScrollView rootView,
      @NonNull ImageView ivSupplies1a, @NonNull ImageView ivSupplies1b,
      @NonNull ArloTextView tvSupplies1a, @NonNull ArloTextView tvSupplies1b) {
    this.rootView = rootView;
    this.ivSupplies1a = ivSupplies1a;
    this.ivSupplies1b = ivSupplies1b;
    this.tvSupplies1a = tvSupplies1a;
    this.tvSupplies1b = tvSupplies1b;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies1Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding only on request keeps one code path for both cases. A null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.setup_videodoorbellwirefree_supplies_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies1Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Order of search: ivSupplies1a, ivSupplies1b, tvSupplies1a, tvSupplies1b. If both images
      // exist but tvSupplies1a does not, id holds R.id.tvSupplies1a at the break, tvSupplies1b is
      // never searched, and only tvSupplies1a is reported even if both are absent.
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

      // Reached only when all four lookups succeeded. The cast throws ClassCastException if the
      // root is not a ScrollView.
      return new SetupVideodoorbellwirefreeSupplies1Binding((ScrollView) rootView, ivSupplies1a,
          ivSupplies1b, tvSupplies1a, tvSupplies1b);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
