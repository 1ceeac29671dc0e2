/*
 * Serializable coupon with a read-only id, code and pmt_moeny amount. select is its only mutable
 * field and starts false.
 */
package com.ralmerex.model;

public class Coupon implements java.io.Serializable {
    private int coupon_id;
    private String mcpn_code;
    private double pmt_moeny;
    private boolean select;

    public int getCoupon_id() {
        return coupon_id;
    }

    public String getMcpn_code() {
        return mcpn_code;
    }

    public double getPmt_moeny() {
        return pmt_moeny;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
