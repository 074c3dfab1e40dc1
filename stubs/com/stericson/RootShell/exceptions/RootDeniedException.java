// Stand-in for RootShell: thrown when a root shell is asked for and root access is not given.
package com.stericson.RootShell.exceptions;

public class RootDeniedException extends Exception {

    public RootDeniedException(String message) {
        super(message);
    }
}
