/*
 * Binds the back button and title of the dialog toolbar view, a layout that has no root of its
 * own. The parent it is inflated into serves as the binding's root. bind checks that both children
 * exist under that parent and throws naming the first id it cannot find.
 */
package com.lansalor.settingsemergencyresponse.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.settingsemergencyresponse.R;

/**
 * Binding for dialog_toolbar_view. Its views are inflated straight into a caller-supplied parent.
 */
public final class DialogToolbarViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleTextView;

  private DialogToolbarViewBinding(@NonNull View rootView, @NonNull ImageView backButton, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogToolbarViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws for a null parent despite the annotation, because Java callers can still pass null.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, so the views bind looks for
    // become the parent's children.
    inflater.inflate(R.layout.dialog_toolbar_view, parent);
    // bind runs on the parent, so getRoot returns the caller's parent and not a view from this
    // layout.
    return bind(parent);
  }

  @NonNull
  public static DialogToolbarViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // rootView is kept as a plain View without a cast, so any kind of parent works.
      return new DialogToolbarViewBinding(rootView, backButton, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
