/*
 * Read-only pair of int values, ctype and ttl, exposed only through getters.
 */
package com.ralmerex.model;

public class Complaint {
    private int ctype;
    private int ttl;

    public int getCtype() {
        return ctype;
    }

    public int getTtl() {
        return ttl;
    }
}
