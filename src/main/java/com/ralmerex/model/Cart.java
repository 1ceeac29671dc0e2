/*
 * Holder for one shopping-cart line. It keeps the cart, goods and product ids, the product serial,
 * name and image, cost_price and cprice, the supplier and category ids, the stock count and the
 * quantity.
 */
package com.ralmerex.model;

public class Cart {
    private int cart_id;
    private int goods_id;
    private int product_id;
    private String product_sn;
    private String goods_name;
    private String goods_image;
    private double cost_price;
    private int supplier_id;
    private int cate_id;
    /**
     * store_num and nums both have setters. No check here keeps nums at or below store_num.
     */
    private int store_num;
    private int nums;
    /**
     * cprice is separate from cost_price, and neither is derived from the other in this class.
     */
    private double cprice;
    private int isOk;

    public int getStore_num() {
        return store_num;
    }

    public int getCart_id() {
        return cart_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_sn() {
        return product_sn;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public double getCost_price() {
        return cost_price;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setStore_num(int store_num) {
        this.store_num = store_num;
    }

    public void setNums(int nums) {
        this.nums = nums;
    }

    public int getNums() {
        return nums;
    }

    public double getCprice() {
        return cprice;
    }

    public void setIsOk(int isOk) {
        this.isOk = isOk;
    }
}
