/*
 * Inflates or wraps the third supplies layout and returns an object holding its ScrollView root
 * with three ImageViews and three ArloTextViews. inflate passes the new root to bind. bind
 * searches the six ids in a fixed order: the images first, then the texts. It constructs the
 * object only when all are found; otherwise it throws a NullPointerException that names the first
 * id whose lookup returned null.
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

public final class SetupVideodoorbellwirefreeSupplies3Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The image fields use the suffixes a, c and d. Each is found by the R.id of the same name and
   * is non-null once constructed.
   */
  @NonNull
  public final ImageView ivSupplies1a;

  @NonNull
  public final ImageView ivSupplies1c;

  @NonNull
  public final ImageView ivSupplies1d;

  /**
   * The text fields use the same suffixes, a, c and d, and are found by their matching R.id names.
   */
  @NonNull
  public final ArloTextView tvSupplies1a;

  @NonNull
  public final ArloTextView tvSupplies1c;

  @NonNull
  public final ArloTextView tvSupplies1d;

  /**
   * Private, so instances come only from bind, after every view has passed its null check.
   */
  private SetupVideodoorbellwirefreeSupplies3Binding(@NonNull ScrollView rootView,
      @NonNull ImageView ivSupplies1a, @NonNull ImageView ivSupplies1c,
      @NonNull ImageView ivSupplies1d, @NonNull ArloTextView tvSupplies1a,
      @NonNull ArloTextView tvSupplies1c, @NonNull ArloTextView tvSupplies1d) {
    this.rootView = rootView;
    this.ivSupplies1a = ivSupplies1a;
    this.ivSupplies1c = ivSupplies1c;
    this.ivSupplies1d = ivSupplies1d;
    this.tvSupplies1a = tvSupplies1a;
    this.tvSupplies1c = tvSupplies1c;
    this.tvSupplies1d = tvSupplies1d;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies3Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and attaches afterwards only when asked. attachToParent true
    // needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.setup_videodoorbellwirefree_supplies_3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVideodoorbellwirefreeSupplies3Binding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // For example, if ivSupplies1a is found but ivSupplies1c is not, id equals R.id.ivSupplies1c
      // at the break, the other four lookups never run, and the message names ivSupplies1c.
      id = R.id.ivSupplies1a;
      ImageView ivSupplies1a = ViewBindings.findChildViewById(rootView, id);
      if (ivSupplies1a == null) {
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

      // The text lookups are reached only when all three images were found. They run in the order
      // a, c, d.
      id = R.id.tvSupplies1a;
      ArloTextView tvSupplies1a = ViewBindings.findChildViewById(rootView, id);
      if (tvSupplies1a == null) {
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

      // The cast throws ClassCastException when the root is not a ScrollView, even after all six
      // children were found.
      return new SetupVideodoorbellwirefreeSupplies3Binding((ScrollView) rootView, ivSupplies1a,
          ivSupplies1c, ivSupplies1d, tvSupplies1a, tvSupplies1c, tvSupplies1d);
    }
    // The message has the form package:id/entry appended to the fixed prefix, with entry being the
    // first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
