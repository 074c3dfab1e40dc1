package com.lansalor.app.utils;

/**
 * Translates image/text click to other action like text view
 */
public interface IActionClick {
    /**
     * Called with the tag of the view that was clicked.
     */
    void onTextCmdClick(String selViewTag);
}
