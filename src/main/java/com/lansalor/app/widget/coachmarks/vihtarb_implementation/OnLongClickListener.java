package com.lansalor.app.widget.coachmarks.vihtarb_implementation;

/**
 * Listener to be triggered when the tooltip is long clicked.
 */
public interface OnLongClickListener {
    /**
     * This method is called each time the specified {@link Tooltip} is long clicked.
     *
     * @param tooltip the {@link Tooltip} long clicked.
     *
     * @return a return value of true means the callback consumed the long click and false means it did not.
     */
    boolean onLongClick(Tooltip tooltip);
}
