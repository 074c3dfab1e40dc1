/*
 * Supplies one circle view per colour in a list owned by ColorPalette and gives every circle the
 * same size. recalculateSizes, fed by setContainerWidth, fits the circles across the container
 * with gaps two thirds of a circle wide. It caps circles at 50 dp and spreads the space left over
 * into the margins. onBindViewHolder applies the current size and margins, leaves out the outer
 * margin at each end, and sends clicks to the single listener.
 */
package com.lansalor.app.babycam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.devices.babycam.ColorPaletteColor;
import com.lansalor.devices.babycam.NightLightColorPaletteCircle;
import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.ui.utils.PixelUtil;

import java.util.ArrayList;

public class NightLightColorPaletteAdapter extends RecyclerView.Adapter<NightLightColorPaletteAdapter.ViewHolder>  {

    private OnColorClickedListener mListener;
    private ArrayList<ColorPaletteColor> mColors = new ArrayList<>();

    /**
     * Static pixel limits, recomputed from the dp constants each time an adapter is constructed.
     */
    private static int MIN_CIRCLE_WIDTH = 0;
    private static int MAX_CIRCLE_WIDTH = 0;

    private int mCircleMargin;
    private int mCircleWidth;
    private int mContainerWidth = 0;

    private static final int MIN_CIRCLE_WIDTH_DP = 20;
    private static final int MAX_CIRCLE_WIDTH_DP = 50;

    public NightLightColorPaletteAdapter(ArrayList<ColorPaletteColor> mColors) {
        this.mColors = mColors;

        // The context comes from the dependency module, since no view is available at
        // construction.
        Context context = CoreDevicesModule.INSTANCE.getDependencies().getContext();
        MIN_CIRCLE_WIDTH = PixelUtil.dpToPx(context, MIN_CIRCLE_WIDTH_DP);
        MAX_CIRCLE_WIDTH = PixelUtil.dpToPx(context, MAX_CIRCLE_WIDTH_DP);

        // Until recalculateSizes finds enough room, circles use the minimum width with a third of
        // it as the margin on each side.
        mCircleWidth = MIN_CIRCLE_WIDTH;
        mCircleMargin = mCircleWidth / 3;
    }

    @NonNull
    @Override
    public NightLightColorPaletteAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        NightLightColorPaletteCircle paletteCircle = new NightLightColorPaletteCircle(parent.getContext());
        paletteCircle.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(paletteCircle);
    }

    @Override
    public void onBindViewHolder(@NonNull NightLightColorPaletteAdapter.ViewHolder holder, int position) {
        final ColorPaletteColor color = mColors.get(position);
        holder.mColorCircle.setColor(color.getColor());

        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.mColorCircle.getLayoutParams();
        lp.width = mCircleWidth;
        lp.height = mCircleWidth;

        // The first item has no left margin and the last has no right margin, so the row fills the
        // container exactly. A single item is handled as the first.
        if (position == 0) {
            lp.leftMargin = 0;
            lp.rightMargin = mCircleMargin;
        } else if (position == getItemCount() - 1){
            lp.rightMargin = 0;
            lp.leftMargin = mCircleMargin;
        } else {
            lp.leftMargin = mCircleMargin;
            lp.rightMargin = mCircleMargin;
        }

        holder.mColorCircle.setLayoutParams(lp);

        // Captures the colour bound here; rebinding a recycled holder replaces this listener.
        holder.mColorCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onColorClicked(color);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mColors.size();
    }

    public void setContainerWidth(int width) {
        this.mContainerWidth = width;
    }

    public void setOnColorClickedListener(OnColorClickedListener listener) {
        this.mListener = listener;
    }

    public void recalculateSizes() {
        // With fewer than two colours, or a container too narrow for minimum-width circles plus
        // their gaps, the previous sizes are kept.
        if (mColors.size() > 1) {
            if (mContainerWidth > (mColors.size() * MIN_CIRCLE_WIDTH) + ((mColors.size() - 1) * MIN_CIRCLE_WIDTH / 3 * 2)) {
                // Solves n*w + (n-1)*(2w/3) = container for w, which gives w = 3*container/(5n-2).
                // Example: a 1000 px container with 8 colours gives 3000/38 = 78 px circles and 26
                // px margins.
                mCircleWidth = mContainerWidth * 3 / (mColors.size() * 5 - 2);

                if (mCircleWidth > MAX_CIRCLE_WIDTH) {
                    mCircleWidth = MAX_CIRCLE_WIDTH;
                    // The leftover width is split evenly over both sides of each gap. Example:
                    // with a 150 px cap, a 1000 px container and 4 colours, 3000/18 = 166 exceeds
                    // the cap, so circles are 150 px and margins are (1000-600)/6 = 66 px.
                    mCircleMargin = (mContainerWidth - (mColors.size() * mCircleWidth)) / ((mColors.size() - 1) * 2);
                } else {
                    mCircleMargin = mCircleWidth / 3;
                }
            }
        }
    }

    public interface OnColorClickedListener {
        void onColorClicked(ColorPaletteColor color);
    }

    /**
     * Exposes the circle directly so the adapter can set its colour, size and click listener when
     * binding.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public NightLightColorPaletteCircle mColorCircle;

        public ViewHolder(NightLightColorPaletteCircle paletteCircle) {
            super(paletteCircle);
            this.mColorCircle = paletteCircle;
        }
    }

}
