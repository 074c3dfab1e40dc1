/*
 * Shows a horizontal row of night light colour circles, backed by a list it shares with
 * NightLightColorPaletteAdapter. Colour changes and width changes both go through
 * notifyDataSetChanged, which has the adapter recompute circle sizes at once and refreshes the
 * views in a posted runnable. Taps reach the registered listener only while the palette is active.
 * addColor puts a new colour at the front and keeps the count fixed.
 */
package com.lansalor.app.babycam;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.devices.babycam.ColorPaletteColor;
import com.lansalor.devices.babycam.OnColorPaletteColorClickListener;
import com.lansalor.devices.camera.CameraInfo;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette extends RecyclerView {

    private static final String TAG = "ColorPalette";
    /**
     * The same list instance is passed to the adapter, so changes here are what the adapter
     * displays.
     */
    private ArrayList<ColorPaletteColor> mColors = new ArrayList<>();
    private LinearLayoutManager mLayoutManager;
    private NightLightColorPaletteAdapter mAdapter;
    private OnColorPaletteColorClickListener mListener;
    /**
     * When false, taps are dropped instead of being forwarded to the listener.
     */
    private boolean isActive = true;

    public ColorPalette(Context context) {
        super(context);
        init(context);
    }

    public ColorPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    private void init(Context context) {
        mLayoutManager = new LinearLayoutManager(context,  LinearLayoutManager.HORIZONTAL, false);

        setLayoutManager(mLayoutManager);

        mAdapter = new NightLightColorPaletteAdapter(mColors);

        mAdapter.setOnColorClickedListener(new NightLightColorPaletteAdapter.OnColorClickedListener() {
            @Override
            public void onColorClicked(ColorPaletteColor color) {
                if (mListener != null && isActive) {
                    mListener.onColorPaletteColorClick(color);
                }
            }
        });

        setAdapter(mAdapter);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width affects sizing, so a change in height alone skips the recalculation.
        if(w != oldw) {
            mAdapter.setContainerWidth(w);
            notifyDataSetChanged();
        }
    }

    public void setColors(List<Integer> colorValues) {
        mColors.clear();
        for (int value: colorValues) {
            // Each value is wrapped together with the fixed night light mode rgb.
            mColors.add(new ColorPaletteColor(value, CameraInfo.NIGHTLIGHT_MODE.rgb));
        }
        notifyDataSetChanged();
    }

    public void setOnColorPaletteColorClickListener(OnColorPaletteColorClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Sizes are recomputed at once, while the adapter refresh is posted and runs after the current
     * size or layout pass has returned.
     */
    private void notifyDataSetChanged() {
        mAdapter.recalculateSizes();
        post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void addColor(ColorPaletteColor color) {
        // Ignored when the palette is empty or already holds an equal colour. Example: adding E to
        // [A,B,C,D] gives [E,A,B,C].
        if (!mColors.isEmpty() && !hasColor(color)) {
            mColors.remove(mColors.size() - 1);
            mColors.add(0, color);
            notifyDataSetChanged();
        }
    }

    private boolean hasColor(ColorPaletteColor color) {
        for (ColorPaletteColor c: mColors) {
            if (c.equals(color)) {
                return true;
            }
        }
        return false;
    }

    public ColorPaletteColor getColor(int position) {
        // Returns null for a position past the end; a negative position still reaches get and
        // throws.
        if (mColors.size() > position) {
            return mColors.get(position);
        }
        return null;
    }

    public List<Integer> getColorValues() {
        List<Integer> values = new ArrayList<>();

        for (ColorPaletteColor color: mColors) {
            values.add(color.getColor());
        }

        return values;
    }
}
