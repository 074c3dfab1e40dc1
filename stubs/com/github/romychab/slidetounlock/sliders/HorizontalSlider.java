// Stand-in for slidetounlock: a slide from left to right.
package com.github.romychab.slidetounlock.sliders;

public class HorizontalSlider implements ISlider {

    @Override
    public float getPercentage(float dx, float dy, int travel) {
        if (travel <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, dx / travel));
    }
}
