// Stand-in for RootShell (com.stericson.RootShell): finds su and busybox on the PATH; it never asks
// for super user rights, so access is never given and a root shell is always denied.
package com.stericson.RootShell;

import com.stericson.RootShell.exceptions.RootDeniedException;
import com.stericson.RootShell.execution.Shell;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class RootShell {

    public static boolean isRootAvailable() {
        return findBinary("su");
    }

    public static boolean isBusyboxAvailable() {
        return findBinary("busybox");
    }

    public static boolean isAccessGiven() {
        return false;
    }

    /**
     * A root shell needs access, which is never given; a plain shell runs commands with sh.
     */
    public static Shell getShell(boolean root) throws IOException, TimeoutException, RootDeniedException {
        if (root && !isAccessGiven()) {
            throw new RootDeniedException("Root access was not given");
        }
        return new Shell();
    }

    private static boolean findBinary(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            return false;
        }
        for (String directory : path.split(File.pathSeparator)) {
            if (!directory.isEmpty() && new File(directory, name).exists()) {
                return true;
            }
        }
        return false;
    }
}
