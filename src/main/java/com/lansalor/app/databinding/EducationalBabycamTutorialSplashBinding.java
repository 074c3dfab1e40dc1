/*
 * Wraps the views of the educational_babycam_tutorial_splash layout: a RelativeLayout root with a
 * tutorial image, title and description text views, and a TextureView. The inflate overloads
 * create the hierarchy and delegate to bind, which looks up the four children in order and throws
 * for the first one it cannot find. The container field and getRoot both hold the root view
 * itself, so either reference reaches the same RelativeLayout.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.ui.view.ArloTextView;

public final class EducationalBabycamTutorialSplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bbcTutorialImage;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final ArloTextView tutorialDescription;

  @NonNull
  public final ArloTextView tutorialTitle;

  /**
   * A TextureView; bind fails with ClassCastException if the view with this id is of another type.
   */
  @NonNull
  public final TextureView videoview;

  private EducationalBabycamTutorialSplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bbcTutorialImage, @NonNull RelativeLayout container,
      @NonNull ArloTextView tutorialDescription, @NonNull ArloTextView tutorialTitle,
      @NonNull TextureView videoview) {
    this.rootView = rootView;
    this.bbcTutorialImage = bbcTutorialImage;
    this.container = container;
    this.tutorialDescription = tutorialDescription;
    this.tutorialTitle = tutorialTitle;
    this.videoview = videoview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EducationalBabycamTutorialSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone: no parent for layout params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EducationalBabycamTutorialSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params. Attaching is kept here so the method returns a binding
    // over the layout root. Passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.educational_babycam_tutorial_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EducationalBabycamTutorialSplashBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.bbc_tutorial_image;
      ImageView bbcTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (bbcTutorialImage == null) {
        break missingId;
      }

      // container is the root rather than a child. If the root is not a RelativeLayout, the cast
      // throws ClassCastException here, before tutorial_description is looked up.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.tutorial_description;
      ArloTextView tutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescription == null) {
        break missingId;
      }

      id = R.id.tutorial_title;
      ArloTextView tutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitle == null) {
        break missingId;
      }

      // This is the last lookup; if every earlier view exists but this one does not, the error
      // names videoview.
      id = R.id.videoview;
      TextureView videoview = ViewBindings.findChildViewById(rootView, id);
      if (videoview == null) {
        break missingId;
      }

      return new EducationalBabycamTutorialSplashBinding((RelativeLayout) rootView, bbcTutorialImage,
          container, tutorialDescription, tutorialTitle, videoview);
    }
    // id still holds the id of the lookup that failed, converted here to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
