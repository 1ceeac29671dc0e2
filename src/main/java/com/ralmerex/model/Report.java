package com.ralmerex.model;

public class Report {
    private String yestoday_flow;
    private String today_flow;
    private String yestoday_order;
    private String today_order;
    private String yestoday_amount;
    private String today_amount;

    public String getYestoday_flow() {
        return yestoday_flow;
    }

    public String getToday_flow() {
        return today_flow;
    }

    public String getYestoday_order() {
        return yestoday_order;
    }

    public String getToday_order() {
        return today_order;
    }

    public String getYestoday_amount() {
        return yestoday_amount;
    }

    public String getToday_amount() {
        return today_amount;
    }
}
