/*
 * Binds a layout with a LinearLayout root holding an AutoHeightListView and a title TextView.
 * inflate builds the tree and delegates to bind. bind resolves the list first, then the title, and
 * returns a binding or throws with the first missing id's name.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class OptionsMutePeriodsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AutoHeightListView optionsMenuListview;

  @NonNull
  public final TextView titleTextview;

  private OptionsMutePeriodsListBinding(@NonNull LinearLayout rootView,
      @NonNull AutoHeightListView optionsMenuListview, @NonNull TextView titleTextview) {
    this.rootView = rootView;
    this.optionsMenuListview = optionsMenuListview;
    this.titleTextview = titleTextview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsMutePeriodsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsMutePeriodsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params while the root is returned detached, and it is added
    // afterwards only when requested.
    View root = inflater.inflate(R.layout.options_mute_periods_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsMutePeriodsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This id is the same one OptionsMenuListBinding looks up, so each layout carries its own
      // list under the shared id.
      id = R.id.options_menu_listview;
      AutoHeightListView optionsMenuListview = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuListview == null) {
        break missingId;
      }

      // Reached only when the list was found, so a missing title is reported as title_textview's
      // resource name.
      id = R.id.title_textview;
      TextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new OptionsMutePeriodsListBinding((LinearLayout) rootView, optionsMenuListview,
          titleTextview);
    }
    // The exception is thrown rather than returning a partial binding, so every field of a
    // returned binding is non-null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
