/*
 * Read-only order header. It keeps a state code, the total amount, the order serial, the shipping
 * name, mobile, area and address, and the list of Order lines it contains.
 */
package com.ralmerex.model;

public class OrderInfo {
    private int cstate;
    /**
     * The total is stored as given and is not summed from items here.
     */
    private double amount;
    private String order_sn, ship_name, ship_mobile, ship_area, ship_addr;
    /**
     * getItems returns the stored list itself and is null until populated.
     */
    private java.util.List<Order> items;

    public int getCstate() {
        return cstate;
    }

    public double getAmount() {
        return amount;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getShip_name() {
        return ship_name;
    }

    public String getShip_mobile() {
        return ship_mobile;
    }

    public String getShip_area() {
        return ship_area;
    }

    public String getShip_addr() {
        return ship_addr;
    }

    public java.util.List<Order> getItems() {
        return items;
    }
}
