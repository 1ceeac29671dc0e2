/*
 * Mutable holder for one selectable value of an attribute. It keeps its own attrval_id, the owning
 * attr_id, the display text, an image, two alias fields, two sort keys and a selection flag.
 */
package com.ralmerex.model;

public class AttrValue {
    /**
     * Has the same name as Attr.attr_id. Nothing here checks that it matches the Attr whose list
     * holds this value.
     */
    private int attr_id;
    private String attr_image;
    /**
     * attrSortOrder and sort_order are separate fields with their own accessors, and setting one
     * never updates the other.
     */
    private int attrSortOrder;
    private String alias;
    private String attr_alias;
    private String attr_value;
    private int attrval_id;
    private String attr_name;
    private int sort_order;
    /**
     * The selection flag starts false and changes only through setSelect.
     */
    private boolean select;

    public int getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(int attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_image() {
        return attr_image;
    }

    public void setAttr_image(String attr_image) {
        this.attr_image = attr_image;
    }

    public int getAttrSortOrder() {
        return attrSortOrder;
    }

    public void setAttrSortOrder(int attrSortOrder) {
        this.attrSortOrder = attrSortOrder;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAttr_alias() {
        return attr_alias;
    }

    public void setAttr_alias(String attr_alias) {
        this.attr_alias = attr_alias;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public int getAttrval_id() {
        return attrval_id;
    }

    public void setAttrval_id(int attrval_id) {
        this.attrval_id = attrval_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
