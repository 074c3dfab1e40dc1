/*
 * Base card view that builds its own content: every constructor runs the same setup, which styles
 * the card, wraps the view returned by the subclass's createView in a padded FrameLayout and adds
 * that wrapper to the card. Subclasses shape the result through the hasRoundedCorners and
 * hasMargins overrides.
 */
package com.lansalor.app.widget.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.PixelUtil;

import ir.mahdi.mzip.R;

public abstract class DeviceCardWidget extends CardView {

    private static final int CORNER_RADIUS_DP = 10;
    private static final int MARGIN_DP = 20;
    private static final int ELEVATION_DP = 4;

    public DeviceCardWidget(Context context) {
        super(context);
        setup();
    }

    public DeviceCardWidget(Context context, AttributeSet attrs) {
        super(context,attrs);
        setup();
    }

    public DeviceCardWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        setup();
    }

    /**
     * Runs from the superclass constructors, so overrides of the three hooks execute before a
     * subclass's own field initializers and must not rely on them.
     */
    private void setup() {
        setClipToOutline(false);

        if(hasRoundedCorners()) {
            setRadius(PixelUtil.dpToPx(getContext(), CORNER_RADIUS_DP));
            setCardElevation(PixelUtil.dpToPx(getContext(), ELEVATION_DP));
        }
        else {
            // Square cards keep the default elevation; only rounded ones get the 4dp elevation.
            setRadius(PixelUtil.dpToPx(getContext(), 0));
        }

        int bgColor = AttrUtil.getColorFromAttr(getContext(), R.attr.colorPrimary);
        setBackgroundColor(bgColor);
        setClipChildren(false);


        FrameLayout wrapper = new FrameLayout(getContext());
        // Padding on the wrapper, not layout margins, gives the inset: 20dp on every side, or 0
        // when hasMargins returns false.
        int margin = PixelUtil.dpToPx(getContext(), (hasMargins() ? MARGIN_DP : 0));
        wrapper.setPadding(margin, margin, margin, margin);
        wrapper.setClipChildren(false);
        wrapper.setClipToPadding(false);
        wrapper.addView(createView());

        addView(wrapper, new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected boolean hasRoundedCorners() {
        return true;
    }

    protected boolean hasMargins() {
        return true;
    }

    protected abstract View createView();

}
