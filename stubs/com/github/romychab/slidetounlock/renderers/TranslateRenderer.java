// Stand-in for slidetounlock: moves the child along with the slide.
package com.github.romychab.slidetounlock.renderers;

import android.view.View;

public class TranslateRenderer implements IRenderer {

    @Override
    public void render(View child, float percentage, int travel) {
        child.setTranslationX(percentage * travel);
    }
}
