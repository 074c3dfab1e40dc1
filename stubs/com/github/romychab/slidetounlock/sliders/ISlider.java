// Stand-in for slidetounlock: turns a drag into how far (0..1) the child has been slid.
package com.github.romychab.slidetounlock.sliders;

public interface ISlider {

    float getPercentage(float dx, float dy, int travel);
}
