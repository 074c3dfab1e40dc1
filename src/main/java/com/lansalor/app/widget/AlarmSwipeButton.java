/*
 * Draws a slide-to-confirm control: a draggable icon on a rounded background, a red bar that
 * trails from the start to the icon's centre, and a centred caption. A touch that starts on the
 * icon drags it horizontally within the view. Releasing with the icon's right edge past 99% of the
 * width fires the listener once; otherwise the icon animates back to the start. After a completed
 * swipe the icon stays at the end until resetProgress clears the state.
 */
package com.lansalor.app.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

public class AlarmSwipeButton extends RelativeLayout {

    private final static int MOVE_BUTTON_BACK_DURATION = 200;
    private ImageView swipeButtonImageView;
    private View followingRect;
    private OnSwipedListener listener;
    /**
     * Set on the first completed swipe and cleared only by resetProgress; while it is true,
     * releases neither fire the listener nor move the icon back.
     */
    private boolean swipeComplete = false;
    private TextView swipeMessageTextView;
    /**
     * Kept so that a new press on the icon can cancel a running return animation before dragging.
     */
    private ValueAnimator swipeButtonAnimator;

    public AlarmSwipeButton(Context context) {
        super(context);
        init(context, null, -1, -1);
    }

    public AlarmSwipeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, -1, -1);
    }

    public AlarmSwipeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, -1);
    }

    public AlarmSwipeButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the drawable from attribute index 0 and the caption from index 1 of the
     * AlarmSwipeButton styleable, then recycles the array before building the children. Children
     * are added caption, bar, icon, so the icon draws over the bar and the bar over the caption.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AlarmSwipeButton, 0, 0);

        Drawable swipeButtonDrawable = a.getDrawable(0);
        String swipeMessage = a.getString(1);

        a.recycle();

        setBackground(ContextCompat.getDrawable(context, R.drawable.siren_swipebutton_rounded));

        swipeMessageTextView = new ArloTextView(context);

        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(CENTER_IN_PARENT, TRUE);
        swipeMessageTextView.setText(swipeMessage);
        swipeMessageTextView.setTextColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorSecondary));
        swipeMessageTextView.setTypeface(Typeface.DEFAULT_BOLD);
        swipeMessageTextView.setAllCaps(true);
        addView(swipeMessageTextView, textLayoutParams);

        swipeButtonImageView = new ImageView(context);
        swipeButtonImageView.setImageDrawable(swipeButtonDrawable);

        // The bar starts zero wide with a left margin of half the icon width, so at rest its left
        // edge sits under the icon's centre; setRight later stretches it to follow the icon.
        LayoutParams rectLayoutParams = new LayoutParams(0, (int)getResources().getDimension(R.dimen.alarm_swipe_button_height));
        followingRect = new View(context);
        followingRect.setBackgroundColor(ContextCompat.getColor(context, R.color.arlo_red));
        rectLayoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        rectLayoutParams.addRule(CENTER_VERTICAL, TRUE);
        rectLayoutParams.setMargins((int)(getResources().getDimension(R.dimen.alarm_swipe_button_width)/2),0,0,0);
        addView(followingRect, rectLayoutParams);

        LayoutParams layoutParams = new LayoutParams(
                (int)getResources().getDimension(R.dimen.alarm_swipe_button_width),
                (int)getResources().getDimension(R.dimen.alarm_swipe_button_height));
        layoutParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        layoutParams.addRule(CENTER_VERTICAL, TRUE);
        addView(swipeButtonImageView, layoutParams);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a press inside the icon's current bounds starts a drag; other presses fall
                // through to super.
                if (eventX > swipeButtonImageView.getX() && eventX < swipeButtonImageView.getX() + swipeButtonImageView.getWidth() &&
                        eventY > swipeButtonImageView.getTop() && eventY < swipeButtonImageView.getBottom()) {
                    if (swipeButtonAnimator != null) {
                        swipeButtonAnimator.cancel();
                        swipeButtonAnimator = null;
                    }
                    // Keeps parents such as scrolling containers from taking over the drag.
                    requestDisallowInterceptTouchEvent(true);
                    return true;
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Centres the icon under the finger, then clamps it between its laid-out left edge
                // and the view's right edge. Example: with a 100 px icon in a 600 px view, a
                // finger at x 580 gives 530, which is clamped to 500.
                float moveToX = eventX - swipeButtonImageView.getWidth() / 2.0F;

                // Do not go beyond the left boundary.
                if (moveToX < swipeButtonImageView.getLeft()) {
                    moveToX = swipeButtonImageView.getLeft();
                }

                // Do not go beyond the right boundary.
                else if (moveToX + swipeButtonImageView.getWidth() > getWidth()) {
                    moveToX = getWidth() - swipeButtonImageView.getWidth();
                }

                swipeButtonImageView.setX(moveToX);
                // The bar's right edge tracks the icon's centre: at x 500 with a 100 px icon it
                // ends at 550.
                followingRect.setRight((int)moveToX + swipeButtonImageView.getWidth()/2);

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                requestDisallowInterceptTouchEvent(false);

                if (!swipeComplete) {
                    final float buttonRightX = swipeButtonImageView.getX() + swipeButtonImageView.getWidth();

                    // Completion needs the icon's right edge beyond 99% of the width, e.g. more
                    // than 594 px in a 600 px view; an icon dragged fully right ends exactly at
                    // the width and passes.
                    if (buttonRightX > getWidth() * 0.99d) {
                        swipeComplete = true;
                        // Called without a null check, so a listener must be set before the user
                        // can complete a swipe.
                        listener.onSwiped();
                    } else {
                        moveButtonBack();
                    }
                }

                return true;
            default:
                return super.onTouchEvent(event);
        }

        return super.onTouchEvent(event);
    }

    /**
     * Animates the icon from its current x to 0 over 200 ms with ease-in-out, moving the bar's
     * right edge with it on each frame.
     */
    private void moveButtonBack() {
        swipeButtonAnimator = ValueAnimator.ofFloat(swipeButtonImageView.getX(), 0);
        swipeButtonAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        swipeButtonAnimator.addUpdateListener(valueAnimator -> {
            float val = (float) valueAnimator.getAnimatedValue();
            swipeButtonImageView.setX(val);
            followingRect.setRight((int) val + swipeButtonImageView.getWidth()/2);
        });
        swipeButtonAnimator.setDuration(MOVE_BUTTON_BACK_DURATION);
        swipeButtonAnimator.start();
    }

    /**
     * Jumps back to the rest position without animation; the bar's right edge equals its left
     * margin, giving it zero width, and the flag is cleared so the next swipe can fire again.
     */
    public void resetProgress() {
        swipeButtonImageView.setX(0);
        followingRect.setRight((int)getResources().getDimension(R.dimen.alarm_swipe_button_width)/2);
        swipeComplete = false;
    }

    public void setOnSwipedListener(OnSwipedListener listener) {
        this.listener = listener;
    }

    public void setSwipeIcon(Drawable icon) {
        swipeButtonImageView.setImageDrawable(icon);
    }

    public void setSwipeText(String message) {
        swipeMessageTextView.setText(message);
    }
}
