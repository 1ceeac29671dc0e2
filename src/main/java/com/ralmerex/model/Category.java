/*
 * Serializable category node with an id, name and image. Its children list holds nested Category
 * objects, so a whole tree can hang from one root.
 */
package com.ralmerex.model;

import java.util.List;

public class Category implements java.io.Serializable {
    private int cate_id;
    private String cate_name;
    private String cate_image;
    /**
     * children is null until setChildren runs, and getChildren returns the stored list itself, not
     * a copy.
     */
    private List<Category> children;

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_image() {
        return cate_image;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }
}
