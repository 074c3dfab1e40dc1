/*
 * Binds a LinearLayout root and four views beneath it, a toolbar, two LinearLayout containers and
 * a text view, to typed fields. inflate turns the layout into views and calls bind, which returns
 * a binding only after finding every view and otherwise throws with the missing id.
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
import com.lansalor.ui.view.ArloToolbar;

public final class FragmentCacheBinding implements ViewBinding {
  /**
   * The root is itself a LinearLayout, the same class as two of the bound children. getRoot
   * returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ArloToolbar arloToolbar;

  @NonNull
  public final LinearLayout cleaningLabel;

  @NonNull
  public final LinearLayout clearCacheButton;

  @NonNull
  public final ArloTextView clearCacheText;

  /**
   * Private; bind creates the only instances, once all four views are resolved.
   */
  private FragmentCacheBinding(@NonNull LinearLayout rootView, @NonNull ArloToolbar arloToolbar,
      @NonNull LinearLayout cleaningLabel, @NonNull LinearLayout clearCacheButton,
      @NonNull ArloTextView clearCacheText) {
    this.rootView = rootView;
    this.arloToolbar = arloToolbar;
    this.cleaningLabel = cleaningLabel;
    this.clearCacheButton = clearCacheButton;
    this.clearCacheText = clearCacheText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCacheBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and its layout_ attributes yield no
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCacheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView, so the inflater's own attach step is not used. A true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cache, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCacheBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error path with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arlo_toolbar;
      ArloToolbar arloToolbar = ViewBindings.findChildViewById(rootView, id);
      if (arloToolbar == null) {
        break missingId;
      }

      // The id names here are camelCase while arlo_toolbar is snake_case. Each must be written
      // exactly as it appears in the layout for R.id to resolve.
      id = R.id.cleaningLabel;
      LinearLayout cleaningLabel = ViewBindings.findChildViewById(rootView, id);
      if (cleaningLabel == null) {
        break missingId;
      }

      id = R.id.clearCacheButton;
      LinearLayout clearCacheButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheButton == null) {
        break missingId;
      }

      id = R.id.clearCacheText;
      ArloTextView clearCacheText = ViewBindings.findChildViewById(rootView, id);
      if (clearCacheText == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs last, after all four lookups have passed.
      return new FragmentCacheBinding((LinearLayout) rootView, arloToolbar, cleaningLabel,
          clearCacheButton, clearCacheText);
    }
    // id still names the failed lookup, such as one ending in id/clearCacheText, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
