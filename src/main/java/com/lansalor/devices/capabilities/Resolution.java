package com.lansalor.devices.capabilities;

/**
 * A video resolution a camera offers: its capability key (such as "1080") and its size in pixels.
 * Resolutions sort from the smallest to the largest picture.
 */
public class Resolution implements Comparable<Resolution> {

    private String name;
    private int width;
    private int height;

    public Resolution() {
    }

    public Resolution(String name, int width, int height) {
        this.name = name;
        this.width = width;
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int compareTo(Resolution other) {
        int byHeight = Integer.compare(height, other.height);
        return byHeight != 0 ? byHeight : Integer.compare(width, other.width);
    }
}
