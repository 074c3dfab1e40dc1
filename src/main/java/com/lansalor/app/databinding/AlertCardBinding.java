/*
 * Binds the alert_card layout, rooted at a FrameLayout, to nine child views: title, description
 * and new-label text, primary and secondary action text, a dismiss image, a CardView, a constraint
 * Flow helper and a border view. inflate creates the tree and passes it to bind. bind looks the
 * children up in a fixed order and throws on the first one that is absent. Every field is
 * required, so a returned binding holds no null views.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;

public final class AlertCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView dismiss;

  @NonNull
  public final TextView newLabel;

  @NonNull
  public final TextView secondaryAction;

  /**
   * Flow is a ConstraintLayout helper that extends View, so it can be found by ID like the other
   * children.
   */
  @NonNull
  public final Flow socialsButtonsFlow;

  @NonNull
  public final TextView title;

  /**
   * Typed as a plain View, so any widget carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View warningBorder;

  /**
   * Private, so instances come only from bind, after every reference has been verified.
   */
  private AlertCardBinding(@NonNull FrameLayout rootView, @NonNull TextView action,
      @NonNull CardView cardView, @NonNull TextView description, @NonNull ImageView dismiss,
      @NonNull TextView newLabel, @NonNull TextView secondaryAction,
      @NonNull Flow socialsButtonsFlow, @NonNull TextView title, @NonNull View warningBorder) {
    this.rootView = rootView;
    this.action = action;
    this.cardView = cardView;
    this.description = description;
    this.dismiss = dismiss;
    this.newLabel = newLabel;
    this.secondaryAction = secondaryAction;
    this.socialsButtonsFlow = socialsButtonsFlow;
    this.title = title;
    this.warningBorder = warningBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; a non-null parent lends its layout params, and
    // attaching is handled next.
    View root = inflater.inflate(R.layout.alert_card, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent must be non-null, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCardBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID currently being looked up, so a break reports that ID.
    missingId: {
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.cardView;
      // The CardView is searched for under the FrameLayout root rather than being the root itself,
      // so it must be present somewhere inside the layout.
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ImageView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      id = R.id.newLabel;
      TextView newLabel = ViewBindings.findChildViewById(rootView, id);
      if (newLabel == null) {
        break missingId;
      }

      id = R.id.secondaryAction;
      TextView secondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (secondaryAction == null) {
        break missingId;
      }

      id = R.id.socialsButtonsFlow;
      // Order matters for diagnostics: if both socialsButtonsFlow and title are missing, the
      // message names socialsButtonsFlow because it is checked first.
      Flow socialsButtonsFlow = ViewBindings.findChildViewById(rootView, id);
      if (socialsButtonsFlow == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warningBorder;
      View warningBorder = ViewBindings.findChildViewById(rootView, id);
      if (warningBorder == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only once all nine children have been found, and it throws
      // ClassCastException if the layout root is another type.
      return new AlertCardBinding((FrameLayout) rootView, action, cardView, description, dismiss,
          newLabel, secondaryAction, socialsButtonsFlow, title, warningBorder);
    }
    // Turns the failing numeric ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
