/*
 * Binds the E911 options menu layout: a ConstraintLayout root with a swipe button, two constraint
 * Groups, a list title, an AutoHeightListView and two text views. inflate creates the tree and
 * delegates to bind. bind resolves the seven children in a fixed order and builds the binding only
 * when every one of them exists. The binding holds plain references and does no further work, so
 * callers drive the views through its public fields.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.widget.AlarmSwipeButton;
import com.lansalor.ui.listview.AutoHeightListView;
import com.lansalor.ui.view.ArloTextView;

public final class OptionsMenuE911Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlarmSwipeButton activateE911SwipeButton;

  /**
   * A ConstraintLayout Group applies visibility to all the views it references, so toggling it
   * shows or hides that set together.
   */
  @NonNull
  public final Group optionsMenuE911Call;

  @NonNull
  public final Group optionsMenuE911List;

  @NonNull
  public final TextView optionsMenuE911ListTitle;

  @NonNull
  public final AutoHeightListView optionsMenuE911Listview;

  @NonNull
  public final TextView tvCallE911Title;

  @NonNull
  public final ArloTextView tvCallE911Warning;

  /**
   * The constructor is private, so bind is its only caller and every reference it receives has
   * already been checked for null.
   */
  private OptionsMenuE911Binding(@NonNull ConstraintLayout rootView,
      @NonNull AlarmSwipeButton activateE911SwipeButton, @NonNull Group optionsMenuE911Call,
      @NonNull Group optionsMenuE911List, @NonNull TextView optionsMenuE911ListTitle,
      @NonNull AutoHeightListView optionsMenuE911Listview, @NonNull TextView tvCallE911Title,
      @NonNull ArloTextView tvCallE911Warning) {
    this.rootView = rootView;
    this.activateE911SwipeButton = activateE911SwipeButton;
    this.optionsMenuE911Call = optionsMenuE911Call;
    this.optionsMenuE911List = optionsMenuE911List;
    this.optionsMenuE911ListTitle = optionsMenuE911ListTitle;
    this.optionsMenuE911Listview = optionsMenuE911Listview;
    this.tvCallE911Title = tvCallE911Title;
    this.tvCallE911Warning = tvCallE911Warning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionsMenuE911Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionsMenuE911Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached with the parent's layout params, then added by hand. A true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.options_menu_e911, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionsMenuE911Binding bind(@NonNull View rootView) {
    int id;
    // Each of the seven lookups follows the same pattern. The first null breaks out with id set to
    // that view's id, so the remaining lookups are skipped and only the first gap is reported.
    missingId: {
      id = R.id.activate_e911_swipe_button;
      // The generic result is cast to the variable's type on assignment. A view that has this id
      // but a different class raises ClassCastException instead of the missing-view error.
      AlarmSwipeButton activateE911SwipeButton = ViewBindings.findChildViewById(rootView, id);
      if (activateE911SwipeButton == null) {
        break missingId;
      }

      id = R.id.options_menu_e911_call;
      Group optionsMenuE911Call = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuE911Call == null) {
        break missingId;
      }

      id = R.id.options_menu_e911_list;
      Group optionsMenuE911List = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuE911List == null) {
        break missingId;
      }

      id = R.id.options_menu_e911_list_title;
      TextView optionsMenuE911ListTitle = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuE911ListTitle == null) {
        break missingId;
      }

      id = R.id.options_menu_e911_listview;
      AutoHeightListView optionsMenuE911Listview = ViewBindings.findChildViewById(rootView, id);
      if (optionsMenuE911Listview == null) {
        break missingId;
      }

      id = R.id.tvCallE911Title;
      TextView tvCallE911Title = ViewBindings.findChildViewById(rootView, id);
      if (tvCallE911Title == null) {
        break missingId;
      }

      id = R.id.tvCallE911Warning;
      ArloTextView tvCallE911Warning = ViewBindings.findChildViewById(rootView, id);
      if (tvCallE911Warning == null) {
        break missingId;
      }

      // The two Group parameters and the two TextView parameters share types, so swapping them in
      // this call would still compile. The arguments follow field declaration order.
      return new OptionsMenuE911Binding((ConstraintLayout) rootView, activateE911SwipeButton,
          optionsMenuE911Call, optionsMenuE911List, optionsMenuE911ListTitle,
          optionsMenuE911Listview, tvCallE911Title, tvCallE911Warning);
    }
    // Reached only through a break, so id always names a view that exists in R but not under this
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
