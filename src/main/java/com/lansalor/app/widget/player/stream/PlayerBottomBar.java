/*
 * A control bar for a stream player with five image buttons: record, snapshot, spotlight, talk and
 * mute. Each click goes to an ActionListener, which gets the bar as its argument. The
 * set...Visible methods only write a button's wanted visibility into mapViewVisibilities, and the
 * overridden setVisibility applies those values when the bar is shown. When the bar is hidden, it
 * hides the buttons, except those whose feature is still running. Enabled state, icons and alpha
 * change inside post() runnables. A popup placed over the bar shows a text message and closes
 * itself after three seconds.
 */
package com.lansalor.app.widget.player.stream;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.HashMap;

public class PlayerBottomBar extends FrameLayout {
    
    public static final String TAG = PlayerBottomBar.class.getName(); 
    private ActionListener mActionListener;
    private Context mContext;
    private PopupWindow mPopupMessage;
    private OnInterceptTouchEventListener mInterceptTouchListener;
    private ArloTextView tvMessage;
    /**
     * Wanted visibility of each of the five buttons. Seeded from the inflated layout, overwritten
     * by the set...Visible methods and applied only by setVisibility(VISIBLE). Hidden buttons are
     * stored as GONE.
     */
    private HashMap<View, Integer> mapViewVisibilities = new HashMap<>(6);
    private int mSpotlightIntensity = 0;
    /**
     * These three flags stop setVisibility from hiding a button while its feature is in progress.
     * isRecording is written right away; isLightRunning is written only when the posted runnable
     * in setLightRunning runs.
     */
    private boolean isRecording = false;
    private boolean isLightRunning = false;
    private boolean isPTTActive = false;

    /**
     * Read once in setup, so later changes are not picked up. When true, the set...Enabled methods
     * toggle only the enabled flag and leave alpha at its current value.
     */
    private boolean isUX4Available = false;

    private ImageView imageRecord;
    private ImageView imageSnapshot;
    private ImageView imageLight;
    private ImageView imageTalk;
    private ImageView imageMute;

    /**
     * Stored for callers through getIndex and setIndex; the bar itself never reads it.
     */
    private int index;

    public PlayerBottomBar(Context context) {
        super(context);
        mContext = context;
        setup();
    }

