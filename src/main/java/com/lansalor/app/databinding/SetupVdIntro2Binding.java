/*
 * Binds the setup_vd_intro_2 layout, whose root is a ScrollView, to three ImageView and three
 * ArloTextView fields. Both inflate overloads inflate the layout and pass its root to bind. bind
 * resolves every id first and constructs the binding only when all six are found. If any id is not
 * found, bind throws instead, so a binding is never built half-filled.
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

public final class SetupVdIntro2Binding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView ivWhatsNew1;

  @NonNull
  public final ImageView ivWhatsNew2;

  @NonNull
  public final ImageView ivWhatsNew3;

  @NonNull
  public final ArloTextView tvWhatsNew1;

  @NonNull
  public final ArloTextView tvWhatsNew2;

  @NonNull
  public final ArloTextView tvWhatsNew3;

  private SetupVdIntro2Binding(@NonNull ScrollView rootView, @NonNull ImageView ivWhatsNew1,
      @NonNull ImageView ivWhatsNew2, @NonNull ImageView ivWhatsNew3,
      @NonNull ArloTextView tvWhatsNew1, @NonNull ArloTextView tvWhatsNew2,
      @NonNull ArloTextView tvWhatsNew3) {
    this.rootView = rootView;
    this.ivWhatsNew1 = ivWhatsNew1;
    this.ivWhatsNew2 = ivWhatsNew2;
    this.ivWhatsNew3 = ivWhatsNew3;
    this.tvWhatsNew1 = tvWhatsNew1;
    this.tvWhatsNew2 = tvWhatsNew2;
    this.tvWhatsNew3 = tvWhatsNew3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static SetupVdIntro2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout attributes get no parent LayoutParams and the
    // caller must add the returned root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SetupVdIntro2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so the root can be added explicitly below; a parent that is given
    // still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.setup_vd_intro_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SetupVdIntro2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the id being searched, so after a break it names the first missing view.
    // Example: if only ivWhatsNew2 is missing, the search stops there, the four text and image
    // lookups after it never run, and that id is reported.
    missingId: {
      id = R.id.ivWhatsNew1;
      ImageView ivWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew2;
      ImageView ivWhatsNew2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew2 == null) {
        break missingId;
      }

      id = R.id.ivWhatsNew3;
      ImageView ivWhatsNew3 = ViewBindings.findChildViewById(rootView, id);
      if (ivWhatsNew3 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew1;
      ArloTextView tvWhatsNew1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew1 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew2;
      ArloTextView tvWhatsNew2 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew2 == null) {
        break missingId;
      }

      id = R.id.tvWhatsNew3;
      ArloTextView tvWhatsNew3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhatsNew3 == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView, otherwise ClassCastException is thrown
      // after all six lookups have succeeded.
      return new SetupVdIntro2Binding((ScrollView) rootView, ivWhatsNew1, ivWhatsNew2, ivWhatsNew3,
          tvWhatsNew1, tvWhatsNew2, tvWhatsNew3);
    }
    // The readable resource name of the first missing id is placed in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
