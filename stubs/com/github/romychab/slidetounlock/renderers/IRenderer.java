// Stand-in for slidetounlock: shows how far the child has been slid.
package com.github.romychab.slidetounlock.renderers;

import android.view.View;

public interface IRenderer {

    void render(View child, float percentage, int travel);
}
