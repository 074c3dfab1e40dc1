/*
 * Builds and fills one screen of a setup flow from a SetupPageModel. The static factory picks
 * which fragment class to create and stores the page index and the model in its arguments.
 * onCreate reads the index back, and onCreateContentView inflates either the carousel layout or
 * the standard layout, looks up the optional views, and passes each model value through
 * null-checked setters that show, hide or fill a view. Every click goes through one onClick, which
 * releases any YouTube player and then routes to the inherited setupFlow's handler. An optional
 * YouTube clip is cued once the player has initialized and the fragment is resumed, and a
 * main-thread timer stops it just before its end.
 */
package com.lansalor.app.setup.fragment;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.flow.DeviceDiscoverySetupFlow;
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

/**
 * Every view field may stay null when the inflated layout lacks its id, so each setter below
 * checks its view first and does nothing if the view is absent. The setupPageModel and setupFlow
 * fields come from the base class and must already be set when onCreateContentView runs.
 */
public class SetupSimpleFragment extends SetupNewBaseFragment implements View.OnClickListener {

    private final static String TAG = SetupSimpleFragment.class.getCanonicalName();
    /**
     * Argument key used by createBundleForNoMarginMainContentView.
     */
    private static final String NO_MARGINS = "NoMargins";

    private View mainView;
    private ImageWithAnimationConstraintLayout ivMainImage;
    private ImageView ivHeader;
    private ArloTextView tvHeader;
    private ArloTextView tvTitle;
    private ArloTextView tvDescription;
    private ImageView tvDescriptionIcon;
    private ArloButton btnContinue;
    private ArloTextView tvSecondaryAction;
    private ArloTextView tvTertiaryAction;
    private ArloTextView tvTopContentAction;
    private ArloTextView tvTipTextAction;
    private ImageView ivBack;
    private ImageView ivHelp;
    private ArloTextView tvDescriptionLearnMore;
    private ImageView ivSecondaryImage;
    private ArloTextView tvTip;
    private ImageView tipIcon;
    private FrameLayout youTubeLayout;
    private View mainContentDivider;

    private static final String PAGE_NUM = "PageNum";
    /**
     * Carousel index from the arguments; -1 means a standalone page, and any value of 0 or more
     * selects the carousel layout, the fullscreen container and the carousel tip callback.
     */
    private int pageNum = -1;
    /**
     * Icon side length as a fraction of the title's line height, used in
     * generateSpannableStringWithIcon.
     */
    private static final float SCALE_COEFFICIENT_FOR_SPANNABLE_ICON = 0.75f;
    /**
     * Chooses the fragment type for one page. A model with a custom fragment class gets an
     * instance of that class, which must extend this one because of the cast, and its optional
     * serializable parameter is added under its own key. If creating that class fails, a plain
     * SetupSimpleFragment is used instead. A model with no custom content layout gets a
     * SetupInformationalFragment; otherwise a plain SetupSimpleFragment is created. In every
     * branch the page index and the model are then added to the same arguments bundle.
     */
    public static SetupSimpleFragment createCarouselPage(int pageNum, SetupPageModel setupPageModel) {
        Bundle arguments = new Bundle();
        SetupSimpleFragment fragment;

        if (setupPageModel.hasCustomFragment()) {
            try {
                if (setupPageModel.getCustomFragmentParam() != null) {
                    arguments.putSerializable("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE", setupPageModel.getCustomFragmentParam());
                }
                fragment = (SetupSimpleFragment) setupPageModel.getCustomFragment().newInstance();
            } catch (java.lang.InstantiationException | IllegalAccessException e) {
                ArloLog.e(TAG, "Could not create Custom Fragment", e);
                fragment = new SetupSimpleFragment();
            }
        }
        else if (setupPageModel.getCustomContentResourceId() == null) {
            fragment =  new SetupInformationalFragment();
        }
        else {
            fragment = new SetupSimpleFragment();
        }

        arguments.putInt(PAGE_NUM, pageNum);
        arguments.putSerializable("com.lansalor.app.SETUP_PAGE_MODEL", setupPageModel);
        fragment.setArguments(arguments);
        return fragment;

    }

