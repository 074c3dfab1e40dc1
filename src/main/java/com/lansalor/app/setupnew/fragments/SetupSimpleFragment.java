/*
 * Builds one setup-wizard page, either a carousel page or a standalone screen, and fills its views
 * from the inherited SetupPageModel. onCreate reads the page number and margin flag, then
 * onCreateContentView inflates the layout, looks up the optional views and maps each model field
 * onto one of them. When the model has a YouTube ID, a child player fragment is started. Cueing
 * the video waits until the page is visible, and a main-thread Handler pauses and rewinds it
 * shortly before its end. Every click releases the player and then hands the matching action to
 * the flow handler.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansalor.app.R;
import com.lansalor.app.logger.ArloLog;
import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.utils.AppTypeface;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.app.widget.ArloTextView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

public class SetupSimpleFragment extends SetupNewBaseFragment implements View.OnClickListener {
	private static final String TAG = SetupSimpleFragment.class.getName();

    /**
     * Used twice: subtracted from the remaining play time to get the delay, and as the threshold
     * below which playback is stopped at once.
     */
    private static final int END_CUTOFF_MS = 100; //stop playback this long before the end of the video
	private static final String PAGE_NUM = "PageNum";
	private static final String NO_MARGINS = "NoMargins";

	private View mainView;
	private ImageView ivHeader;
	private ArloTextView tvTitle;
	private ArloTextView tvDescription;
	private ArloButton btnContinue;
	private ArloTextView tvSecondaryAction;
	private ArloTextView tvTertiaryAction;
	private ImageView ivBack;
	private ImageView ivHelp;
	private ImageView ivSecondaryImage;
	private ArloTextView tvTip;
	private ArloTextView tvTipTextAction;
	private ImageView tipIcon;
	private FrameLayout youTubeLayout;

	private YouTubePlayer youTubePlayerControl;

	/**
	 * Bound to the main looper, so the stop runnable runs on the UI thread, where the player
	 * callbacks also arrive.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable videoStopRunnable;

    /**
     * -1 marks a standalone page; any value of 0 or more selects the carousel layouts and the
     * fullscreen container.
     */
    private int pageNum = -1;
    private boolean noMarginsOnMainContentView = false;
    /**
     * Set once the video has been cued, so a later visibility change does not cue it again.
     */
    private boolean isYouTubePlayerLoaded;
    private int videoDurationMillis = 0;

    /**
     * A model without custom content gets a SetupInformationalFragment, which the return type
     * shows is a subclass. A model with custom content gets this class. The model is stored under
     * a literal key, which the base class presumably reads, since onCreate uses setupPageModel
     * without setting it.
     */
    public static SetupSimpleFragment createCarouselPage(int pageNum, SetupPageModel setupPageModel) {
        SetupSimpleFragment fragment = setupPageModel.getCustomContentResourceId() == null ? new SetupInformationalFragment() : new SetupSimpleFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PAGE_NUM, pageNum);
        arguments.putSerializable("com.lansalor.app.SETUP_PAGE_MODEL", setupPageModel);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The flag is read in onCreate from setupPageModel.getExtras(), not from the fragment
     * arguments. This bundle therefore has to travel as the page model's extras.
     */
    public static Bundle createBundleForNoMarginMainContentView() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(NO_MARGINS, true);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts hidden, so the player init callback does not cue a carousel video before the
        // pager shows this page.
        setUserVisibleHint(false);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageNum = arguments.getInt(PAGE_NUM, -1);
            // Uses the inherited setupPageModel, which must already be non-null here whenever
            // arguments exist.
            if (setupPageModel.getExtras() != null) {
                noMarginsOnMainContentView = setupPageModel.getExtras().getBoolean(NO_MARGINS, false);
            }
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated without a parent, so their root layout params come from the container
        // added by the base class.
        if (pageNum >= 0) {
            mainView = inflater.inflate(getCarouselPageLayoutResource(), null);
        } else {
            mainView = inflater.inflate(getLayoutResource(), null);
        }
        // Custom content is inserted before the findViewById calls below, so views declared inside
        // the custom layout are found too. A failed inflation is only logged, and the page falls
        // back to the default content.
        if (setupPageModel.getCustomContentResourceId() != null) {
            try {
                setMainContentView(inflater.inflate(setupPageModel.getCustomContentResourceId(), null));
            } catch (InflateException e) {
                ArloLog.e(TAG, "Failed to inflate custom view! ", e);
            }
        }
        ivHeader = (ImageView) mainView.findViewById(R.id.header_image);
        tvTitle = (ArloTextView) mainView.findViewById(R.id.setup_text_title);
        // Every lookup may return null, because layouts differ in which views they contain; each
        // setter below checks for null first.
        if (tvTitle != null) {
            tvTitle.setTypeface(AppTypeface.BOLD);
        }
        tvDescription = (ArloTextView) mainView.findViewById(R.id.setup_text_description);
        btnContinue = (ArloButton) mainView.findViewById(R.id.setup_fragment_button_continue);
        if (btnContinue != null) {
            btnContinue.setOnClickListener(this);
        }
        tvSecondaryAction = (ArloTextView) mainView.findViewById(R.id.setup_fragment_text_secondary_action);
        if (tvSecondaryAction != null) {
            tvSecondaryAction.setTypeface(AppTypeface.MEDIUM);
            tvSecondaryAction.setOnClickListener(this);
        }
        tvTertiaryAction = (ArloTextView) mainView.findViewById(R.id.setup_fragment_text_tertiary_action);
        if (tvTertiaryAction != null) {
            tvTertiaryAction.setTypeface(AppTypeface.MEDIUM);
            tvTertiaryAction.setOnClickListener(this);
        }
        tvTipTextAction = (ArloTextView) mainView.findViewById(R.id.setup_tip);
        if (tvTipTextAction != null) {
            tvTipTextAction.setTypeface(AppTypeface.MEDIUM);
            tvTipTextAction.setOnClickListener(this);
        }
        ivBack = (ImageView) mainView.findViewById(R.id.setup_image_back);
        if (ivBack != null) {
            ivBack.setImageResource(getBackButtonImageResourceId());
        }
        ivHelp = (ImageView) mainView.findViewById(R.id.setup_image_help);
        ivSecondaryImage = (ImageView) mainView.findViewById(R.id.ivAdd);
        tvTip = (ArloTextView) mainView.findViewById(R.id.setup_tip);
        tipIcon = (ImageView) mainView.findViewById(R.id.setup_tip_icon);
        youTubeLayout = (FrameLayout) mainView.findViewById(R.id.setup_youtube_layout);

        // map the model to the UI
        setHeaderImage(setupPageModel.getHeaderImageResourceId());
        setTitle(setupPageModel.getTitle());
        setDescription(setupPageModel.getDescription());
        setButtonText(setupPageModel.getButtonText());
        setSecondaryActionText(setupPageModel.getSecondaryActionText());
        setTertiaryActionText(setupPageModel.getTertiaryActionText());
        setBackVisibility(setupPageModel.isBackNavigationAvailable());
        setHelpVisibility(setupPageModel.isHelpVisible());
        setTipText(setupPageModel.getTipText(), setupPageModel.getTipTextColor());
        setTipIcon(setupPageModel.getTipIcon());
        setSecondaryImage(setupPageModel.getSecondaryImageResourceId());
        setYouTubeContent(setupPageModel.getYouTubeID());

        return mainView;
    }

    @Override
    protected ViewGroup getWindowedContainer(ViewGroup container) {
        // Carousel pages replace the windowed container with a fullscreen one. It is inflated with
        // attachToRoot false so the caller can attach it.
        if (pageNum >= 0) {
            return (ViewGroup) getLayoutInflater().inflate(R.layout.setup_new_base_fragment_fullscreen_container, container, false);
        } else {
            return super.getWindowedContainer(container);
        }
    }

    protected ArloTextView getTvTipTextAction() {
        return tvTipTextAction;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Deferred cue: if the player finished initializing while the page was hidden, the video
        // is cued the first time the page becomes visible. A player released by onClick is null
        // and is skipped.
        if (isVisibleToUser && youTubePlayerControl != null && !isYouTubePlayerLoaded) {
            youTubePlayerControl.cueVideo(setupPageModel.getYouTubeID());
            isYouTubePlayerLoaded = true;
        }
    }

    protected int getBackButtonImageResourceId() {
		return R.drawable.ic_arrow_left;
	}

	protected int getCarouselPageLayoutResource() {
		return R.layout.setup_carousel_page_fragment;
	}

	protected int getLayoutResource() {
		return R.layout.setup_simple_fragment;
	}

    /**
     * Clears the frame before adding the new view, so repeated calls swap content instead of
     * stacking it. Relies on noMarginsOnMainContentView, which is set in onCreate.
     */
    protected void setMainContentView(View mainContentView) {
        ViewGroup mainContentFrame = (ViewGroup) mainView.findViewById(R.id.setup_fragment_main_content_container);
        if (mainContentFrame != null) {
            mainContentFrame.removeAllViews();
            mainContentFrame.addView(mainContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (noMarginsOnMainContentView) {
                setMainContentMargins(0, 0, 0, 0);
            }
        }
    }

    protected void setMainContentMargins(int left, int top, int right, int bottom) {
        // The cast means the content container must be a LinearLayout whose layout params support
        // margins.
        LinearLayout mainContentFrame = (LinearLayout) mainView.findViewById(R.id.setup_fragment_main_content_container);
        if (mainContentFrame != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mainContentFrame.getLayoutParams();
            layoutParams.setMargins(left, top, right, bottom);
            // The margins are changed in place on the existing params object, so a layout pass is
            // requested explicitly to apply them.
            mainContentFrame.requestLayout();
        }
    }

	protected void setYouTubeContent(final String videoId) {
		if (youTubeLayout == null) {
			return;
		}
		if (videoId == null) {
			youTubeLayout.setVisibility(View.GONE);
			return;
		}
		// The frame is made visible only at the end of a setup, so this keeps a repeat call from
		// adding a second player fragment.
		if (youTubeLayout.getVisibility() == View.VISIBLE) {
			return;
		}

		YouTubePlayerSupportFragment youTubePlayer = YouTubePlayerSupportFragment.newInstance();
		// The player fragment goes into the child fragment manager, which ties its lifecycle to
		// this page.
		getChildFragmentManager().beginTransaction().replace(youTubeLayout.getId(), youTubePlayer).commit();
		youTubePlayer.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean restored) {
				ArloLog.d(TAG, "YouTube initialization success", true);
				youTubePlayerControl = youTubePlayer;
				// Standalone pages (pageNum < 0) cue right away. Carousel pages cue only if
				// already visible; otherwise setUserVisibleHint cues them later. cueVideo loads
				// the video without starting playback.
				if (getUserVisibleHint() || pageNum < 0) {
					youTubePlayer.cueVideo(videoId);
					isYouTubePlayerLoaded = true;
				}
				youTubePlayer.setShowFullscreenButton(false);
                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
				youTubePlayerControl.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
					@Override
					public void onPlaying() {
                        // Each onPlaying, including after a resume or seek, drops the pending stop
                        // and schedules a new one from the current position.
                        if (videoStopRunnable != null) {
                            handler.removeCallbacks(videoStopRunnable);
                            videoStopRunnable = null;
                        }
						videoDurationMillis = youTubePlayerControl.getDurationMillis();
						ArloLog.d(TAG, "Video duration " + videoDurationMillis + " ms");
						// Example: duration 30000, position 29750 gives 30000 - 29750 - 100 = 150,
						// which is over 100, so a stop is scheduled in 150 ms. At position 29850
						// the result is 50, so the video is paused and rewound at once.
						int timeBeforeCutOffMillis = (videoDurationMillis - youTubePlayerControl.getCurrentTimeMillis()) - END_CUTOFF_MS;
						if (timeBeforeCutOffMillis <= END_CUTOFF_MS) {
							ArloLog.d(TAG, "Inside the cut off time. Stopping video.");
							youTubePlayerControl.pause();
							youTubePlayerControl.seekToMillis(0);
						} else {
							videoStopRunnable = () -> {
								// Checks isPlaying again, since playback may have paused on its
								// own without a callback cancelling this runnable.
								if (youTubePlayerControl.isPlaying()) {
									ArloLog.d(TAG, "Cut off time reached. Stopping video.");
									youTubePlayerControl.pause();
									youTubePlayerControl.seekToMillis(0);
								}
							};
							ArloLog.d(TAG, "Remaining time before cut off: " + timeBeforeCutOffMillis);
							handler.postDelayed(videoStopRunnable, timeBeforeCutOffMillis);
						}
					}

					@Override
					public void onPaused() {
						// Pausing or stopping cancels the scheduled stop; the next onPlaying
						// recomputes it from the new position.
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
						// If playback reaches the end before the cut-off, the video is still
						// rewound to the start in a paused state.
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
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
				// On failure the frame is still made visible below, and no player control is
				// stored, so the cue and release paths are skipped.
				ArloLog.e(TAG, "YouTube initialization failure: " + youTubeInitializationResult.name(), true);
			}
		});
		youTubeLayout.setVisibility(View.VISIBLE);
	}

	private void setHeaderImage(Integer headerImageResourceId) {
		if (ivHeader == null) {
			return;
		}
		if (headerImageResourceId != null) {
			ivHeader.setImageResource(headerImageResourceId);
			ivHeader.setVisibility(View.VISIBLE);
		} else {
			ivHeader.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty string still counts as present; only null hides the title.
	 */
	protected void setTitle(String title) {
        if (tvTitle == null) return;
        if (title != null) {
            tvTitle.setVisibility(View.VISIBLE);
	        tvTitle.setText(title);
        } else {
	        tvTitle.setVisibility(View.GONE);
        }
	}

	protected void setDescription(CharSequence description) {
		if (tvDescription == null) return;
        if (description != null) {
		    tvDescription.setVisibility(View.VISIBLE);
		    tvDescription.setText(description);
        } else {
		    tvDescription.setVisibility(View.GONE);
        }
	}

	protected void setButtonText(String buttonText) {
        if (btnContinue == null) return;
        if (buttonText != null) {
		    btnContinue.setVisibility(View.VISIBLE);
		    btnContinue.setText(buttonText);
		} else {
		    btnContinue.setVisibility(View.GONE);
		}
	}

	private void setSecondaryActionText(String secondaryActionText) {
        if (tvSecondaryAction == null) return;
        if (secondaryActionText != null) {
	        tvSecondaryAction.setVisibility(View.VISIBLE);
		    tvSecondaryAction.setText(secondaryActionText);
		} else {
		    tvSecondaryAction.setVisibility(View.GONE);
		}
    }

	protected void setSecondaryActionTextColor(int color) {
		if (tvSecondaryAction == null) return;
		tvSecondaryAction.setTextColor(color);
	}

	private void setTertiaryActionText(String tertiaryActionText) {
		if (tvTertiaryAction == null) return;
		if (tertiaryActionText != null) {
			tvTertiaryAction.setVisibility(View.VISIBLE);
			tvTertiaryAction.setText(tertiaryActionText);
		} else {
			tvTertiaryAction.setVisibility(View.GONE);
		}
	}

	private void setTipTextActionText(String tipTextActionText) {
		if (tvTipTextAction == null) return;
		if (tipTextActionText != null) {
			tvTipTextAction.setVisibility(View.VISIBLE);
			tvTipTextAction.setText(tipTextActionText);
		} else {
			tvTipTextAction.setVisibility(View.GONE);
		}
	}

	private void setBackVisibility(boolean backNavigationAvailable) {
		if (ivBack == null) return;
		if (backNavigationAvailable) {
			ivBack.setVisibility(View.VISIBLE);
			ivBack.setOnClickListener(this);
		} else {
			ivBack.setVisibility(View.GONE);
		}
	}

	private void setHelpVisibility(boolean helpVisible) {
        if (ivHelp == null) return;
        if (helpVisible) {
            // Help is shown only when requested and the flow has a non-empty article URL;
            // TextUtils.isEmpty treats null and "" alike.
            if (TextUtils.isEmpty(setupFlow.getKbArticleURLForCurrentPage())) {
                ivHelp.setVisibility(View.GONE);
            } else {
                ivHelp.setVisibility(View.VISIBLE);
                ivHelp.setOnClickListener(this);
            }
        } else {
            ivHelp.setVisibility(View.GONE);
        }
    }

	protected void setSecondaryImage(Integer resourceId) {
		if (ivSecondaryImage == null) return;
		if (resourceId != null) {
			ivSecondaryImage.setImageResource(resourceId);
			ivSecondaryImage.setVisibility(View.VISIBLE);
		} else {
			ivSecondaryImage.setVisibility(View.GONE);
		}
	}
	
	private void setTipText(String tipText, Integer tipTextColor) {
		if (tvTip == null) return;
		// Unlike the other setters, a null tip leaves the view's visibility as the layout defines
		// it. A null colour keeps the current text colour.
		if (tipText != null) {
			tvTip.setVisibility(View.VISIBLE);
			tvTip.setTypeface(AppTypeface.ITALIC);
            tvTip.setText(tipText);
            if (tipTextColor != null) {
                tvTip.setTextColor(tipTextColor);
            }
		}
	}
	
	private void setTipIcon(Integer resourceId) {
		if (tipIcon == null) return;
		if (resourceId != null) {
			tipIcon.setImageResource(resourceId);
			tipIcon.setVisibility(View.VISIBLE);
		} else {
			tipIcon.setVisibility(View.GONE);
		}
	}

    @Override
    public void onClick(View v) {
        // Any click, help included, cancels the stop timer and releases the player before the
        // action runs. Nulling the field keeps later callbacks from using a released player.
        if (videoStopRunnable != null) {
            handler.removeCallbacks(videoStopRunnable);
            videoStopRunnable = null;
        }
        if (youTubePlayerControl != null) {
            youTubePlayerControl.release();
            youTubePlayerControl = null;
        }
        // Dispatches by view ID; a clicked view with any other ID does nothing after the player is
        // released.
        switch(v.getId()) {
            case R.id.setup_fragment_button_continue:
                onNextClick();
                break;
            case R.id.setup_fragment_text_secondary_action:
                onSecondaryActionClick();
                break;
            case R.id.setup_fragment_text_tertiary_action:
                onTertiaryActionClick();
                break;
            case R.id.setup_image_back:
                onBackClick();
                break;
            case R.id.setup_image_help:
                onHelpClick();
                break;
            case R.id.setup_tip:
                onTipTextActionClick();
                break;
        }
    }

    protected void setNextButtonVisible(boolean visible) {
        if (btnContinue == null) return;
        btnContinue.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void setNextButtonEnabled(boolean enabled) {
        if (btnContinue == null) return;
        btnContinue.setEnabled(enabled);
    }

    /**
     * These hooks forward to the flow handler, and subclasses may override them to change a single
     * action.
     */
    protected void onNextClick() {
        setupFlow.getFlowHandler().onNext();
    }

    protected void onHelpClick() {
	    setupFlow.getFlowHandler().onHelp();
    }

    protected void onSecondaryActionClick() {
        setupFlow.getFlowHandler().onSecondaryAction();
    }

	protected void onTertiaryActionClick() {
		setupFlow.getFlowHandler().onTertiaryAction();
	}

	protected void onTipTextActionClick() {
		setupFlow.getFlowHandler().onTipTextAction();
	}

    @Override
	public SetupPageModel getSetupPageModel() {
		return setupPageModel;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancels the pending stop, so the runnable does not touch the player after the page
		// leaves the screen.
		if (videoStopRunnable != null) {
			handler.removeCallbacks(videoStopRunnable);
			videoStopRunnable = null;
		}
	}
}
