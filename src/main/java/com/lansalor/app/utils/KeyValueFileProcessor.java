/*
 * Stores string values by key in a plain text file, one "key:value" entry per line. Each method
 * opens, scans and closes the file by itself, with no cache, so the file is the only shared state.
 * write first calls remove to drop every line for the key and then appends one new line. I/O
 * errors are printed and not rethrown, so on failure read returns null and contains returns false.
 */
package com.lansalor.app.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public class KeyValueFileProcessor {
    private File file;

    /**
     * isDirectory is false for a path that does not exist yet, so a file that is not created yet
     * is accepted.
     */
    public KeyValueFileProcessor(File file) throws IllegalArgumentException {
        if(file.isDirectory()){
            throw new IllegalArgumentException("Cannot use a directory here");
        }
        this.file = file;
    }


    public void write(String key, String value){
        // Removing first keeps one line per key when only this class writes the file, e.g.
        // write("a","1") then write("a","2") leaves only "a:2".
        remove(key);
        // Creates any missing parent directories so the append below can create the file.
        file.getParentFile().mkdirs();

        FileOutputStream fileOutput = null;
        String lineValue = formLine(key, value);

        try {
            fileOutput = new FileOutputStream(file, true);
            fileOutput.write(lineValue.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is missing, the key is absent or reading fails. Only the "key:"
     * prefix is stripped, so a value may contain colons: for key "a", the line "a:b:c" gives
     * "b:c".
     */
    public String read(String key){
        FileInputStream fileInput = null;
        BufferedReader bufferedReader = null;
        String result = null;
        if(!file.exists()){
            return null;
        }
        try
        {
            fileInput = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInput));

            String currentLine;
            while ((currentLine = bufferedReader.readLine()) != null) {
                // Only a line starting with the key followed by ":" matches. The first
                // matching line wins.
                if(currentLine.startsWith(key + ":")){
                    result = formValue(key, currentLine);
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fileInput != null)
                    fileInput.close();
                if(bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * The early return inside try still runs the finally block, so the streams close on a match
     * too.
     */
    public boolean contains(String key) {
        FileInputStream fileInput = null;
        BufferedReader bufferedReader = null;
        if(!file.exists()){
            return false;
        }
        try
        {
            fileInput = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInput));

            String currentLine;
            while ((currentLine = bufferedReader.readLine()) != null) {
                if(currentLine.startsWith(key + ":")){
                    return true;
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fileInput != null) {
                    fileInput.close();
                }
                if(bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }



    /**
     * Keeps every non-matching line in memory and rewrites the file only if at least one line
     * matched.
     */
    public void remove(String key){
        FileInputStream fileInput = null;
        BufferedReader bufferedReader = null;
        FileOutputStream fileOutput = null;
        boolean wasDeleted = false;

        if(!file.exists()){
            return;
        }

        List<String> newFileContent = new LinkedList<String>();
        try
        {
            fileInput = new FileInputStream(file);
            bufferedReader = new BufferedReader(new InputStreamReader(fileInput));

            String currentLine;
            while ((currentLine = bufferedReader.readLine()) != null){
                // Every line starting with the key followed by ":" is dropped, not just the first.
                if(currentLine.startsWith(key + ":")){
                    wasDeleted = true;
                }else {
                    newFileContent.add(currentLine);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fileInput != null)
                    fileInput.close();
                if(bufferedReader != null)
                    bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Nothing matched, so the file is left exactly as it was.
        if(wasDeleted == false){
            return;
        }
        // Deleting first means the append-mode open below starts a new, empty file.
        file.delete();

        try {
            fileOutput = new FileOutputStream(file, true);

            for(String line: newFileContent){
                // keep the line separator that readLine() stripped
                if(!line.isEmpty()) {
                    fileOutput.write(("\r\n" + line).getBytes());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The separator goes before the entry, so the file starts with a blank line and an append
     * never needs a trailing separator: write("k","v") adds "\r\nk:v".
     */
    private String formLine(String key, String value){
        return "\r\n" + key + ":" + value;
    }

    /**
     * Strips "key:" and trims surrounding whitespace, e.g. key "k" and line "k: v " give "v".
     */
    private String formValue(String key, String line){
        return line.substring((key + ":").length()).trim();
    }
}
