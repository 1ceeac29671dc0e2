/*
 * Serializable department record with a string id and name plus its Employee list. getEmployees
 * returns the stored list itself.
 */
package com.ralmerex.model;

import java.util.List;

public class Department implements java.io.Serializable {
    private String dept_id;
    private String dept_name;
    private List<Employee> employees;

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public List<Employee> getEmployees() {
        return employees;
    }
}
