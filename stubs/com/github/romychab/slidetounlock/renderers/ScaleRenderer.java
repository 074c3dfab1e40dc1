// Stand-in for slidetounlock: stretches the child from its left edge along with the slide.
package com.github.romychab.slidetounlock.renderers;

import android.view.View;

public class ScaleRenderer implements IRenderer {

    @Override
    public void render(View child, float percentage, int travel) {
        int width = child.getWidth();
        if (width <= 0) {
            return;
        }
        child.setPivotX(0f);
        child.setScaleX((width + percentage * travel) / width);
    }
}
