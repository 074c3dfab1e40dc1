/*
 * Gives typed access to the title and description text views of the setup_4k_video_fragment
 * layout, under a LinearLayout root. inflate builds the tree and passes it to bind. bind requires
 * both views and otherwise throws a NullPointerException naming the first one it could not find.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class Setup4kVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloTextView setupTextDescription;

  @NonNull
  public final ArloTextView setupTextTitle;

  private Setup4kVideoFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ArloTextView setupTextDescription, @NonNull ArloTextView setupTextTitle) {
    this.rootView = rootView;
    this.setupTextDescription = setupTextDescription;
    this.setupTextTitle = setupTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Setup4kVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Setup4kVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only for layout params. It is attached below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.setup_4k_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Setup4kVideoFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported below.
    int id;
    missingId: {
      // The description is checked before the title, so when both are absent, the description id
      // is the one reported.
      id = R.id.setup_text_description;
      ArloTextView setupTextDescription = ViewBindings.findChildViewById(rootView, id);
      if (setupTextDescription == null) {
        break missingId;
      }

      id = R.id.setup_text_title;
      ArloTextView setupTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (setupTextTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new Setup4kVideoFragmentBinding((LinearLayout) rootView, setupTextDescription,
          setupTextTitle);
    }
    // Example: with the description present and the title absent, id equals R.id.setup_text_title,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
