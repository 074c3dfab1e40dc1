/*
 * Builds the bottom control bar of a video player, with record, snapshot, brightness, spotlight,
 * talk and mute buttons, and forwards their clicks to an ActionListener. The brightness button
 * swaps the button row for an inline BrightnessLayout panel. The panel's Apply button reports the
 * chosen value, and its Cancel button swaps the row back. The set…Visible methods only store a
 * wanted visibility per button in a map, and the overridden setVisibility applies it later. Most
 * other setters post their change to the view's message queue, so it takes effect on the UI thread
 * in call order. A text popup can also be shown above the bar, and it dismisses itself after three
 * seconds.
 */
package tv.danmaku.ijk.media.widget;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

import java.util.HashMap;

public class PlayerBottomBar extends RelativeLayout {
    public static final String TAG = PlayerBottomBar.class.getName();

    private Context mContext;

    /**
     * Wanted visibility for each of the six buttons. setup seeds it from the inflated layout, and
     * the set…Visible methods update it. It is applied by setVisibility(VISIBLE) and its keys are
     * read by getVisibility.
     */
    private HashMap<View, Integer> mapViewVisibilities = new HashMap<>(6);
    private RelativeLayout layoutControls;
    private ImageView imageRecord;
    private ImageView imageSnapshot;
    private ImageView imageBrightness;
    private ImageView imageSpotlight;
    private ImageView imageTalk;
    private ImageView imageMute;
    private PopupWindow mPopupMessage;
    private BrightnessLayout layoutBrightness;
    private ArloTextView tvMessage;
    /**
     * Plain number kept for callers through setIndex and getIndex; the bar itself never reads it.
     */
    private int index;
    /**
     * Last value given to setBrightness, starting at 0; it is loaded into the panel each time the
     * panel is opened.
     */
    private int mBrightness = 0;
    private int mSpotlightIntensity = 0;
    /**
     * These three flags keep the record, spotlight and talk buttons on screen when the bar is
     * hidden.
     */
    private boolean isRecording = false;
    private boolean isSpotlightRunning = false;
    private boolean isPTTActive = false;

    private ActionListener mActionListener;
    private OnInterceptTouchEventListener mInterceptTouchListener;

