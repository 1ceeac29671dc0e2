/*
 * Serializable, read-only employee contact record. Every field, user_id and sex included, is a
 * String, so no numeric parsing or validation happens here.
 */
package com.ralmerex.model;

public class Employee implements java.io.Serializable {
    private String user_id;
    private String realname;
    private String mobile;
    private String qq;
    private String email;
    private String sex;

    public String getUser_id() {
        return user_id;
    }

    public String getRealname() {
        return realname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public String getSex() {
        return sex;
    }
}