    /**
     * Returns a new bundle whose only entry is the NO_MARGINS flag set to true.
     */
    public static Bundle createBundleForNoMarginMainContentView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_MARGINS, true);
        return bundle;
    }

    /**
     * Margin kept before the video's end. It is used twice in onPlaying: once subtracted from the
     * remaining time, and once as the threshold for stopping at once.
     */
    private static final int END_CUTOFF_MS = 100;
    /**
     * Set when YouTube initialization succeeds; set back to null by onClick after release, which
     * also stops later resumes from cueing again.
     */
    private YouTubePlayer youTubePlayerControl;
    /**
     * Bound to the main looper so the stop runnable runs on the UI thread, where the player is
     * driven.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int videoDurationMillis = 0;
    /**
     * At most one pending stop task exists at a time; each playback event cancels the current task
     * before any new one is posted.
     */
    private Runnable videoStopRunnable;
    /**
     * True once a video has been cued, so onResume cues it only once even across several resumes.
     */
    private boolean isYouTubePlayerLoaded;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key falls back to -1, which treats the page as standalone.
            pageNum = args.getInt(PAGE_NUM, -1);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Layout choice follows pageNum; subclasses can swap either layout by overriding
        // getCarouselPageLayoutResource or getLayoutResource.
        if (pageNum >= 0) {
            mainView = layoutInflater.inflate(getCarouselPageLayoutResource(), null);
        } else {
            mainView = layoutInflater.inflate(getLayoutResource(), null);
        }

        // Add custom View to main view
        if (setupPageModel.getCustomContentResourceId() != null) {
            // Custom content replaces the main content container. The main image is looked up only
            // inside the custom view, so setMainImage runs only when that layout has the image id.
            // An InflateException is logged and the page carries on with its default content.
            try {
                View customView = layoutInflater.inflate(setupPageModel.getCustomContentResourceId(), null);
                setMainContentView(customView);
                ivMainImage = customView.findViewById(R.id.setup_main_image);
                if(ivMainImage != null)
                    setMainImage(setupPageModel.getImageResourceId());
            } catch (InflateException e) {
                ArloLog.e(TAG, "Failed to inflate custom view! ", e);
            }
        }

        tvHeader = mainView.findViewById(R.id.setup_text_header);
        // With locations enabled, model header text wins, and the current location's name is the
        // fallback. If neither is present, or locations are disabled and there is no header text,
        // the header keeps the visibility set by its layout.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            if (tvHeader != null) {
                if (!TextUtils.isEmpty(setupPageModel.getHeaderText())) {
                    tvHeader.setVisibility(VISIBLE);
                    tvHeader.setText(setupPageModel.getHeaderText());
                } else {
                    String currentLocationName = UserLocationUtils.getCurrentSelectedLocationName(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository(),
                            UserLocationModuleUtilKt.provideUserLocationsRepository());
                    if (currentLocationName != null) {
                        tvHeader.setVisibility(VISIBLE);
                        tvHeader.setText(currentLocationName);
                    }
                }
            }
        } else {
            if (tvHeader != null) {
                if (!TextUtils.isEmpty(setupPageModel.getHeaderText())) {
                    tvHeader.setVisibility(VISIBLE);
                    tvHeader.setText(setupPageModel.getHeaderText());
                }
            }
        }

        ivHeader = mainView.findViewById(R.id.header_image);

        tvTitle = mainView.findViewById(R.id.setup_text_title);
        if (tvTitle != null) {
            tvTitle.setTypeface(AppTypeface.BOLD);
        }

        tvDescription = mainView.findViewById(R.id.setup_text_description);
        tvDescriptionIcon = mainView.findViewById(R.id.setup_description_icon);

        btnContinue = mainView.findViewById(R.id.setup_fragment_button_continue);
        if (btnContinue != null) {
            btnContinue.setContentDescription(setupPageModel.getButtonContentDescription());
            btnContinue.setOnClickListener(this);
        }

        tvSecondaryAction = mainView.findViewById(R.id.setup_fragment_text_secondary_action);
        if (tvSecondaryAction != null) {
            tvSecondaryAction.setContentDescription(setupPageModel.getSecondaryActionContentDescription());
            tvSecondaryAction.setTypeface(AppTypeface.MEDIUM);
            tvSecondaryAction.setOnClickListener(this);
        }

        tvTopContentAction = mainView.findViewById(R.id.setup_fragment_text_action_top_content);
        if (tvTopContentAction != null) {
            tvTopContentAction.setTypeface(AppTypeface.MEDIUM);
            tvTopContentAction.setOnClickListener(this);
        }

        tvTertiaryAction = mainView.findViewById(R.id.setup_fragment_text_tertiary_action);
        if (tvTertiaryAction != null) {
            tvTertiaryAction.setTypeface(AppTypeface.MEDIUM);
            tvTertiaryAction.setOnClickListener(this);
        }

        // Looks up the same id as tvTip below, so the tip text is both styled as an action and
        // made clickable.
        tvTipTextAction = mainView.findViewById(R.id.setup_tip);
        if (tvTipTextAction != null) {
            tvTipTextAction.setTypeface(AppTypeface.MEDIUM);
            tvTipTextAction.setOnClickListener(this);
        }

        ivBack = mainView.findViewById(R.id.setup_image_back);
        if (ivBack != null) {
            ivBack.setImageResource(getBackButtonImageResourceId());
        }

        ivHelp = mainView.findViewById(R.id.setup_image_help);
        tvDescriptionLearnMore = mainView.findViewById(R.id.setup_text_learn_more);
        ivSecondaryImage = mainView.findViewById(R.id.ivAdd);
        tvTip = mainView.findViewById(R.id.setup_tip);
        tipIcon = mainView.findViewById(R.id.setup_tip_icon);

        youTubeLayout = mainView.findViewById(R.id.setup_youtube_layout);
        mainContentDivider = mainView.findViewById(R.id.setup_main_content_divider);

        // All views are looked up before these setters run, because each setter returns early on a
        // null view. The order matters in two places. setLearnMoreDescription runs after
        // setDescriptionLearnMoreVisibility, so its result decides the final visibility of the
        // learn-more text. setTipTypeface runs after setTipText, so it replaces the italic face
        // that setTipText applies.
        setHeaderImage(setupPageModel.getHeaderImageResourceId());
        if (setupPageModel.getTitleIcon() == null) {
            setTitle(setupPageModel.getTitle());
        } else {
            setTitle(setupPageModel.getTitle(), setupPageModel.getTitleIcon());
        }
        setDescription(setupPageModel.getDescription());
        setDescriptionIcon(setupPageModel.getDescriptionIcon());
        setButtonText(setupPageModel.getButtonText());
        setSecondaryActionText(setupPageModel.getSecondaryActionText());
        // A zero id means no override; otherwise the id is resolved as a theme attribute to a
        // color.
        if (setupPageModel.getSecondaryActionTextColorId() != 0) {
            setSecondaryActionTextColor(AttrUtil.getColorFromAttr(getContext(), setupPageModel.getSecondaryActionTextColorId()));
        }
        setTertiaryActionText(setupPageModel.getTertiaryActionText());
        setTopContentActionText(setupPageModel.getTopContentActionText());
        setBackVisibility(setupPageModel.isBackNavigationAvailable());
        setHelpVisibility(setupPageModel.isHelpVisible());
        setDescriptionLearnMoreVisibility(setupPageModel.isDescriptionLearnMoreVisible());
        setLearnMoreDescription(setupPageModel.getLearnMoreDescription());
        setTipText(setupPageModel.getTipText(), setupPageModel.getTipTextColor());
        setTipTypeface(setupPageModel.getTipTextTypeface());
        setTipIcon(setupPageModel.getTipIcon());
        setTipIconColorFilter(setupPageModel.getTipIconColorFilter());
        setSecondaryImage(setupPageModel.getSecondaryImageResourceId());
        setYouTubeContent(setupPageModel.getYouTubeID());
        setTipIconClickable(setupPageModel.isTipIconClickable());
        setMainContentDivider(setupPageModel.hasMainContentDivider());

        return mainView;
    }

    @Override
    protected ViewGroup getWindowedContainer(ViewGroup container) {
        // Standalone pages keep the base container; carousel pages get a fullscreen container,
        // inflated with attachToRoot false so the caller can attach it.
        if (pageNum < 0) {
            return super.getWindowedContainer(container);
        }

        return (ViewGroup) getLayoutInflater().inflate(R.layout.setup_new_base_fragment_fullscreen_container, container, false);
    }

    protected ArloTextView getTvTipTextAction() {
        return tvTipTextAction;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles a player that finished initializing while the fragment was not resumed; in that
        // case the success callback skipped cueing and left it to this method.
        if (youTubePlayerControl != null && !isYouTubePlayerLoaded) {
            youTubePlayerControl.cueVideo(setupPageModel.getYouTubeID());
            isYouTubePlayerLoaded = true;
        }
    }

    /**
     * Sets view that replaces the main content in layout.
     * @param mainContentView View to set as main content
     */
    protected void setMainContentView(View mainContentView) {
        // Clears the container and adds the new view filling it. If the model asks for no margins,
        // the container's margins are then zeroed.
        ViewGroup container = mainView.findViewById(R.id.setup_fragment_main_content_container);

        if(container != null) {
            container.removeAllViews();
            container.addView(mainContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if(setupPageModel.isNoMargins()) {
                setMainContentMargins(0, 0, 0, 0);
            }
        }
    }

    protected void setMainContentMargins(int left, int top, int rigth, int bottom) {
        // Casts the container's layout params to MarginLayoutParams, sets the four margins in
        // pixels, and requests a layout so the change takes effect.
        LinearLayout container = mainView.findViewById(R.id.setup_fragment_main_content_container);
        if(container != null) {
            ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            containerLayoutParams.setMargins(left, top, rigth, bottom);
            container.requestLayout();
        }
    }

    @SuppressLint("RestrictedApi")
    protected void setYouTubeContent(@Nullable final String id) {
        if (youTubeLayout == null) {
            return;
        }
        // A null id hides the video area. A visible area means a player fragment was already
        // added, so a repeat call returns instead of adding a second player.
        if (id == null) {
            youTubeLayout.setVisibility(GONE);
            return;
        }

        if (youTubeLayout.getVisibility() == View.VISIBLE) {
            return;
        }

        YouTubePlayerSupportFragment youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();

        // The player fragment is placed as a child fragment inside the video layout, so it is tied
        // to this fragment's lifecycle. Initialization completes later through the listener.
        getChildFragmentManager().beginTransaction().replace(youTubeLayout.getId(), youTubePlayerSupportFragment).commit();

        youTubePlayerSupportFragment.initialize("YOUR_GOOGLE_CLIENT_ID", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, final YouTubePlayer youTubePlayer, boolean wasRestored) {
                ArloLog.d(TAG,
                        "YouTube initialization success",
                        true);
                youTubePlayerControl = youTubePlayer;
                // Cues only while resumed; otherwise onResume cues the video once the fragment
                // resumes.
                if (isResumed()) {
                    youTubePlayer.cueVideo(id);
                    isYouTubePlayerLoaded = true;
                }
                youTubePlayer.setShowFullscreenButton(false);
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

                youTubePlayerControl.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                    @Override
                    public void onPlaying() {
                        if (videoStopRunnable != null) {
                            handler.removeCallbacks(videoStopRunnable);
                            videoStopRunnable = null;
                        }
                        videoDurationMillis = youTubePlayerControl.getDurationMillis();
                        ArloLog.d(TAG, "Video duration " + videoDurationMillis + " ms");
                        // cut off at the end of the video
                        int delta = videoDurationMillis - youTubePlayerControl.getCurrentTimeMillis() - END_CUTOFF_MS;
                        if (delta <= END_CUTOFF_MS) {
                            ArloLog.d(TAG, "Inside the cut off time. Stopping video.");
                            youTubePlayerControl.pause();
                            youTubePlayerControl.seekToMillis(0);
                        }
                        else {
                            videoStopRunnable = () -> {
                                // Checks isPlaying again because the player may have been paused
                                // or stopped without a matching event reaching the handler.
                                if (youTubePlayerControl.isPlaying()) {
                                    ArloLog.d(TAG, "Cut off time reached. Stopping video.");
                                    youTubePlayerControl.pause();
                                    youTubePlayerControl.seekToMillis(0);
                                }
                            };
                            ArloLog.d(TAG, "Remaining time before cut off: " + delta);
                            handler.postDelayed(videoStopRunnable, delta);
                        }
                    }

                    @Override
                    public void onPaused() {
                        // A pause makes the scheduled stop time invalid; onPlaying schedules a new
                        // one when playback resumes.
                        if (videoStopRunnable != null) {
                            handler.removeCallbacks(videoStopRunnable);
                            videoStopRunnable = null;
                        }
                    }

                    @Override
                    public void onStopped() {
                        if (videoStopRunnable != null) {
                            handler.removeCallbacks(videoStopRunnable);
                            videoStopRunnable = null;
                        }
                    }

                    @Override
                    public void onBuffering(boolean b) {
                    }

                    @Override
                    public void onSeekTo(int i) {
                    }
                });
                youTubePlayerControl.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onLoaded(String s) {
                    }

                    @Override
                    public void onAdStarted() {
                    }

                    @Override
                    public void onVideoStarted() {
                    }

                    @Override
                    public void onVideoEnded() {
                        if (videoStopRunnable != null) {
                            handler.removeCallbacks(videoStopRunnable);
                            videoStopRunnable = null;
                        }
                        youTubePlayerControl.pause();
                        youTubePlayerControl.seekToMillis(0);
                    }

                    @Override
                    public void onError(YouTubePlayer.ErrorReason errorReason) {
                    }
                });

            }
            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                // Failure is only logged; the video area stays visible but holds no player.
                ArloLog.e(TAG,
                        "YouTube initialization failure: " + result.name());
            }
        });
        youTubeLayout.setVisibility(VISIBLE);
    }

    private void setHeaderImage(@DrawableRes @Nullable Integer headerImage) {
        if (ivHeader == null) {
            return;
        }

        if (headerImage != null) {
            ivHeader.setImageResource(headerImage);
            ivHeader.setVisibility(VISIBLE);
        } else {
            ivHeader.setVisibility(GONE);
        }
    }

    /**
     * Callers must check tvTitle first; a null title hides the view.
     */
    private void setTitleInternal(@Nullable CharSequence title) {
        if (title != null) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
        }
    }

    /**
     * Prefixes two spaces and puts the icon over the first one, so the second space separates the
     * icon from the text. The icon is a square scaled from the title's line height; for example, a
     * 40 px line gives a 30 px icon. If the drawable cannot be loaded, a non-empty title is
     * returned with the two spaces still in front, and an empty title returns null, which hides
     * the title.
     */
    private SpannableString generateSpannableStringWithIcon(@Nullable String title,
                                                   @DrawableRes int drawableResId) {
        SpannableString string = new SpannableString("  " + (TextUtils.isEmpty(title) ? "" : title));
        Drawable drawable = getContext().getDrawable(drawableResId);
        if(drawable != null) {
            drawable.setBounds(0,
                               0,
                               (int) (tvTitle.getLineHeight() * SCALE_COEFFICIENT_FOR_SPANNABLE_ICON),
                               (int) (tvTitle.getLineHeight() * SCALE_COEFFICIENT_FOR_SPANNABLE_ICON));
            string.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                           0, 1,
                           Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            if (TextUtils.isEmpty(title)) {
                string = null;
            }
        }
        return string;
    }

    protected void setTitle(@Nullable String title) {
        if (tvTitle == null) {
            return;
        }

        setTitleInternal(title);
    }

    protected void setTitle(@Nullable String title, @DrawableRes int drawableResId) {
        if (tvTitle == null) {
            return;
        }

        setTitleInternal(generateSpannableStringWithIcon(title, drawableResId));
    }

    /**
     * A null description hides the view; any other text, styled or plain, is shown.
     */
    protected void setDescription(@Nullable CharSequence description) {
        if (tvDescription == null) {
            return;
        }

        if (description != null) {
            tvDescription.setVisibility(VISIBLE);
            tvDescription.setText(description);
        } else {
            tvDescription.setVisibility(GONE);
        }
    }

    protected void setDescription(@Nullable SpannableString description) {
        if (tvDescription == null) {
            return;
        }

        if (description != null) {
            tvDescription.setVisibility(VISIBLE);
            tvDescription.setText(description);
        } else {
            tvDescription.setVisibility(GONE);
        }
    }

    /**
     * A null resource hides the icon; otherwise the icon is shown with that image.
     */
    protected void setDescriptionIcon(@DrawableRes @Nullable Integer descriptionIcon) {
        if (tvDescriptionIcon == null) {
            return;
        }

        if (descriptionIcon != null) {
            tvDescriptionIcon.setVisibility(VISIBLE);
            tvDescriptionIcon.setImageResource(descriptionIcon);
        } else {
            tvDescriptionIcon.setVisibility(GONE);
        }
    }

    private void setMainImage(@DrawableRes @Nullable Integer imageResourceId) {
        if (ivMainImage == null) {
            return;
        }

        if (imageResourceId != null) {
            ivMainImage.setVisibility(VISIBLE);
            ivMainImage.setImageResourceId(imageResourceId);
        } else {
            ivMainImage.setVisibility(GONE);
        }
    }

    /**
     * A null text hides the button, so a page without button text has no continue action.
     */
    protected void setButtonText(@Nullable String buttonText) {
        if (btnContinue == null) {
            return;
        }

        if (buttonText != null) {
            btnContinue.setVisibility(VISIBLE);
            btnContinue.setText(buttonText);
        } else {
            btnContinue.setVisibility(GONE);
        }
    }

    protected void setSecondaryActionText(@Nullable String secondaryActionText) {
        if (tvSecondaryAction == null) {
            return;
        }

        if (secondaryActionText != null) {
            tvSecondaryAction.setVisibility(VISIBLE);
            tvSecondaryAction.setText(secondaryActionText);
        } else {
            tvSecondaryAction.setVisibility(GONE);
        }
    }

    /**
     * Toggles only visibility and leaves the current text unchanged.
     */
    protected void setSecondaryActionVisible(boolean isVisible) {
        if (tvSecondaryAction != null) {
            tvSecondaryAction.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    protected void setSecondaryActionTextColor(int color) {
        if (tvSecondaryAction == null) {
            return;
        }

        tvSecondaryAction.setTextColor(color);
    }

    private void setTertiaryActionText(@Nullable String tertiaryActionText) {
        if (tvTertiaryAction == null) {
            return;
        }

        if (tertiaryActionText != null) {
            tvTertiaryAction.setVisibility(VISIBLE);
            tvTertiaryAction.setText(tertiaryActionText);
        } else {
            tvTertiaryAction.setVisibility(GONE);
        }
    }

    private void setTopContentActionText(@Nullable String topContentActionText) {
        if (tvTopContentAction == null) {
            return;
        }

        if (topContentActionText != null) {
            tvTopContentAction.setVisibility(VISIBLE);
            tvTopContentAction.setText(topContentActionText);
        } else {
            tvTopContentAction.setVisibility(GONE);
        }
    }

    private void setTipTextActionText(@Nullable String tipTextActionText) {
        if (tvTipTextAction == null) {
            return;
        }

        if (tipTextActionText != null) {
            tvTipTextAction.setVisibility(VISIBLE);
            tvTipTextAction.setText(tipTextActionText);
        } else {
            tvTipTextAction.setVisibility(GONE);
        }
    }

    /**
     * The click listener is attached only when back navigation is allowed; when hidden, the view
     * keeps whatever listener it had before.
     */
    private void setBackVisibility(boolean isNavigationAvailable) {
        if (ivBack == null) {
            return;
        }

        if (isNavigationAvailable) {
            ivBack.setVisibility(VISIBLE);
            ivBack.setOnClickListener(this);
        } else {
            ivBack.setVisibility(GONE);
        }
    }

    private void setHelpVisibility(boolean isHelpVisible) {
        if (ivHelp == null) {
            return;
        }

        // Help is shown only if the model allows it and the flow has a knowledge-base URL for the
        // current page.
        if (isHelpVisible) {
            // If knowledge base article url is empty, then do not
            // show the help icon.
            if (TextUtils.isEmpty(setupFlow.getKbArticleURLForCurrentPage())) {
                ivHelp.setVisibility(GONE);
            } else {
                ivHelp.setVisibility(VISIBLE);
                ivHelp.setOnClickListener(this);
            }
        } else {
            ivHelp.setVisibility(GONE);
        }
    }

    private void setDescriptionLearnMoreVisibility(boolean isVisible) {
        if (tvDescriptionLearnMore == null) {
            return;
        }

        if (isVisible) {
            // If knowledge base article url is empty, then do not
            // show the learn more text.
            if (TextUtils.isEmpty(setupFlow.getKbArticleURLForCurrentPage())) {
                tvDescriptionLearnMore.setVisibility(GONE);
            } else {
                tvDescriptionLearnMore.setVisibility(VISIBLE);
                tvDescriptionLearnMore.setOnClickListener(this);
            }
        } else {
            tvDescriptionLearnMore.setVisibility(GONE);
        }
    }

    /**
     * An empty or null description hides the learn-more text, and non-empty text shows it, even
     * when the earlier visibility step had hidden it.
     */
    private void setLearnMoreDescription(@Nullable CharSequence description) {
        if (tvDescriptionLearnMore == null) return;

        if (TextUtils.isEmpty(description)) {
            tvDescriptionLearnMore.setVisibility(GONE);
        } else {
            tvDescriptionLearnMore.setVisibility(VISIBLE);
            tvDescriptionLearnMore.setText(description);
        }
    }

    /**
     * Reads the current visibility, so it reflects setHelpVisibility and any later changes.
     */
    protected boolean isHelpVisible() {
        return ivHelp != null && ivHelp.getVisibility() == VISIBLE;
    }

    protected void setSecondaryImage(@DrawableRes @Nullable Integer secondaryImageResourceId) {
        if (ivSecondaryImage == null) {
            return;
        }

        if (secondaryImageResourceId != null) {
            ivSecondaryImage.setImageResource(secondaryImageResourceId);
            ivSecondaryImage.setVisibility(VISIBLE);
        } else {
            ivSecondaryImage.setVisibility(GONE);
        }
    }

    /**
     * A null tip leaves the view as the layout set it instead of hiding it. Non-null text is shown
     * in italics, and a null color keeps the current text color.
     */
    protected void setTipText(@Nullable CharSequence tipText, @ColorInt @Nullable Integer color) {
        if (tvTip == null) {
            return;
        }

        if (tipText == null) {
            return;
        }

        tvTip.setVisibility(VISIBLE);
        tvTip.setTypeface(AppTypeface.ITALIC);
        tvTip.setText(tipText);
        if (color != null) {
            tvTip.setTextColor(color);
        }
    }

    /**
     * A null typeface keeps the italic face set by setTipText.
     */
    protected void setTipTypeface(Typeface typeface) {
        if (tvTip == null || typeface == null) {
            return;
        }
        tvTip.setTypeface(typeface);
    }

    private void setTipIcon(@DrawableRes @Nullable Integer resourceId) {
        if (tipIcon == null) {
            return;
        }

        if (resourceId != null) {
            tipIcon.setImageResource(resourceId);
            tipIcon.setVisibility(VISIBLE);
        } else {
            tipIcon.setVisibility(GONE);
        }
    }

    /**
     * A null color leaves the icon untinted, or keeps any tint applied earlier.
     */
    private void setTipIconColorFilter(@ColorInt @Nullable Integer colorInt) {
        if (tipIcon == null || colorInt == null) {
            return;
        }
        tipIcon.setColorFilter(colorInt);
    }

    private void setTipIconClickable(boolean isTipIconClickable) {
        if (tipIcon == null) {
            return;
        }

        // Passing false does not remove a listener attached earlier.
        if (isTipIconClickable) {
            tipIcon.setOnClickListener(this);
        }
    }

    private void setMainContentDivider(boolean visible) {
        if (mainContentDivider == null) {
            return;
        }

        if (visible) {
            mainContentDivider.setVisibility(VISIBLE);
        } else {
            mainContentDivider.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Any click first cancels the pending stop and releases the player. Because the field
        // becomes null, onResume will not cue the video again on this fragment.
        if (youTubePlayerControl != null) {
            if (videoStopRunnable != null) {
                handler.removeCallbacks(videoStopRunnable);
                videoStopRunnable = null;
            }
            youTubePlayerControl.release();
            youTubePlayerControl = null;
        }
        // The help icon and the learn-more text share one handler, and so do the tip text and the
        // tip icon.
        switch (view.getId()) {
            case R.id.setup_fragment_button_continue:
                onNextClick();
                break;
            case R.id.setup_fragment_text_secondary_action:
                onSecondaryActionClick();
                break;
            case R.id.setup_fragment_text_tertiary_action:
                onTertiaryActionClick();
                break;
            case R.id.setup_fragment_text_action_top_content:
                onTopContentActionClick();
                break;
            case R.id.setup_image_back:
                onBackClick();
                break;
            case R.id.setup_image_help:
            case R.id.setup_text_learn_more:
                onHelpClick();
                break;
            case R.id.setup_tip:
                onTipTextActionClick();
                break;
            case R.id.setup_tip_icon:
                onTipTextActionClick();
                break;
        }
    }

    protected void setNextButtonVisible(boolean isVISIBLE) {
        if (btnContinue == null) {
            return;
        }

        btnContinue.setVisibility(isVISIBLE ? VISIBLE : GONE);
    }

    protected void setNextButtonEnabled(boolean isEnabled) {
        if (btnContinue == null) {
            return;
        }

        // When a disabled text is configured, the label switches between it and the normal button
        // text. Example: disabling shows the disabled text, and enabling again shows
        // getButtonText, which hides the button if it is null. Without a disabled text, only the
        // enabled state changes.
        String disabledButtonText = setupPageModel.getButtonDisabledText();
        if (disabledButtonText != null) {
            setButtonText(isEnabled ? setupPageModel.getButtonText() : disabledButtonText);
        }

        btnContinue.setEnabled(isEnabled);
    }

    protected void onNextClick() {
        setupFlow.onNext();
    }

    protected void onHelpClick() {
        setupFlow.getFlowHandler().onHelp();
    }

    protected void onSecondaryActionClick() {
        // When the feature check passes and the secondary label matches either of two string
        // resources, ignoring case, the help center is opened for a network scan; every other case
        // goes to the flow handler.
        if (FeatureAvailability.isRouteThisEnabled() &&
                (setupPageModel.getSecondaryActionText().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.system_setup_powered_cam_label_info_camera_telling_me)) ||
                    setupPageModel.getSecondaryActionText().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.aefea5872967e4ca4093d761061a5d773)))) {
            openHelpCenterToStartNetworkScan();
        } else {
            setupFlow.getFlowHandler().onSecondaryAction();
        }
    }

    protected void onTertiaryActionClick() {
        setupFlow.getFlowHandler().onTertiaryAction();
    }

    protected void onTopContentActionClick() {
        setupFlow.getFlowHandler().onTopContentAction();
    }

    protected void onTipTextActionClick() {
        // Carousel pages report their index so the handler can tell which page's tip was tapped.
        if (pageNum >= 0) {
            setupFlow.getFlowHandler().onCarouselTipTextAction(pageNum);
        } else {
            setupFlow.getFlowHandler().onTipTextAction();
        }
    }

    @Override
    public SetupPageModel getSetupPageModel() {
        return setupPageModel;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the scheduled stop so it cannot fire after the fragment stops; the player itself
        // is not released here.
        if (videoStopRunnable != null) {
            handler.removeCallbacks(videoStopRunnable);
            videoStopRunnable = null;
        }
    }

    /**
     * Override point for subclasses that need a different back icon.
     */
    protected int getBackButtonImageResourceId() {
        return com.lansalor.commonresources.R.drawable.ic_left_accent_color;
    }

    private void openHelpCenterToStartNetworkScan() {
        String deviceId = null;
        String deviceModelId = null;

        // Pass the selected device's model and id when the flow is a device discovery flow.
        if (setupFlow instanceof DeviceDiscoverySetupFlow) {
            ArloSmartDevice selectedDevice = DeviceUtils.getInstance()
                    .getDeviceByDeviceId(((DeviceDiscoverySetupFlow) setupFlow).getSelectedDeviceId(),
                            ArloSmartDevice.class);
            if (selectedDevice != null) {
                deviceModelId = selectedDevice.getModelId();
                deviceId = selectedDevice.getDeviceId();
            }
        }

        HelpCenterWebExtensionConfiguration configuration = AppSingleton.getInstance()
                .getModuleProvider().getHelpCenterModule().getConfiguration();

        // The help center UI variant follows the same locations setting that decides the header
        // text.
        UiType uiType = UserLocationsStateUtils.isLocationsEnabled() ? UiType.UX4 : UiType.UX3;
        HelpCenterLauncher.launchHelpCenter(getContext(),
                configuration,
                CommonAccountManager.getInstance().getAccessToken(),
                CommonAccountManager.getInstance().getUserInfo().getId(),
                getString(com.lansalor.commonresources.R.string.help_center_unavailable_error),
                uiType,
                true,
                deviceId,
                deviceModelId);
    }

    /**
     * Override point; used when pageNum is 0 or more.
     */
    protected int getCarouselPageLayoutResource() {
        return R.layout.setup_carousel_page_fragment;
    }

    /**
     * Override point; used for standalone pages, where pageNum is -1.
     */
    protected int getLayoutResource() {
        return R.layout.setup_simple_fragment;
    }
}
