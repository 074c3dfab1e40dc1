// Stand-in for the pjsua2 SIP library: a sound file player port. It takes the file name and
// plays nothing.
package org.pjsip.pjsua2;

public class AudioMediaPlayer extends AudioMedia {

    private String fileName;
    private boolean deleted;

    public void createPlayer(String fileName, long options) {
        this.fileName = fileName;
    }

    /**
     * Called when the file has been played to its end.
     */
    public void onEof2() {
    }

    public synchronized void delete() {
        deleted = true;
    }
}
