// Stand-in for RootShell: shell command lines with callbacks for each output line and the end.
package com.stericson.RootShell.execution;

public class Command {

    private final int id;
    private final String[] command;

    public Command(int id, String... command) {
        this.id = id;
        this.command = command;
    }

    public int getId() {
        return id;
    }

    public String[] getCommand() {
        return command;
    }

    public void commandOutput(int id, String line) {
    }

    public void commandTerminated(int id, String reason) {
    }

    public void commandCompleted(int id, int exitCode) {
    }
}
