package com.lansalor.app.setup.widget;

import java.io.Serializable;

/**
 * SetupAnimationPosition stores the position of an animation on an image, along with
 * its stacking order.
 */

public class SetupAnimationPosition implements Serializable {
    /**
     * Serializable, so renaming or retyping these fields changes the serialized form.
     */
    private float x;
    private float y;
    /**
     * Defaults to true; only the three-argument constructor can set it to false.
     */
    private boolean isOnTopOfImage = true;

    /**
     * Constructor which sets the position of the animation. By default everything goes on top unless specified.
     * @param x X position of the animation.
     * @param y Y position of the animation.
     */
    public SetupAnimationPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Constructor which sets the position of animation.
     * @param x X position of the animation.
     * @param y Y position of the animation.
     * @param isOnTopOfImage true if it goes on top of the image, false otherwise.
     */
    public SetupAnimationPosition(float x, float y, boolean isOnTopOfImage) {
        // Delegating keeps x and y assignment in one place; the flag then overrides the default.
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
