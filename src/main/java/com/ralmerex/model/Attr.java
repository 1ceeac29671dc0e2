/*
 * Mutable holder describing one attribute. It keeps the id, name and alias, several int type
 * codes, an intro, a deletion flag, a last-modified string, a sort order and the AttrValue options
 * that belong to it.
 */
package com.ralmerex.model;

import java.util.List;

public class Attr {
    private String alias;
    private int attr_id;
    private String attr_name;
    private int attr_type;
    private int ctype;
    private int input_type;
    private String intro;
    /**
     * is_delete is a plain int, and this class never checks it or filters anything by it.
     */
    private int is_delete;
    /**
     * last_modify is kept as a String, so no date parsing or validation happens here.
     */
    private String last_modify;
    /**
     * Nothing in this class sorts by sort_order; callers must order Attr lists themselves.
     */
    private int sort_order;
    /**
     * getAttrValues returns the stored list itself, so a caller that changes it changes this
     * object. The field is null until setAttrValues runs.
     */
    private List<AttrValue> attrValues;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public int getAttr_id() {
        return attr_id;
    }

    public void setAttr_id(int attr_id) {
        this.attr_id = attr_id;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public int getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(int attr_type) {
        this.attr_type = attr_type;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getInput_type() {
        return input_type;
    }

    public void setInput_type(int input_type) {
        this.input_type = input_type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getLast_modify() {
        return last_modify;
    }

    public void setLast_modify(String last_modify) {
        this.last_modify = last_modify;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public List<AttrValue> getAttrValues() {
        return attrValues;
    }

    public void setAttrValues(List<AttrValue> attrValues) {
        this.attrValues = attrValues;
    }
}
