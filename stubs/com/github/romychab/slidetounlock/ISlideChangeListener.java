// Stand-in for slidetounlock: told when a slide starts, moves and ends.
package com.github.romychab.slidetounlock;

public interface ISlideChangeListener {

    void onSlideStart(SlideLayout slider);

    void onSlideChanged(SlideLayout slider, float percentage);

    void onSlideFinished(SlideLayout slider, boolean done);
}
