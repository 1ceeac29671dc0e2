/*
 * Read-only line of an order. It keeps the order and item ids, a state code, quantity, unit price,
 * amount, order serial and goods name.
 */
package com.ralmerex.model;

public class Order {
    private int order_id;
    private int item_id;
    private int cstate;
    private int nums;
    private double price;
    /**
     * amount is stored as given and is not computed from nums times price here, so the two may
     * differ.
     */
    private double amount;
    private String order_sn;
    private String goods_name;

    public int getOrder_id() {
        return order_id;
    }

    public int getItem_id() {
        return item_id;
    }

    public int getCstate() {
        return cstate;
    }

    public int getNums() {
        return nums;
    }

    public double getPrice() {
        return price;
    }

    public double getAmount() {
        return amount;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }
}
