/*
 * Binds the activity_youtube_share layout, rooted at a RelativeLayout, to fifteen typed child
 * views: a scroll view, progress bar, range slider with its min and max labels, a thumbnail view,
 * an upload button, and title and description inputs with their containers and labels. inflate
 * creates the tree and hands it to bind. bind looks the children up one at a time in a fixed order
 * and either returns a fully populated binding or throws naming the first missing ID. Every field
 * is required, so after a successful bind none of them is null.
 */
package com.lansalor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lansalor.app.R;
import com.lansalor.app.utils.BlockableScrollView;
import com.lansalor.app.utils.SelectAreaImageView;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.slider.RangeSlider;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityYoutubeShareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BlockableScrollView activityYoutubeScrollview;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RangeSlider rangeSliderShare;

  @NonNull
  public final TextView rangeSliderShareMaxValue;

  @NonNull
  public final TextView rangeSliderShareMinValue;

  @NonNull
  public final SelectAreaImageView thumbnailviewShare;

  @NonNull
  public final ArloButton uploadButton;

  @NonNull
  public final EditText youtubeDescriptionEditText;

  @NonNull
  public final TextInputLayout youtubeDescriptionEditTextContainer;

  @NonNull
  public final ArloTextView youtubeDescriptionTextView;

  @NonNull
  public final ArloTextView youtubeEditVideoTextView;

  @NonNull
  public final View youtubeSpacer;

  @NonNull
  public final EditText youtubeTitleEditText;

  @NonNull
  public final TextInputLayout youtubeTitleEditTextContainer;

  @NonNull
  public final ArloTextView youtubeTitleTextView;

  /**
   * Receives the root plus all fifteen child references already verified by bind. The constructor
   * is private, so bind is the only way to create a binding.
   */
  private ActivityYoutubeShareBinding(@NonNull RelativeLayout rootView,
      @NonNull BlockableScrollView activityYoutubeScrollview, @NonNull ProgressBar progressBar,
      @NonNull RangeSlider rangeSliderShare, @NonNull TextView rangeSliderShareMaxValue,
      @NonNull TextView rangeSliderShareMinValue, @NonNull SelectAreaImageView thumbnailviewShare,
      @NonNull ArloButton uploadButton, @NonNull EditText youtubeDescriptionEditText,
      @NonNull TextInputLayout youtubeDescriptionEditTextContainer,
      @NonNull ArloTextView youtubeDescriptionTextView,
      @NonNull ArloTextView youtubeEditVideoTextView, @NonNull View youtubeSpacer,
      @NonNull EditText youtubeTitleEditText,
      @NonNull TextInputLayout youtubeTitleEditTextContainer,
      @NonNull ArloTextView youtubeTitleTextView) {
    this.rootView = rootView;
    this.activityYoutubeScrollview = activityYoutubeScrollview;
    this.progressBar = progressBar;
    this.rangeSliderShare = rangeSliderShare;
    this.rangeSliderShareMaxValue = rangeSliderShareMaxValue;
    this.rangeSliderShareMinValue = rangeSliderShareMinValue;
    this.thumbnailviewShare = thumbnailviewShare;
    this.uploadButton = uploadButton;
    this.youtubeDescriptionEditText = youtubeDescriptionEditText;
    this.youtubeDescriptionEditTextContainer = youtubeDescriptionEditTextContainer;
    this.youtubeDescriptionTextView = youtubeDescriptionTextView;
    this.youtubeEditVideoTextView = youtubeEditVideoTextView;
    this.youtubeSpacer = youtubeSpacer;
    this.youtubeTitleEditText = youtubeTitleEditText;
    this.youtubeTitleEditTextContainer = youtubeTitleEditTextContainer;
    this.youtubeTitleTextView = youtubeTitleTextView;
  }

  /**
   * Returns the RelativeLayout type instead of View, so callers get layout-specific methods
   * without casting.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload: it inflates with no parent, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static ActivityYoutubeShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoutubeShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout params, and attaching is a
    // separate step.
    View root = inflater.inflate(R.layout.activity_youtube_share, parent, false);
    if (attachToParent) {
      // This throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoutubeShareBinding bind(@NonNull View rootView) {
    // id tracks the ID being looked up, so a break from the labeled block leaves it on the view
    // that was not found.
    int id;
    missingId: {
      id = R.id.activity_youtube_scrollview;
      // findChildViewById returns a generic type that is cast at this assignment, so a view with
      // the right ID but a different class fails with ClassCastException rather than with the
      // missing-ID message.
      BlockableScrollView activityYoutubeScrollview = ViewBindings.findChildViewById(rootView, id);
      if (activityYoutubeScrollview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      // Lookup order decides which ID is reported: if both progress_bar and upload_button are
      // absent, the exception names progress_bar because it is checked first.
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.range_slider_share;
      RangeSlider rangeSliderShare = ViewBindings.findChildViewById(rootView, id);
      if (rangeSliderShare == null) {
        break missingId;
      }

      id = R.id.range_slider_share_max_value;
      TextView rangeSliderShareMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (rangeSliderShareMaxValue == null) {
        break missingId;
      }

      id = R.id.range_slider_share_min_value;
      TextView rangeSliderShareMinValue = ViewBindings.findChildViewById(rootView, id);
      if (rangeSliderShareMinValue == null) {
        break missingId;
      }

      id = R.id.thumbnailview_share;
      SelectAreaImageView thumbnailviewShare = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailviewShare == null) {
        break missingId;
      }

      id = R.id.upload_button;
      ArloButton uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.youtube_description_edit_text;
      EditText youtubeDescriptionEditText = ViewBindings.findChildViewById(rootView, id);
      if (youtubeDescriptionEditText == null) {
        break missingId;
      }

      id = R.id.youtube_description_edit_text_container;
      TextInputLayout youtubeDescriptionEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (youtubeDescriptionEditTextContainer == null) {
        break missingId;
      }

      id = R.id.youtube_description_text_view;
      ArloTextView youtubeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.youtube_edit_video_text_view;
      ArloTextView youtubeEditVideoTextView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeEditVideoTextView == null) {
        break missingId;
      }

      id = R.id.youtube_spacer;
      // The spacer is typed as a plain View, so any widget with this ID is accepted, unlike the
      // typed lookups around it.
      View youtubeSpacer = ViewBindings.findChildViewById(rootView, id);
      if (youtubeSpacer == null) {
        break missingId;
      }

      id = R.id.youtube_title_edit_text;
      EditText youtubeTitleEditText = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTitleEditText == null) {
        break missingId;
      }

      id = R.id.youtube_title_edit_text_container;
      TextInputLayout youtubeTitleEditTextContainer = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTitleEditTextContainer == null) {
        break missingId;
      }

      id = R.id.youtube_title_text_view;
      ArloTextView youtubeTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (youtubeTitleTextView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all fifteen children have been found, so a
      // wrong root type surfaces only when the children themselves are present.
      return new ActivityYoutubeShareBinding((RelativeLayout) rootView, activityYoutubeScrollview,
          progressBar, rangeSliderShare, rangeSliderShareMaxValue, rangeSliderShareMinValue,
          thumbnailviewShare, uploadButton, youtubeDescriptionEditText,
          youtubeDescriptionEditTextContainer, youtubeDescriptionTextView, youtubeEditVideoTextView,
          youtubeSpacer, youtubeTitleEditText, youtubeTitleEditTextContainer, youtubeTitleTextView);
    }
    // Converts the failing numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
