/*
 * Binds the help list section item layout to typed fields: a LinearLayout root with a left icon, a
 * right icon and a title. Both inflate overloads inflate the layout and hand its root to bind,
 * which finds the three children in order and throws, naming the first one missing.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class HelpListDialogSectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ArloTextView title;

  private HelpListDialogSectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftIcon, @NonNull ImageView rightIcon, @NonNull ArloTextView title) {
    this.rootView = rootView;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpListDialogSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the row is inflated standalone, with no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpListDialogSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row's own root comes back; the row is attached below only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.help_list_dialog_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpListDialogSectionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    // A null lookup breaks out of this block with id still set to that child's id, so only the
    // first absent view in the order leftIcon, rightIcon, title is reported.
    missingId: {
      id = R.id.leftIcon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.title;
      ArloTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new HelpListDialogSectionItemBinding((LinearLayout) rootView, leftIcon, rightIcon,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
