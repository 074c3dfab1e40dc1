// Stand-in for slidetounlock (com.github.romychab.slidetounlock): told when a slide is released,
// with done set when the child was slid all the way.
package com.github.romychab.slidetounlock;

public interface ISlideListener {

    void onSlideDone(SlideLayout slider, boolean done);
}