    private void setup() {
        // Inflation has to come first, because every findViewById below looks up a child of the
        // inflated layout.
        inflate(mContext, R.layout.bottom_bar, this);


        isUX4Available = UserLocationsStateUtils.isLocationsEnabled();

        // record
        imageRecord = (ImageView)findViewById(R.id.bottom_bar_imageview_record);
        // Saves the visibility from the layout so that setVisibility(VISIBLE) restores it even if
        // setRecordVisible is never called. The other four buttons are seeded the same way.
        mapViewVisibilities.put(imageRecord, imageRecord.getVisibility());
        imageRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onRecordClicked(PlayerBottomBar.this);
                }
            }
        });

        // snapshot
        imageSnapshot = (ImageView)findViewById(R.id.bottom_bar_imageview_snapshot);
        mapViewVisibilities.put(imageSnapshot, imageSnapshot.getVisibility());
        imageSnapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onSnapshotClicked(PlayerBottomBar.this);
                }
            }
        });

        // light
        imageLight = (ImageView)findViewById(R.id.bottom_bar_imageview_spotlight);
        mapViewVisibilities.put(imageLight, imageLight.getVisibility());
        imageLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onLightClicked(PlayerBottomBar.this);
                }
            }
        });

        // talk
        imageTalk = (ImageView)findViewById(R.id.bottom_bar_imageview_talk);
        mapViewVisibilities.put(imageTalk, imageTalk.getVisibility());
        imageTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onPTTClicked(PlayerBottomBar.this);
                }
            }
        });

        // sound mute
        imageMute = (ImageView)findViewById(R.id.bottom_bar_imageview_mute);
        mapViewVisibilities.put(imageMute, imageMute.getVisibility());
        imageMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mActionListener != null) {
                    mActionListener.onMuteClicked(PlayerBottomBar.this);
                }
            }
        });

        // Posts the normal record icon so the button starts in its not-recording look. isRecording
        // is already false at this point.
        setRecording(false);
        // Creates the popup once. showMessageWindow and hideMessageWindow need it to exist.
        setupMessageWindow();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch the buttons do not take, so taps on empty parts of
        // the bar do not fall through to views behind it.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The listener is only notified. Interception is still decided by FrameLayout, so the
        // buttons keep receiving their events.
        if (mInterceptTouchListener != null) {
            mInterceptTouchListener.onInterceptTouchEvent(this, event);
        }
        return super.onInterceptTouchEvent(event);
    }

    public interface OnInterceptTouchEventListener {
        public void onInterceptTouchEvent(PlayerBottomBar playerBottomBar, MotionEvent motionEvent);
    }

    /**
     * Never calls super.setVisibility, so the bar itself keeps its own visibility and only its
     * buttons change.
     */
    @Override
    public void setVisibility(int visibility){
        if(visibility == View.VISIBLE){
            // Showing restores each button to the value stored in mapViewVisibilities.
            Stream.of(mapViewVisibilities.entrySet()).forEach(item -> item.getKey().setVisibility(item.getValue()));
        } else {
            // When hiding, snapshot becomes INVISIBLE and keeps its layout space, while mute
            // becomes GONE and gives its space up.
            imageSnapshot.setVisibility(View.INVISIBLE);
            imageMute.setVisibility(View.GONE);

            // Features that have state must watch state
            if (!isRecording)
                imageRecord.setVisibility(View.INVISIBLE);

            if (!isLightRunning)
                imageLight.setVisibility(View.GONE);

            if (!isPTTActive)
                imageTalk.setVisibility(View.INVISIBLE);
        }

        // When this preference is on, all five buttons end up VISIBLE whatever the argument and
        // the stored map say. For example, setVisibility(GONE) still leaves every button on
        // screen.
        boolean increase = PreferencesManagerProvider.getPreferencesManager().getIncreaseUIAppearanceTime();
        if(increase) {
            imageRecord.setVisibility(View.VISIBLE);
            imageSnapshot.setVisibility(View.VISIBLE);
            imageTalk.setVisibility(View.VISIBLE);
            imageMute.setVisibility(View.VISIBLE);
            imageLight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getVisibility()
    {
        // Takes the lowest visibility constant among the buttons (VISIBLE 0, INVISIBLE 4, GONE 8).
        // So {GONE, INVISIBLE, VISIBLE} gives 0, meaning the bar counts as visible if any one
        // button is. The map holds five entries after setup, so get() has a value.
        return Stream.of(mapViewVisibilities.keySet()).map(i -> i.getVisibility()).min(Integer::compareTo).get();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRecordVisible(final boolean visible) {
        // Only updates the stored value, which takes effect at the next setVisibility(VISIBLE).
        mapViewVisibilities.put(imageRecord, (visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * The enabled flag is set through post(). Without UX4, a disabled button's alpha is the
     * integer resource divided by 100, so a resource value of 40 gives 0.4f. Enabling sets it back
     * to 1.0f.
     */
    public void setRecordEnabled(final boolean enabled) {
        post(() -> {
            imageRecord.setEnabled(enabled);
            if (!isUX4Available)
                imageRecord.setAlpha(enabled ? 1.0f : (float) getResources().getInteger(R.integer.bottom_bar_disabled_alpha_precentage) / 100);
        });
    }

    public void setSnapshotVisible(final boolean visible) {
        mapViewVisibilities.put(imageSnapshot, (visible) ? View.VISIBLE : View.GONE);
    }

    public void setSnapshotEnabled(final boolean enabled) {
        post(() -> {
            imageSnapshot.setEnabled(enabled);
            if (!isUX4Available)
                imageSnapshot.setAlpha(enabled ? 1.0f : (float) getResources().getInteger(R.integer.bottom_bar_disabled_alpha_precentage) / 100);
        });
    }

    public void setMuted(final boolean muted) {
        // Both icons are resolved from theme attributes of this view's context, so the drawable
        // follows the current theme.
        post(() -> imageMute.setImageResource(muted ? AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesSoundOff) : AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesSoundOn)));
    }

    private void setupMessageWindow() {
        // The message text colours come from the theme's colorPrimary and colorSecondary
        // attributes.
        tvMessage = new ArloTextView(getContext());
        tvMessage.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary));
        tvMessage.setBackgroundColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorSecondary));
        tvMessage.setGravity(Gravity.CENTER);
        mPopupMessage = new PopupWindow(tvMessage);
    }

    /**
     * Size and position are read inside post(), so they use the bar's width and height when the
     * runnable runs. showAsDropDown puts the popup's top at the bar's bottom. The offset of -2 ×
     * height moves it up twice the bar's height, so with a height of 120 the popup spans from 120
     * px above the bar's top down to its top edge.
     */
    public void showMessageWindow(final String message) {
        post(() -> {
            final int heightView = getHeight();
            tvMessage.setText((message != null) ? message : "");
            mPopupMessage.setWidth(getWidth());
            mPopupMessage.setHeight(heightView);
            mPopupMessage.showAsDropDown(PlayerBottomBar.this, 0, -2 * heightView);
        });

        // After 3000 ms, hideMessageWindow is called. This runs whether or not the popup was
        // shown.
        int AUTODISMISS_MESSAGE_TIMEOUT_MS = 3000;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                hideMessageWindow();
            }
        }, AUTODISMISS_MESSAGE_TIMEOUT_MS);
    }

    public void hideMessageWindow() {
        // Any exception from dismiss is logged and swallowed, so hiding never throws to the
        // caller.
        try {
            mPopupMessage.dismiss();
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when hiding message window: ", e);
        }
    }

    public void setPTTRunning(final boolean active) {
        // The active icon is a fixed drawable from the devices module, while the normal icon comes
        // from a theme attribute.
        post(() -> imageTalk.setImageResource(active ? com.lansalor.devices.R.drawable.devices_ppt_active_selector : AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesPptNormal)));
    }

    public void setPTTEnabled(final boolean enabled) {
        post(() -> {
            imageTalk.setEnabled(enabled);
            if (!isUX4Available)
                imageTalk.setAlpha(enabled ? 1.0f : (float) getResources().getInteger(R.integer.bottom_bar_disabled_alpha_precentage) / 100);
        });
    }

    public void setPTTVisible(final boolean visible) {
        mapViewVisibilities.put(imageTalk, (visible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the flag that keeps the talk button on screen when the bar hides, and stores VISIBLE or
     * GONE for it. That stored value is applied at the next setVisibility(VISIBLE).
     */
    public void setPTTActive(boolean active) {
        isPTTActive = active;
        setPTTVisible(isPTTActive);
    }

    public void setMuteEnabled(final boolean enabled) {
        post(() -> {
            imageMute.setEnabled(enabled);
            if (!isUX4Available)
                imageMute.setAlpha(enabled ? 1.0f : (float) getResources().getInteger(R.integer.bottom_bar_disabled_alpha_precentage) / 100);
        });
    }

    public void setMuteVisible(final boolean visible) {
        mapViewVisibilities.put(imageMute, (visible) ? View.VISIBLE : View.GONE);
    }

    public void setLightVisible(final boolean visible) {
        mapViewVisibilities.put(imageLight, (visible) ? View.VISIBLE : View.GONE);
    }

    public void setLightEnabled(final boolean enabled) {
        post(() -> {
            imageLight.setEnabled(enabled);
            if (!isUX4Available)
                imageLight.setAlpha(enabled ? 1.0f : (float) getResources().getInteger(R.integer.bottom_bar_disabled_alpha_precentage) / 100);
        });
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setLightRunning(final boolean light) {
        // The flag changes only when the runnable runs, so isLightRunning() and setVisibility see
        // the old value until then.
        post(() -> {
            isLightRunning = light;
            imageLight.setImageResource(light ? AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesSpotlight) : AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesSpotlightOff));
        });
    }

    public boolean isLightRunning() {
        return isLightRunning;
    }

    public void setOnInterceptTouchEventListener(OnInterceptTouchEventListener listener) {
        mInterceptTouchListener = listener;
    }

    /**
     * The flag is set right away. The runnable reads the field when it runs, so two quick calls
     * both draw the latest value. Starting to record also stores VISIBLE for the record button.
     * Stopping leaves the stored visibility as it is.
     */
    public void setRecording(boolean isRecording) {
        this.isRecording = isRecording;
        post(new Runnable() {
                 @Override
                 public void run() {
                     if (PlayerBottomBar.this.isRecording) {
                         setRecordVisible(true);
                         imageRecord.setImageResource(AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesRecordActive));
                     } else {
                         imageRecord.setImageResource(AttrUtil.getDrawableIdFromAttr(getContext(), R.attr.devicesRecordNormal));
                     }

                 }
             }
        );
    }

    public View getPTTAnchor() {
        return imageTalk;
    }

    /**
     * Each callback gets the bar whose button was clicked. Clicks made while no listener is set
     * are dropped.
     */
    public interface ActionListener {
        public void onRecordClicked(PlayerBottomBar playerBottomBar);
        public void onMuteClicked(PlayerBottomBar playerBottomBar);
        public void onSnapshotClicked(PlayerBottomBar playerBottomBar);
        public void onLightClicked(PlayerBottomBar playerBottomBar);
        public void onPTTClicked(PlayerBottomBar playerBottomBar);
    }

}
