/*
 * Binds the automation_item_group layout, a ConstraintLayout whose only required child is a title
 * text view. inflate() creates the layout unattached, adds it to the parent only on request and
 * then calls bind(), which finds the title by ID or throws with that ID's resource name.
 */
package com.lansalor.routines.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.routines.R;

public final class AutomationItemGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  private AutomationItemGroupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AutomationItemGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the group root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AutomationItemGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned is the group's own layout root; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.automation_item_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AutomationItemGroupBinding bind(@NonNull View rootView) {
    int id;
    // A missing title breaks out of the labelled block and falls through to the exception below.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so another root view type fails with a
      // ClassCastException.
      return new AutomationItemGroupBinding((ConstraintLayout) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
