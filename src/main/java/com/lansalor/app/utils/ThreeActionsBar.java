/*
 * Manages a bar of three text commands (left, center title, right) inside a root view, filling
 * them with text and optional icons and forwarding taps to an IActionClick. One of the setup
 * overloads must run first, because it binds the three views and registers this object as layout
 * listener on the root and both side views. Content changes end in requestUpdate, which clears the
 * cached widths and asks for a new layout. The resulting onLayoutChange reads fresh widths, and
 * updateCommandsWidth then caps view widths so the title does not collide with the side commands.
 */
package com.lansalor.app.utils;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lansalor.app.R;
import com.lansalor.app.widget.ArloTextView;

public class ThreeActionsBar implements View.OnLayoutChangeListener {

    /**
     * The ordinal of each constant is the index into textViewCommands and the position in the text
     * and icon arrays passed to setup and update: 0 left, 1 center, 2 right.
     */
    public enum COMMAND {
        LEFT,
        CENTER,
        RIGHT
    }

    View mRoot;
    TextView[] textViewCommands;

    /**
     * A value of -1 means the widths have not been measured since the last requestUpdate;
     * updateCommandsWidth does nothing while the root width is zero or less.
     */
    private int mRootWidth = -1;
    private int mLeftWidth = -1;
    private int mRightWidth = -1;

    IActionClick clickListener;
    AppSingleton singleton;

    /**
     * These flags only gate the click callback and are separate from View.setEnabled; the center
     * starts disabled, so title taps are ignored until setClickEnabled(CENTER, true).
     */
    private boolean isLeftClickEnabled = true;
    private boolean isCenterClickEnabled = false;
    private boolean isRightClickEnabled = true;

