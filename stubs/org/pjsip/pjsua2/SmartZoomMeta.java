// Stand-in for the pjsua2 SIP library: the zoom area that a camera reports with its video.
package org.pjsip.pjsua2;

public class SmartZoomMeta {

    private final int zx;
    private final int zy;
    private final int zw;
    private final int zh;
    private final int rw;
    private final int rh;

    public SmartZoomMeta(int zx, int zy, int zw, int zh, int rw, int rh) {
        this.zx = zx;
        this.zy = zy;
        this.zw = zw;
        this.zh = zh;
        this.rw = rw;
        this.rh = rh;
    }

    public int getZx() {
        return zx;
    }

    public int getZy() {
        return zy;
    }

    public int getZw() {
        return zw;
    }

    public int getZh() {
        return zh;
    }

    public int getRw() {
        return rw;
    }

    public int getRh() {
        return rh;
    }
}