    public PlayerBottomBar(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    private void setup() {
        // The layout must be inflated and added before any findViewById below, or the lookups
        // return null.
        addView(inflate(mContext, R.layout.bottom_bar, null));
        setGravity(Gravity.CENTER);
        layoutControls = (RelativeLayout) findViewById(R.id.header_bar_layout_controls);
        layoutControls.setVisibility(VISIBLE);

        imageRecord = (ImageView) findViewById(R.id.bottom_bar_imageview_record);
        // The layout's initial visibility is stored so that setVisibility(VISIBLE) restores the
        // default for any button whose setter is never called.
        mapViewVisibilities.put(imageRecord, imageRecord.getVisibility());
        imageRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onRecordClicked(PlayerBottomBar.this);
                }
            }
        });

        imageSnapshot = (ImageView) findViewById(R.id.bottom_bar_imageview_snapshot);
        mapViewVisibilities.put(imageSnapshot, imageSnapshot.getVisibility());
        imageSnapshot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onSnapshotClicked(PlayerBottomBar.this);
                }
            }
        });

        imageBrightness = (ImageView) findViewById(R.id.bottom_bar_imageview_brightness);
        mapViewVisibilities.put(imageBrightness, imageBrightness.getVisibility());
        imageBrightness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the other buttons, this one does not notify the listener; it only opens
                // the panel. The listener hears about brightness only when Apply is pressed.
                showBrightnessControls();
            }
        });

        imageSpotlight = (ImageView) findViewById(R.id.bottom_bar_imageview_spotlight);
        mapViewVisibilities.put(imageSpotlight, imageSpotlight.getVisibility());
        imageSpotlight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onSpotlightClicked(PlayerBottomBar.this);
                }
            }
        });

        imageTalk = (ImageView) findViewById(R.id.bottom_bar_imageview_talk);
        mapViewVisibilities.put(imageTalk, imageTalk.getVisibility());
        imageTalk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onPTTClicked(PlayerBottomBar.this);
                }
            }
        });

        imageMute = (ImageView) findViewById(R.id.bottom_bar_imageview_mute);
        mapViewVisibilities.put(imageMute, imageMute.getVisibility());
        imageMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onMuteClicked(PlayerBottomBar.this);
                }
            }
        });

        // The panel is a sibling of the button row, centred over it and starting GONE;
        // showBrightnessControls and hideBrightnessControls swap the two.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        layoutBrightness = new BrightnessLayout(getContext(), 1, false);
        layoutBrightness.setLayoutParams(params);
        addView(layoutBrightness);
        layoutBrightness.setVisibility(View.GONE);
        layoutBrightness.setOnApplyClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply reports the slider value but leaves the panel open; the owner must call
                // hideBrightnessControls to close it.
                handleBrightnessChange(layoutBrightness.getCurrentValue());
            }
        });
        layoutBrightness.setOnCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideBrightnessControls();
            }
        });

        // Posts the normal record icon so the bar starts in the not-recording state.
        setRecording(false);

        setupMessageWindow();
    }

    public void setRecordVisible(boolean isVisible) {
        // Only stored here; the button changes on the next setVisibility(VISIBLE).
        mapViewVisibilities.put(imageRecord, isVisible ? VISIBLE : GONE);
    }

    public void setRecordEnabled(final boolean isEnabled) {
        // Runs on the UI thread; a disabled button is dimmed to 45% alpha, and the same scheme is
        // used for every button.
        post(new Runnable() {
            @Override
            public void run() {
                imageRecord.setEnabled(isEnabled);
                imageRecord.setAlpha(isEnabled ? 1.f : .45f);
            }
        });
    }

    public void setSnapshotVisible(boolean isVisible) {
        mapViewVisibilities.put(imageSnapshot, isVisible ? VISIBLE : GONE);
    }

    public void setSnapshotEnabled(final boolean isEnabled) {
        post(new Runnable() {
            @Override
            public void run() {
                imageSnapshot.setEnabled(isEnabled);
                imageSnapshot.setAlpha(isEnabled ? 1.f : .45f);
            }
        });
    }

    public void setMuted(final boolean isMuted) {
        post(new Runnable() {
            @Override
            public void run() {
                imageMute.setImageResource(isMuted ? R.drawable.devices_sound_off_selector : R.drawable.devices_sound_on_selector);
            }
        });
    }

    /**
     * The popup content is a dark RelativeLayout with a centred white text view; the popup's size
     * is set each time it is shown, not here.
     */
    private void setupMessageWindow() {
        RelativeLayout layoutMessage = new RelativeLayout(mContext);
        layoutMessage.setBackgroundColor(mContext.getResources().getColor(R.color.notificationWindowBlack));

        tvMessage = new ArloTextView(getContext());
        tvMessage.setTextColor(mContext.getResources().getColor(android.R.color.white));
        LayoutParams paramsMessageTextView = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsMessageTextView.addRule(CENTER_IN_PARENT);
        tvMessage.setLayoutParams(paramsMessageTextView);
        layoutMessage.addView(tvMessage);

        mPopupMessage = new PopupWindow(layoutMessage);
    }

    /**
     * The popup is sized to the bar. showAsDropDown puts its top at the bar's bottom edge, so a y
     * offset of twice the height moves it up. For example, with a bar 100 px tall the top goes to
     * 200 px above the bottom edge, which is 100 px above the bar, so the popup covers the strip
     * directly above the bar. A null message shows as empty text.
     */
    public void showMessageWindow(final String message) {
        post(new Runnable() {
            @Override
            public void run() {
                tvMessage.setText((message == null ? "" : message));
                mPopupMessage.setWidth(getWidth());
                mPopupMessage.setHeight(getHeight());
                mPopupMessage.showAsDropDown(PlayerBottomBar.this, 0, -2 * getHeight());
            }
        });

        // Each call schedules its own hide 3000 ms after the call, and earlier scheduled hides are
        // not cancelled.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessageWindow();
            }
        }, 3000);
    }

    public void hideMessageWindow() {
        // Any exception from dismiss is logged and swallowed, so the delayed hide cannot throw out
        // of the message queue.
        try {
            mPopupMessage.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "Exception when hiding message window: " + e.getMessage());
        }
    }

    public void showBrightnessControls() {
        post(new Runnable() {
            @Override
            public void run() {
                layoutControls.setVisibility(GONE);
                // The panel is reset to mBrightness on every open, so slider moves that were never
                // applied are dropped.
                layoutBrightness.setCurrentValue(mBrightness);
                layoutBrightness.updateView();
                layoutBrightness.setVisibility(VISIBLE);
            }
        });
    }

    public void hideBrightnessControls() {
        post(new Runnable() {
            @Override
            public void run() {
                layoutBrightness.setVisibility(GONE);
                layoutControls.setVisibility(VISIBLE);
            }
        });
    }

    private void handleBrightnessChange(int position) {
        if (mActionListener != null) {
            mActionListener.onBrightnessChanged(this, position);
        }
    }

    public void setBrightnessUpdating(final boolean isUpdating) {
        // Passes the updating flag to the panel and redraws it, so the panel shows whether a
        // brightness change is in progress.
        post(new Runnable() {
            @Override
            public void run() {
                layoutBrightness.setUpdating(isUpdating);
                layoutBrightness.updateView();
            }
        });
    }

    public void setPTTRunning(final boolean isRunning) {
        post(new Runnable() {
            @Override
            public void run() {
                imageTalk.setImageResource(isRunning ? R.drawable.devices_ppt_active_selector : R.drawable.devices_ppt_normal_selector);
            }
        });
    }

    public void setPTTEnabled(final boolean isEnabled) {
        post(new Runnable() {
            @Override
            public void run() {
                imageTalk.setEnabled(isEnabled);
                imageTalk.setAlpha(isEnabled ? 1.f : .45f);
            }
        });
    }

    public void setPTTVisible(boolean isVisible) {
        mapViewVisibilities.put(imageTalk, isVisible ? VISIBLE : GONE);
    }

    public void setPTTActive(boolean isActive) {
        // The flag and the stored visibility move together: an active talk button stays on screen
        // when the bar is hidden and is restored when the bar is shown.
        isPTTActive = isActive;
        setPTTVisible(isActive);
    }

    public void setMuteEnabled(final boolean isEnabled) {
        post(new Runnable() {
            @Override
            public void run() {
                imageMute.setEnabled(isEnabled);
                imageMute.setAlpha(isEnabled ? 1.f : .45f);
            }
        });
    }

    public void setMuteVisible(boolean isVisible) {
        mapViewVisibilities.put(imageMute, isVisible ? VISIBLE : GONE);
    }

    public void setBrightnessEnabled(final boolean isEnabled) {
        post(new Runnable() {
            @Override
            public void run() {
                imageBrightness.setEnabled(isEnabled);
                imageBrightness.setAlpha(isEnabled ? 1.f : .45f);
            }
        });
    }

    public void setBrightnessVisible(boolean isVisible) {
        mapViewVisibilities.put(imageBrightness, isVisible ? VISIBLE : GONE);
    }

    public void setSpotlightVisible(boolean isVisible) {
        mapViewVisibilities.put(imageSpotlight, isVisible ? VISIBLE : GONE);
    }

    public void setSpotlightEnabled(final boolean isEnabled) {
        post(new Runnable() {
            @Override
            public void run() {
                imageSpotlight.setEnabled(isEnabled);
                imageSpotlight.setAlpha(isEnabled ? 1.f : .45f);
            }
        });
    }

    public void setSpotlightRunning(final boolean isRunning) {
        // The flag is set inside the posted runnable, so isSpotlightRunning() and setVisibility
        // see the old value until the runnable has run.
        post(new Runnable() {
            @Override
            public void run() {
                isSpotlightRunning = isRunning;
                imageSpotlight.setImageResource(isSpotlightRunning ? R.drawable.devices_spotlight_selector : R.drawable.devices_spotlight_off_selector);
            }
        });
    }

    public boolean isSpotlightRunning() {
        return isSpotlightRunning;
    }

    public void setRecording(boolean isRecording) {
        // The flag is set at once so setVisibility sees it without waiting, while the icon is
        // posted. Recording also forces the stored record visibility to VISIBLE, and stopping does
        // not reset it.
        this.isRecording = isRecording;
        post(new Runnable() {
            @Override
            public void run() {
                if (PlayerBottomBar.this.isRecording) {
                    setRecordVisible(true);
                    imageRecord.setImageResource(R.drawable.devices_record_active_selector);
                } else {
                    imageRecord.setImageResource(R.drawable.devices_record_normal_selector);
                }
            }
        });
    }

    public View getPTTAnchor() {
        return imageTalk;
    }

    public void setBrightness(final int brightness) {
        // The value is stored on the UI thread and pushed into the panel; an open panel gets the
        // new value without a redraw.
        post(new Runnable() {
            @Override
            public void run() {
                mBrightness = brightness;
                if (layoutBrightness != null) {
                    layoutBrightness.setCurrentValue(mBrightness);
                }
            }
        });
    }

    public boolean isBrightnessControlVisible() {
        return layoutBrightness.getVisibility() == VISIBLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The listener only observes each event passing through the bar; whether it is intercepted
        // stays the default decision.
        if (mInterceptTouchListener != null) {
            mInterceptTouchListener.onInterceptTouchEvent(this, ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning true consumes touches that no child handles, so they do not fall through to views
     * behind the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return true;
    }

    /**
     * The bar's own visibility is never changed, because super is not called; only the buttons
     * change, while the button row and brightness panel are left alone. Any value other than
     * VISIBLE hides the buttons: snapshot, record and talk become INVISIBLE and keep their layout
     * space, while the others become GONE. Record, spotlight and talk are spared while their
     * feature is active.
     */
    @Override
    public void setVisibility(int visibility) {
        if (visibility == VISIBLE) {
            // restore the stored visibility of each control
            Stream.of(mapViewVisibilities.entrySet()).forEach(
                    entry -> entry.getKey().setVisibility(entry.getValue())
            );
        } else {
            imageSnapshot.setVisibility(INVISIBLE);
            imageBrightness.setVisibility(GONE);
            imageMute.setVisibility(GONE);
            if (!isRecording) {
                imageRecord.setVisibility(INVISIBLE);
            }
            if (!isSpotlightRunning) {
                imageSpotlight.setVisibility(GONE);
            }
            if (!isPTTActive) {
                imageTalk.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public int getVisibility() {
        // Returns the smallest actual visibility among the buttons. VISIBLE is 0, INVISIBLE is 4
        // and GONE is 8, so one visible button makes the bar report VISIBLE. For example,
        // INVISIBLE snapshot plus GONE mute yields INVISIBLE. After setup the map holds six
        // entries, so get() has a value.
        return Stream.of(mapViewVisibilities.keySet()).map(view -> view.getVisibility()).min(Integer::compareTo).get();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        mInterceptTouchListener = listener;
    }

    /**
     * Each callback passes the bar itself, so one listener can tell several bars apart, for
     * example by getIndex.
     */
    public interface ActionListener {
        void onRecordClicked(PlayerBottomBar view);
        void onSnapshotClicked(PlayerBottomBar view);
        void onBrightnessChanged(PlayerBottomBar view, int position);
        void onSpotlightClicked(PlayerBottomBar view);
        void onPTTClicked(PlayerBottomBar view);
        void onMuteClicked(PlayerBottomBar view);
    }

    public interface OnInterceptTouchEventListener {
        void onInterceptTouchEvent(PlayerBottomBar v, MotionEvent ev);
    }

}
