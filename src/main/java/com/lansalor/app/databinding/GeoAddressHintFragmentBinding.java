/*
 * Binds the address hint layout to typed fields. Its RelativeLayout root holds an address entry
 * field, a reset image, a hints list, a progress bar, a not-found text, another text view and two
 * LinearLayout containers. Callers go through inflate, which builds the tree and hands its root to
 * bind, or call bind on an existing root. bind looks up all eight children by id and fails on the
 * first one missing, so every public field of a returned binding is set.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.listview.AutoHeightListView;

public final class GeoAddressHintFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * container is a child found by R.id.container, not the root. The root is reachable only through
   * getRoot.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final EditText editAddress;

  @NonNull
  public final ImageView imageReset;

  @NonNull
  public final AutoHeightListView listViewHints;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView textNotFound;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final LinearLayout toolsContainer;

  private GeoAddressHintFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout container, @NonNull EditText editAddress,
      @NonNull ImageView imageReset, @NonNull AutoHeightListView listViewHints,
      @NonNull ProgressBar progressBar, @NonNull TextView textNotFound,
      @NonNull TextView textView3, @NonNull LinearLayout toolsContainer) {
    this.rootView = rootView;
    this.container = container;
    this.editAddress = editAddress;
    this.imageReset = imageReset;
    this.listViewHints = listViewHints;
    this.progressBar = progressBar;
    this.textNotFound = textNotFound;
    this.textView3 = textView3;
    this.toolsContainer = toolsContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoAddressHintFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout_ attributes are not turned into LayoutParams at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoAddressHintFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the RelativeLayout root that bind casts. Attaching to parent is a
    // separate step and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.geo_address_hint_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoAddressHintFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any null lookup breaks out of this block with id pointing at the missing view; none of the
    // later views are checked.
    missingId: {
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.editAddress;
      EditText editAddress = ViewBindings.findChildViewById(rootView, id);
      if (editAddress == null) {
        break missingId;
      }

      id = R.id.imageReset;
      ImageView imageReset = ViewBindings.findChildViewById(rootView, id);
      if (imageReset == null) {
        break missingId;
      }

      id = R.id.listViewHints;
      // The assignment casts the found view to the custom list type, so a view with this id of any
      // other class throws ClassCastException.
      AutoHeightListView listViewHints = ViewBindings.findChildViewById(rootView, id);
      if (listViewHints == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.textNotFound;
      TextView textNotFound = ViewBindings.findChildViewById(rootView, id);
      if (textNotFound == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.toolsContainer;
      LinearLayout toolsContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolsContainer == null) {
        break missingId;
      }

      // Reached only with all eight views found. The root must be a RelativeLayout or the cast
      // throws.
      return new GeoAddressHintFragmentBinding((RelativeLayout) rootView, container, editAddress,
          imageReset, listViewHints, progressBar, textNotFound, textView3, toolsContainer);
    }
    // The resource name of the failed id is used so the error identifies the layout entry rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
