/*
 * Read-only product detail record. It covers identity and naming, four price fields, stock and
 * place, flags for video, reservation and promotion, and nested lists of attribute values, images
 * and ProductModel variants. It has no setters, so every value arrives without going through its
 * methods. Nested lists are handed out as stored references.
 */
package com.ralmerex.model;

import java.util.List;

public class Product {
    private int goods_id;
    private String goods_name;
    private int store_area;
    /**
     * saleprice, mktprice, lfprice and cost_price are independent doubles, and none is derived
     * from another here.
     */
    private double saleprice;
    private double mktprice;
    private double lfprice;
    private double cost_price;
    private String barcode;
    private String goods_sn;
    private String storePlace;
    private String show_spec;
    /**
     * reservedendtime is a plain String, so no date parsing or comparison with the current time
     * happens in this class.
     */
    private String intro;
    private String video_url;
    private String reservedendtime;
    private String img_default;
    /**
     * Nothing here keeps minbuy_num at or below store_num.
     */
    private int store_num;
    private int starlev;
    /**
     * is_video is an int while is_reserved and is_promote are booleans, so callers must test it
     * against a number.
     */
    private int is_video;
    private int cstate;
    private int user_id;
    private int cate_id;
    private int minbuy_num;
    private int belong_type;
    /**
     * The boolean getters follow the is-plus-field pattern, which gives the names isIs_reserved
     * and isIs_promote.
     */
    private boolean is_reserved;
    private boolean is_promote;
    /**
     * attrs, images and products are null until populated, and their getters return the lists
     * themselves, not copies.
     */
    private List<AttrValue> attrs;
    private List<Image> images;
    private List<ProductModel> products;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getStore_area() {
        return store_area;
    }

    public double getSaleprice() {
        return saleprice;
    }

    public double getMktprice() {
        return mktprice;
    }

    public double getLfprice() {
        return lfprice;
    }

    public double getCost_price() {
        return cost_price;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public String getStorePlace() {
        return storePlace;
    }

    public String getShow_spec() {
        return show_spec;
    }

    public String getIntro() {
        return intro;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getReservedendtime() {
        return reservedendtime;
    }

    public String getImg_default() {
        return img_default;
    }

    public int getStore_num() {
        return store_num;
    }

    public int getStarlev() {
        return starlev;
    }

    public int getIs_video() {
        return is_video;
    }

    public int getCstate() {
        return cstate;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getCate_id() {
        return cate_id;
    }

    public int getMinbuy_num() {
        return minbuy_num;
    }

    public int getBelong_type() {
        return belong_type;
    }

    public boolean isIs_reserved() {
        return is_reserved;
    }

    public boolean isIs_promote() {
        return is_promote;
    }

    public List<AttrValue> getAttrs() {
        return attrs;
    }

    public List<Image> getImages() {
        return images;
    }

    public List<ProductModel> getProducts() {
        return products;
    }
}
