package com.lansalor.commonaccount.Model.ProfilePicture;

/**
 * Where the user's profile picture is stored; path is null when the user has none.
 */
public class Data {

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
