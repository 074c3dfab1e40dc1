/*
 * Holds a two-dimensional position for a setup animation, plus a flag for whether it sits on top
 * of the image.
 */
package com.lansalor.app.setupnew.widgets;

import java.io.Serializable;

public class SetupAnimationPosition implements Serializable {

    private float x;
    private float y;
    /**
     * Defaults to true when the two-argument constructor is used; only the three-argument
     * constructor can clear it.
     */
    private boolean isOnTopOfImage = true;

    public SetupAnimationPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public SetupAnimationPosition(float x, float y, boolean isOnTopOfImage) {
        this(x, y);
        this.isOnTopOfImage = isOnTopOfImage;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isOnTopOfImage() {
        return isOnTopOfImage;
    }

}
