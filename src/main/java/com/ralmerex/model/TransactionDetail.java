package com.ralmerex.model;

public class TransactionDetail {
    private int mlog_id;
    private double import_money;
    private double explode_money;
    private double money;
    private String intro;
    private String create_time;
    private int ctype;

    public int getMlog_id() {
        return mlog_id;
    }

    public double getImport_money() {
        return import_money;
    }

    public double getExplode_money() {
        return explode_money;
    }

    public double getMoney() {
        return money;
    }

    public String getIntro() {
        return intro;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getCtype() {
        return ctype;
    }
}
