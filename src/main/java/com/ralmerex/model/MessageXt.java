/*
 * Message entry whose id, title and date are set once in the constructor, with no setters. date
 * stays a String with no parsing.
 */
package com.ralmerex.model;

public class MessageXt {
    private int id;
    private String title;
    private String date;

    public MessageXt(int id, String title, String date) {
        this.id = id;
        this.title = title;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
