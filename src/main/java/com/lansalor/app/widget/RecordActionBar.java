/*
 * A bar of favorite, delete and menu buttons inflated from a layout, each mapped to an Operation
 * so that a click reaches one listener as that Operation. Callers choose which operations are
 * visible and which are enabled. These choices are kept in two sets, and every change posts a
 * refresh that applies visibility, enabled state and alpha to each mapped button. Tinting and the
 * favorite icon work on the first child of a button view, so each button is expected to be a
 * ViewGroup wrapping its icon.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lansalor.app.R;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.logger.ArloLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RecordActionBar extends RelativeLayout implements View.OnClickListener {
    public interface OnActionButtonClickListener {
        void onActionButtonClicked(RecordActionHandler.Operation operation);
    }

    /**
     * Disabled buttons stay visible but are drawn at 30% opacity, so they still read as present
     * but unavailable.
     */
    private static final float BUTTON_ALPHA_ENABLED = 1.0f;
    private static final float BUTTON_ALPHA_DISABLED = 0.3f;

    private OnActionButtonClickListener mClickListener;

    /**
     * This map is built once in setup and is the only link between buttons and operations.
     * Refresh, click lookup and tinting all iterate over it.
     */
    private HashMap<RecordActionHandler.Operation, View> mActionButtons;
    /**
     * An operation missing from this set is set to GONE at the next refresh. Until a refresh runs,
     * the visibility from the inflated layout stays in effect.
     */
    private HashSet<RecordActionHandler.Operation> mVisibleOperations = new HashSet<>();
    private HashSet<RecordActionHandler.Operation> mEnabledOperations = new HashSet<>();

    private Integer mTintColor;

    public RecordActionBar(Context context) {
        super(context);

        setup();
    }

    public RecordActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setup();
    }

    public RecordActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setup();
    }

    private void setup() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's views become children of this bar and the
        // findViewById calls below can find the three buttons.
        inflater.inflate(R.layout.lib_select_action_bar, this, true);

        View favoriteButton = findViewById(R.id.lib_selected_favorite);
        View deleteButton = findViewById(R.id.lib_selected_delete);
        View menuButton = findViewById(R.id.lib_selected_menu);

        favoriteButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        mActionButtons = new HashMap<>();
        mActionButtons.put(RecordActionHandler.Operation.FAVORITE, favoriteButton);
        mActionButtons.put(RecordActionHandler.Operation.DELETE, deleteButton);
        mActionButtons.put(RecordActionHandler.Operation.MENU, menuButton);
    }

    public void setOnActionClickListener(OnActionButtonClickListener listener) {
        mClickListener = listener;
    }

    public void refresh() {
        // Visibility and enabled state are applied independently, so a hidden operation can still
        // be marked enabled and a visible one can be disabled.
        for (RecordActionHandler.Operation action : mActionButtons.keySet()) {
            View button = mActionButtons.get(action);
            button.setVisibility(mVisibleOperations.contains(action) ? View.VISIBLE : View.GONE);

            button.setEnabled(mEnabledOperations.contains(action));
            button.setAlpha(mEnabledOperations.contains(action) ? BUTTON_ALPHA_ENABLED : BUTTON_ALPHA_DISABLED);
        }
    }

    @Override
    public void onClick(View v) {
        RecordActionHandler.Operation clickedAction = getButtonAction(v);

        // A click from a view that is not in the map, or a click that arrives before a listener is
        // set, is dropped silently.
        if (clickedAction != null && mClickListener != null) {
            mClickListener.onActionButtonClicked(clickedAction);
        }
    }

    private RecordActionHandler.Operation getButtonAction(View button) {
        // This is a linear search over the three entries that matches by equals and returns null
        // when no button matches.
        for (Map.Entry<RecordActionHandler.Operation, View> entry : mActionButtons.entrySet()) {
            if (entry.getValue().equals(button)) {
                return entry.getKey();
            }
        }

        return null;
    }

    public void setVisibleOperations(Collection<RecordActionHandler.Operation> operations) {
        // The new collection replaces the old set rather than merging into it. An empty collection
        // hides every button at the next refresh.
        mVisibleOperations.clear();
        mVisibleOperations.addAll(operations);

        onOperationsChanged();
    }

    /**
     * Only the given operation changes and the others are untouched. Adding an operation that is
     * already present, or removing one that is absent, leaves the set as it was.
     */
    public void setOperationVisible(RecordActionHandler.Operation operation, boolean visible) {
        if (visible) {
            mVisibleOperations.add(operation);
        } else {
            mVisibleOperations.remove(operation);
        }

        onOperationsChanged();
    }

    public void setEnabledOperations(Collection<RecordActionHandler.Operation> operations) {
        mEnabledOperations.clear();
        mEnabledOperations.addAll(operations);

        onOperationsChanged();
    }

    public void setOperationEnabled(RecordActionHandler.Operation operation, boolean enabled) {
        if (enabled) {
            mEnabledOperations.add(operation);
        } else {
            mEnabledOperations.remove(operation);
        }

        onOperationsChanged();
    }

    private void onOperationsChanged() {
        // The refresh is deferred to the view's message queue. Because refresh reads both sets
        // when it runs, several setter calls made in a row all end in the same final state.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void setTintColor(Integer tintColor) {
        mTintColor = tintColor;
        // A null tint is stored but changes nothing, so the buttons keep their current tint.
        if (mActionButtons != null && tintColor != null) {
            ColorStateList list = ColorStateList.valueOf(tintColor);
            for (View button : mActionButtons.values()) {
                // Any button that is not a ViewGroup, or whose first child is missing or not an
                // AppCompatImageView, throws here. The exception is logged and that button is
                // skipped, while the remaining buttons are still tinted.
                try {
                    ViewGroup vg = (ViewGroup) button;

                    AppCompatImageView img = (AppCompatImageView) vg.getChildAt(0);
                    img.setSupportBackgroundTintList(list);
                } catch (Exception e) {
                    ArloLog.w("RecordActionBar", "Unable to set color filter for ImageView");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * This swaps the favorite icon's background drawable immediately, without waiting for a
     * refresh. It does nothing when the favorite button is not a ViewGroup or has no children.
     */
    public void setIsFavorite(boolean isFavorite) {
        View favoriteButton = mActionButtons.get(RecordActionHandler.Operation.FAVORITE);
        if (favoriteButton != null && favoriteButton instanceof ViewGroup) {
            View favIcon = ((ViewGroup) favoriteButton).getChildAt(0);
            if (favIcon != null) {
                favIcon.setBackgroundResource(isFavorite ?
                        R.drawable.selector_library_favorite_on
                        : R.drawable.selector_library_favorite);
            }
        }
    }
}
