/*
 * Binds the six views of the radiating rings layout to typed fields by ID. inflate adds the merge
 * layout's children straight into the given parent and then hands that parent to bind, so the
 * parent serves as the binding's root. bind can also be called on any view that already holds
 * these children. A lookup that finds nothing ends with an error naming the missing ID.
 */
package com.example.animated_widgets.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.animated_widgets.R;

/**
 * Binding of radiating_rings_widget, a merge layout: its root is the parent it was inflated into.
 */
public final class RadiatingRingsWidgetBinding implements ViewBinding {
  /**
   * For a binding made by inflate, this is the caller's parent, not a view that belongs to this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivPlatter;

  @NonNull
  public final ImageView ivRing1;

  @NonNull
  public final ImageView ivRing2;

  @NonNull
  public final ImageView ivRing3;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSecondaryStatus;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so each field holds a
   * real view.
   */
  private RadiatingRingsWidgetBinding(@NonNull View rootView, @NonNull ImageView ivPlatter, @NonNull ImageView ivRing1, @NonNull ImageView ivRing2, @NonNull ImageView ivRing3, @NonNull TextView tvStatus, @NonNull TextView tvSecondaryStatus) {
    this.rootView = rootView;
    this.ivPlatter = ivPlatter;
    this.ivRing1 = ivRing1;
    this.ivRing2 = ivRing2;
    this.ivRing3 = ivRing3;
    this.tvStatus = tvStatus;
    this.tvSecondaryStatus = tvSecondaryStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RadiatingRingsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Java callers can still pass null despite @NonNull, and a merge layout cannot be inflated
    // without a parent to attach its children to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing a parent attaches the merged children to it. The returned view is ignored because
    // bind looks the children up under parent.
    inflater.inflate(R.layout.radiating_rings_widget, parent);
    return bind(parent);
  }

  @NonNull
  public static RadiatingRingsWidgetBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this block with id still set to the view it sought, which
    // skips the return. Lookups run in field order, so only the first missing view is reported: if
    // ivRing2 and tvStatus are both absent, the error names ivRing2.
    missingId: {
      id = R.id.ivPlatter;
      ImageView ivPlatter = ViewBindings.findChildViewById(rootView, id);
      if (ivPlatter == null) {
        break missingId;
      }

      id = R.id.ivRing1;
      ImageView ivRing1 = ViewBindings.findChildViewById(rootView, id);
      if (ivRing1 == null) {
        break missingId;
      }

      id = R.id.ivRing2;
      ImageView ivRing2 = ViewBindings.findChildViewById(rootView, id);
      if (ivRing2 == null) {
        break missingId;
      }

      id = R.id.ivRing3;
      ImageView ivRing3 = ViewBindings.findChildViewById(rootView, id);
      if (ivRing3 == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvSecondaryStatus;
      TextView tvSecondaryStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondaryStatus == null) {
        break missingId;
      }

      return new RadiatingRingsWidgetBinding(rootView, ivPlatter, ivRing1, ivRing2, ivRing3, tvStatus, tvSecondaryStatus);
    }
    // The resource name gives readable text in the error message instead of a bare integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
