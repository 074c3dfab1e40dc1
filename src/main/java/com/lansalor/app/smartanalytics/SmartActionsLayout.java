/*
 * A FrameLayout that, once inflated, adds a top bar holding alarm, call-friend and E911 buttons
 * and a minimize arrow, and lets the user slide the button area up out of view or back down. Two
 * flags hold the state: isBarVisible shows or hides the whole bar, and isActionsVisible decides
 * whether the bar is shifted up by the height of its actions area. Clicks on the three action
 * buttons are passed to a SmartActionsLayoutListener. Arrow clicks and vertical swipes go through
 * onChangeActionsVisibilityUIEvent, which records a collapse in preferences before animating.
 * Static checks report which actions can be offered, and refresh applies them to the buttons.
 */
package com.lansalor.app.smartanalytics;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.sip.SipManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.siren.SirenModule;
import com.lansalor.app.e911.E911CallManager;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.Dialer;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.app.widget.ArloButton;
import com.lansalor.ui.utils.PixelUtil;

import java.util.List;

public class SmartActionsLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Duration in milliseconds of the slide animation, used for both collapsing and expanding.
     */
    private static final long ANIMATION_DURATION = 200;

    private View bar;
    private View layoutActions;
    private ArloButton btnAlarm;
    private ArloButton btnCallFriend;
    private ArloButton btnCallE911;
    private ImageView btnMinimize;
    private SmartActionsLayoutListener listener;

    /**
     * Distances in pixels. A swipe must move farther than MIN_FLING_Y_SIZE vertically. A downward
     * swipe on the layout must start within MAX_DOWN_FLING_START_VALUE of the top, and an upward
     * swipe with the actions hidden must start within MAX_UP_FLING_START_VALUE.
     */
    private final float MIN_FLING_Y_SIZE = PixelUtil.dpToPx(getContext(), 15);
    private final float MAX_DOWN_FLING_START_VALUE = PixelUtil.dpToPx(getContext(), 50);
    private final float MAX_UP_FLING_START_VALUE = PixelUtil.dpToPx(getContext(), 75);

    /**
     * Both flags start false, so after setup the bar is gone. Its actions area is also collapsed
     * as soon as it first gets a height.
     */
    private boolean isActionsVisible = false;
    private boolean isBarVisible = false;

    public SmartActionsLayout(Context context) {
        super(context);
    }

    public SmartActionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartActionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setup() {
        // Inflated with no parent and then added with layout params built here, so the width comes
        // from the dimension resource, or MATCH_PARENT when that resource is missing.
        bar = LayoutInflater.from(getContext()).inflate(R.layout.smart_actions_layout, null, false);
        int barWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        try {
            barWidth = getResources().getDimensionPixelSize(R.dimen.smart_actions_layout_width);
        } catch (Resources.NotFoundException ignored) { }

        LayoutParams layoutParams = new LayoutParams(barWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        addView(bar, layoutParams);
        bar.setVisibility(GONE);

        // findViewById searches this layout's children, so these lookups find the views inside the
        // bar that was just added.
        layoutActions = findViewById(R.id.smart_actions_layout);

        btnAlarm = findViewById(R.id.smart_actions_button_alarm);
        btnAlarm.setOnClickListener(this);
        btnCallFriend = findViewById(R.id.smart_actions_button_call_friend);
        btnCallFriend.setOnClickListener(this);
        btnCallE911 = findViewById(R.id.smart_actions_button_call_e911);
        btnCallE911.setOnClickListener(this);
        btnMinimize = findViewById(R.id.smart_actions_button_minimize);
        btnMinimize.setOnClickListener(this);

        // Posted so the arrow's hit rect is read after layout. The touch area is widened by 50dp
        // to the left, right and below and by 25dp above, and touches in it are delegated to the
        // arrow.
        post(() -> {
            float halfCorner = PixelUtil.dpToPx(getContext(), 50);

            Rect extraTouchRect = new Rect();
            btnMinimize.getHitRect(extraTouchRect);

            extraTouchRect.left -= halfCorner;
            extraTouchRect.right += halfCorner;
            extraTouchRect.top -= halfCorner / 2.f;
            extraTouchRect.bottom += halfCorner;

            setTouchDelegate(new TouchDelegate(extraTouchRect, btnMinimize));
        });

        // Handles swipes that start on the arrow. A swipe toggles the actions only when it is
        // mostly vertical, longer than MIN_FLING_Y_SIZE, and goes the opening way: down while
        // hidden, up while shown. Example on a 1x screen: hidden, start y=10, end y=60, x moved 5,
        // so yDiff is 50, which exceeds 15 and 5, and the actions are shown.
        GestureDetector minFlingYGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float yDiff = e2.getY() - e1.getY();
                float xDiff = e2.getX() - e1.getX();
                boolean isMinFling = Math.abs(yDiff) > MIN_FLING_Y_SIZE && Math.abs(yDiff) > Math.abs(xDiff);
                if (
                        isMinFling &&
                        ((!isActionsVisible && yDiff > 0) || /* Down */
                        (isActionsVisible && yDiff < 0)) /* Up */
                ) {
                    onChangeActionsVisibilityUIEvent(!isActionsVisible);
                    return true;
                }
                return false;
            }
        });

        // The detector only sees events while the bar is shown. It returns false for non-fling
        // events, so the arrow's click listener still receives taps.
        btnMinimize.setOnTouchListener((v, event) -> {
            if (isBarVisible) {
                return minFlingYGestureDetector.onTouchEvent(event);
            }
            return false;
        });

        // Applies the initial flags and button states before the first layout.
        updateBarVisibility();
        refresh();

        // layoutActions has zero height until it is first laid out, so collapsing earlier would
        // translate by 0. The listener waits for the first non-zero height, removes itself so it
        // runs once, and collapses without animation.
        layoutActions.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((bottom - top > 0) && (oldBottom - oldTop == 0)) {
                    layoutActions.removeOnLayoutChangeListener(this);
                    updateActionsVisibility(false);
                }
            }
        });
    }

    /**
     * Re-reads availability on every call. The alarm button turns orange while any siren is on,
     * and E911 is disabled while an E911 session is active. Call this again after device, contact
     * or session changes.
     */
    public void refresh() {
        btnAlarm.setVisibility(isAlarmAvailable() ? View.VISIBLE : View.GONE);
        btnAlarm.setBackgroundResource(isAnySirenOn() ? R.drawable.selector_button_orange_rounded : R.drawable.selector_button_black_rounded);
        btnCallFriend.setVisibility(isCallFriendAvailable() ? View.VISIBLE : View.GONE);
        btnCallE911.setVisibility(isE911Available() ? View.VISIBLE : View.GONE);
        btnCallE911.setEnabled(E911CallManager.getInstance().getActiveE911Session() == null);
    }

    /**
     * True when the stored preference asks for the layout or when any provisioned siren is
     * currently on.
     */
    public boolean shouldForceLayoutDisplaying() {
        return PreferencesManagerProvider.getPreferencesManager().getShouldShowSmartActionsLayout() ||
               isAnySirenOn();
    }

    @SuppressWarnings("ConstantConditions")
    private boolean isAnySirenOn() {
        return DeviceUtils.getInstance()
                .getProvisionedSirenModules()
                .withoutNulls()
                .anyMatch(SirenModule::isOn);
    }

    /**
     * Collapsing slides the bar up by the actions area's height, so only the part below it stays
     * on screen, and hides that area at the end. Expanding makes the area visible first so it
     * shows while sliding down. The end listeners set the final translation again, and the arrow
     * icon points toward the direction it will open or close.
     */
    private void updateActionsVisibility(boolean animated) {
        if (!isActionsVisible) {
            if (animated) {
                bar.animate()
                        .translationY(-layoutActions.getHeight())
                        .setDuration(ANIMATION_DURATION)
                        .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        layoutActions.setVisibility(INVISIBLE);
                        bar.setTranslationY(-layoutActions.getHeight());
                    }
                });
            } else {
                layoutActions.setVisibility(INVISIBLE);
                bar.setTranslationY(-layoutActions.getHeight());
            }
            btnMinimize.setImageResource(R.drawable.ic_keyboard_arrow_down_black_48dp);
        } else {
            layoutActions.setVisibility(View.VISIBLE);
            if (animated) {
                bar.animate()
                        .translationY(0)
                        .setDuration(ANIMATION_DURATION)
                        .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        bar.setTranslationY(0);
                    }
                });
            } else {
                bar.setTranslationY(0);
            }
            btnMinimize.setImageResource(R.drawable.ic_keyboard_arrow_up_black_48dp);
        }
    }

    /**
     * Does nothing when the state is unchanged, so repeated calls never restart the animation.
     */
    public void setActionsVisible(boolean actionsVisible) {
        if (isActionsVisible != actionsVisible) {
            isActionsVisible = actionsVisible;
            updateActionsVisibility(true);
        }
    }

    private void updateBarVisibility() {
        bar.setVisibility(isBarVisible ? View.VISIBLE : GONE);
    }

    /**
     * Likewise skipped when unchanged; this only toggles GONE and VISIBLE, with no animation.
     */
    public void setBarVisible(boolean barVisible) {
        if (isBarVisible != barVisible) {
            isBarVisible = barVisible;
            updateBarVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        // The action buttons are forwarded only when a listener is set. The arrow toggles the
        // actions itself.
        switch (v.getId()) {
            case R.id.smart_actions_button_alarm:
                if (listener != null) {
                    listener.onAlarmClicked();
                }
                break;
            case R.id.smart_actions_button_call_friend:
                if (listener != null) {
                    listener.onCallFriendClicked();
                }
                break;
            case R.id.smart_actions_button_call_e911:
                if (listener != null) {
                    listener.onCallE911Clicked();
                }
                break;
            case R.id.smart_actions_button_minimize:
                onChangeActionsVisibilityUIEvent(!isActionsVisible);
                break;
        }
    }

    public void setSmartActionsLayoutListener(SmartActionsLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Detector for the whole layout, fed from onInterceptTouchEvent. Scrolls and flings are both
     * judged by onBarMove.
     */
    GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return onBarMove(e1, e2);
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return onBarMove(e1, e2);
        }

        // Example: the actions are shown, the bar is 200px tall, and a swipe starts at y=150 and
        // moves up 40px. isDown is false, which differs from isActionsVisible, and 150 <= 200, so
        // the actions collapse. Any move that starts below the bar while the actions are shown
        // also collapses them, but returns false so the gesture is not intercepted.
        private boolean onBarMove(MotionEvent e1, MotionEvent e2) {
            if (e1 != null && e2 != null) {
                float yDiff = e2.getY() - e1.getY();
                float xDiff = e2.getX() - e1.getX();
                boolean isMinFling = Math.abs(yDiff) > MIN_FLING_Y_SIZE && Math.abs(yDiff) > Math.abs(xDiff);
                boolean canFling = false;
                boolean isDown = e2.getY() > e1.getY();
                if (isMinFling && isActionsVisible != isDown) {
                    if (isDown && e1.getY() <= MAX_DOWN_FLING_START_VALUE) {
                        canFling = true;
                    } else if (!isDown && e1.getY() <= (isActionsVisible ? bar.getHeight() : MAX_UP_FLING_START_VALUE)) {
                        canFling = true;
                    }
                }
                if (canFling) {
                    onChangeActionsVisibilityUIEvent(!isActionsVisible);
                    return true;
                } else if (isActionsVisible && e1.getY() > bar.getHeight()) {
                    onChangeActionsVisibilityUIEvent(false);
                }
            }
            return false;
        }
    });

    /**
     * Returning true takes the rest of the gesture from the child views. This happens only while
     * the bar is shown and a swipe has toggled the actions.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isBarVisible && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True when at least one of the three actions can be offered right now.
     */
    public static boolean hasSmartActionsAvailable() {
        return isAlarmAvailable() || isCallFriendAvailable() || isE911Available();
    }

    /**
     * Needs a stored active emergency location and SIP API support on the device.
     */
    public static boolean isE911Available() {
        return E911LocationStorage.getInstance().getActiveEmergencyLocation() != null &&
                SipManager.isApiSupported(AppSingleton.getInstance());
    }

    /**
     * Opens a database controller on each call and closes it before checking the result. An empty
     * friend list, or a device that cannot place calls, gives false.
     */
    public static boolean isCallFriendAvailable() {
        if (!Dialer.canMakeCall(AppSingleton.getInstance())) {
            return false;
        }
        DatabaseModelController databaseModelController = new DatabaseModelController();
        final List<FriendContact> friends = databaseModelController.getFriendsContacts();
        databaseModelController.CloseDatabase();
        return !friends.isEmpty();
    }

    /**
     * Needs the alarm feature flag and at least one non-null provisioned siren module.
     */
    public static boolean isAlarmAvailable() {
        return FeatureAvailability.isAlarmSmartActionEnabled() &&
                DeviceUtils.getInstance()
                        .getProvisionedSirenModules()
                        .withoutNulls()
                        .count() > 0;
    }

    /**
     * Only collapsing writes false to the preference. After a user collapse,
     * shouldForceLayoutDisplaying depends on the sirens alone, while opening leaves the preference
     * untouched.
     */
    private void onChangeActionsVisibilityUIEvent(boolean actionsVisible) {
        if (!actionsVisible) {
            PreferencesManagerProvider.getPreferencesManager().setShouldShowSmartActionsLayout(false);
        }
        setActionsVisible(actionsVisible);
    }

    /**
     * The constructors do not call setup, so the bar is built only when this layout is inflated
     * from XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setup();
    }
}
