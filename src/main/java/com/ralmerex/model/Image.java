/*
 * Read-only holder for two image paths, app_pic and big_pic, plus an int ctype.
 */
package com.ralmerex.model;

public class Image {
    private String app_pic;
    private String big_pic;
    private int ctype;

    public String getApp_pic() {
        return app_pic;
    }

    public String getBig_pic() {
        return big_pic;
    }

    public int getCtype() {
        return ctype;
    }
}
