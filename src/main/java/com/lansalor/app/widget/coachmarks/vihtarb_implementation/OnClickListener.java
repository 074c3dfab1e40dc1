package com.lansalor.app.widget.coachmarks.vihtarb_implementation;

/**
 * Listener to be triggered when the tooltip is clicked.
 */
public interface OnClickListener {
    /**
     * This method is called each time the specified {@link Tooltip} is clicked.
     *
     * @param tooltip the {@link Tooltip} clicked.
     */
    void onClick(Tooltip tooltip);
}