    /**
     * Only read inside changeWidget, so a new value takes effect the next time the left command is
     * set.
     */
    private boolean isLeftCommandVisible = true;

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Root width minus its horizontal padding is the space the three views share.
        mRootWidth = mRoot.getWidth() - mRoot.getPaddingLeft() - mRoot.getPaddingRight();
        mLeftWidth = textViewCommands[COMMAND.LEFT.ordinal()].getWidth();
        mRightWidth = textViewCommands[COMMAND.RIGHT.ordinal()].getWidth();
        updateCommandsWidth();
    }

    /**
     * Registers the listener on the root and the two side views but not the title, so a size
     * change in any of those three re-runs the width calculation.
     */
    public void setup(View root, String[] textIds, Integer[] iconIds, IActionClick singleTask) {
        mRoot = root;
        mRoot.addOnLayoutChangeListener(this);
        singleton = AppSingleton.getInstance();

        clickListener = singleTask;

        textViewCommands = new TextView[3];
        TextView tvLeft = root.findViewById(R.id.three_action_commad_left);
        tvLeft.addOnLayoutChangeListener(this);
        textViewCommands[COMMAND.LEFT.ordinal()] = tvLeft;

        TextView tvCenter = root.findViewById(R.id.three_action_title);
        ((ArloTextView) tvCenter).setMeasureOnDraw(true);
        textViewCommands[COMMAND.CENTER.ordinal()] = tvCenter;

        TextView tvRight = root.findViewById(R.id.three_action_command_right);
        tvRight.addOnLayoutChangeListener(this);
        textViewCommands[COMMAND.RIGHT.ordinal()] = tvRight;

        // Entry i goes to the view with ordinal i; a textIds array shorter than three leaves the
        // remaining views untouched, and a null or short iconIds gives those commands no icon.
        for (int i = 0, len = textIds.length; i < len; i++) {
            if (textViewCommands[i] == null) {
                continue;
            }
            String text = textIds[i];
            Integer iconId = null;
            if (iconIds != null && iconIds.length > i) {
                iconId = iconIds[i];
            }
            changeWidget(COMMAND.values()[i], text, iconId);
        }
    }

    /**
     * Resolves string resource ids before delegating; a null id stays a null text, which
     * changeWidget turns into a hidden command.
     */
    public void setup(View root, Integer[] textIds, Integer[] iconIds, IActionClick singleTask) {

        singleton = AppSingleton.getInstance();
        String[] texts = new String[textIds.length];

        for (int i = 0; i < texts.length; i++) {
            if (textIds[i] != null)  {
                texts[i] = singleton.getResources().getString(textIds[i]);
            }
            else{
                texts[i] = null;
            }
        }
          setup(root, texts, iconIds, singleTask);
    }

    /**
     * Same mapping as the loop in setup, so setup must have run first.
     */
    public void update(String[] textIds, Integer[] iconIds) {
        for (int i = 0, len = textIds.length; i < len; i++) {
            if (textViewCommands[i] == null) {
                continue;
            }
            String text = textIds[i];
            Integer iconId = null;
            if (iconIds != null && iconIds.length > i) {
                iconId = iconIds[i];
            }
            changeWidget(COMMAND.values()[i], text, iconId);
        }
    }

    public void changeWidget(final COMMAND command, final String text, Integer iconId){
        final int cmd = command.ordinal();
        if (textViewCommands[cmd] == null) {
            return;
        }

        // The icon is placed as the end (right-hand) compound drawable; passing null clears an
        // icon left from an earlier call.
        if (iconId != null) {
            textViewCommands[cmd].setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(AppSingleton.getInstance().getApplicationContext(), iconId), null);
        } else {
            textViewCommands[cmd].setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // A command shows only with non-null text, and the left one also needs
        // isLeftCommandVisible; for example, LEFT with "Back" but the flag false ends up
        // INVISIBLE, which keeps its space so the title does not shift.
        boolean visible = ((text != null ? true : false) && (command != COMMAND.LEFT || isLeftCommandVisible));
        if (visible) {
            textViewCommands[cmd].setText(text);
        }
        textViewCommands[cmd].setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Clickable only when visible and not the center view.
        textViewCommands[cmd].setClickable(!visible || cmd == COMMAND.CENTER.ordinal() ? false : true);

        // Resets the size to the medium dimension on every call, replacing any earlier setTextSize
        // value for this view.
        textViewCommands[cmd].setTextSize(TypedValue.COMPLEX_UNIT_PX, mRoot.getResources().getDimensionPixelSize(R.dimen.settings_text_size_medium));
        // The lambda captures this call's text, and that is the string reported to onTextCmdClick;
        // the tap is also dropped when isClickEnabled returns false for this command.
        textViewCommands[cmd].setOnClickListener(v -> {
            if (clickListener != null && text != null && isClickEnabled(command)) {
                clickListener.onTextCmdClick(text);
            }
        });
        requestUpdate();
    }

    public TextView getTextView(COMMAND command) {
        int cmd = command.ordinal();
        return textViewCommands[cmd];
    }

    public void enableCmd(COMMAND command, boolean isEnabled) {
        int cmd = command.ordinal();
        if (textViewCommands[cmd] != null) {
            textViewCommands[cmd].setEnabled(isEnabled);
        }
    }

    /**
     * A null txt hides the right view; the new listener replaces the one set by changeWidget and
     * reports txt.
     */
    public void setRightText(final String txt) {
        if (textViewCommands[COMMAND.RIGHT.ordinal()] != null) {
            textViewCommands[COMMAND.RIGHT.ordinal()].setText(txt);
            textViewCommands[COMMAND.RIGHT.ordinal()].setVisibility(txt == null ? View.INVISIBLE : View.VISIBLE);
            requestUpdate();

            textViewCommands[COMMAND.RIGHT.ordinal()].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && isClickEnabled(COMMAND.RIGHT)) {
                        clickListener.onTextCmdClick(txt);
                    }
                }
            });
        }
    }

    public void setCenterText(final String title) {
        if (textViewCommands[COMMAND.CENTER.ordinal()] != null) {
            textViewCommands[COMMAND.CENTER.ordinal()].setText(title);
            requestUpdate();
        }
    }

    public void setLeftEnabled(boolean isEnabled) {
        if (textViewCommands[COMMAND.LEFT.ordinal()] != null) {
            textViewCommands[COMMAND.LEFT.ordinal()].setEnabled(isEnabled);
        }
    }


    public void setLeftCommandVisibility(boolean isVisible) {
        this.isLeftCommandVisible = isVisible;
    }

    public void setRightEnabled(boolean isEnabled) {
        if (textViewCommands[COMMAND.RIGHT.ordinal()] != null) {
            textViewCommands[COMMAND.RIGHT.ordinal()].setEnabled(isEnabled);
        }
    }

    /**
     * The size is in pixels and applies to all three views.
     */
    public void setTextSize(int size) {
        if (textViewCommands != null) {
            for (TextView t : textViewCommands) {
                if( t != null ) {
                    t.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
            requestUpdate();
        }
    }

    /**
     * Example: root 900, left 400, right 200 gives dependPresence 400, oneThird 300,
     * maxCenterTextWidth 100; a 150 title triggers the first branch and caps all three at 300.
     * With left 200 and right 100, a 600 title is capped at 900 - 400 = 500.
     */
    private void updateCommandsWidth() {
        if( mRootWidth <= 0 )
            return;
        // Uses the wider side twice so the title stays centered between equal margins.
        int dependPresence = Math.max(mLeftWidth, mRightWidth);
        int oneThird = mRootWidth / 3;
        int oppositeButtons = dependPresence * 2;
        int maxCenterTextWidth = mRootWidth - oppositeButtons;

        TextView centerTextView = textViewCommands[COMMAND.CENTER.ordinal()];

        if (dependPresence > oneThird && centerTextView.getWidth() > mRootWidth - oppositeButtons) {
            final TextView left = textViewCommands[COMMAND.LEFT.ordinal()];
            final TextView right = textViewCommands[COMMAND.RIGHT.ordinal()];
            left.setMaxWidth(oneThird);
            right.setMaxWidth(oneThird);
            centerTextView.setMaxWidth(oneThird);
        } else if (centerTextView.getWidth() > maxCenterTextWidth) {
            centerTextView.setMaxWidth(maxCenterTextWidth);
        }
    }

    private void resetCommandsWidth() {
        mRootWidth = -1;
        mLeftWidth = -1;
        mRightWidth = -1;
    }

    /**
     * Clearing the cached widths before requestLayout makes onLayoutChange read widths from the
     * new layout instead of the stale ones.
     */
    public void requestUpdate() {
        resetCommandsWidth();
        mRoot.requestLayout();
    }

    private void resetToWrapContent() {

    }

    /**
     * Any other value returns false.
     */
    private boolean isClickEnabled(final COMMAND command){
         switch (command) {
            case LEFT:
                return isLeftClickEnabled;
            case RIGHT:
                return isRightClickEnabled;
            case CENTER:
                 return isCenterClickEnabled;
            default:
                return false;
        }
    }

    public void setClickEnabled(COMMAND command, boolean isEnabled){
        switch (command) {
            case LEFT:
                isLeftClickEnabled = isEnabled;
                break;
            case RIGHT:
                isRightClickEnabled = isEnabled;
                break;
            case CENTER:
                isCenterClickEnabled = isEnabled;
                break;
        }
    }
}
