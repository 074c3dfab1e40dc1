// Stand-in for RootShell: a plain shell that runs each added command's lines with sh on a worker
// thread and reports its output lines and exit code.
package com.stericson.RootShell.execution;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Shell {

    /**
     * Each command gets its own thread and its own sh process, so added commands may run at once
     * and share no shell state, unlike RootShell's single long-lived shell.
     */
    public Command add(final Command command) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(command);
            }
        }, "Shell-" + command.getId()).start();
        return command;
    }

    private static void execute(Command command) {
        try {
            Process process = new ProcessBuilder("sh", "-c", String.join("\n", command.getCommand()))
                    .redirectErrorStream(true)
                    .start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    command.commandOutput(command.getId(), line);
                }
            }
            command.commandCompleted(command.getId(), process.waitFor());
        } catch (IOException e) {
            command.commandTerminated(command.getId(), e.getMessage());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            command.commandTerminated(command.getId(), "interrupted");
        }
    }
}
