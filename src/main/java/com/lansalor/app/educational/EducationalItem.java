package com.lansalor.app.educational;

import java.io.Serializable;

/**
 * One page of an educational dialog: an image with a message, and for the second layout a
 * description under it.
 */
public class EducationalItem implements Serializable {

    private final int imageId;
    private final String message;
    private final String description;

    public EducationalItem(int imageId, String message) {
        this(imageId, message, null);
    }

    public EducationalItem(int imageId, String message, String description) {
        this.imageId = imageId;
        this.message = message;
        this.description = description;
    }

    public int getImageId() {
        return imageId;
    }

    public String getMessage() {
        return message;
    }

    public String getDescription() {
        return description;
    }
}
