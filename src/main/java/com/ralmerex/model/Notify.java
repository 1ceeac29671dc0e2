/*
 * Read-only notification record with an id, title, content and create_time. create_time is kept as
 * a String with no date parsing.
 */
package com.ralmerex.model;

public class Notify {
    private int notify_id;
    private String title;
    private String content;
    private String create_time;

    public int getNotify_id() {
        return notify_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }
}
