/*
 * User profile holder. It keeps the account id and name, shop name and logo, personal details,
 * province, city and county with a street field, and contact handles.
 */
package com.ralmerex.model;

public class MusUsersEntity {
    /**
     * userId and userName are the only fields with setters; every other field can only be read
     * from outside.
     */
    private int userId;
    private String userName;
    private String shopName;
    private String shopLogo;
    private String realname;
    private String avatar;
    /**
     * sex is an int here, while Employee stores it as a String, so the two cannot be compared
     * without conversion.
     */
    private int sex;
    /**
     * birthday and idcard are plain Strings, and this class does no date parsing or format
     * checking.
     */
    private String birthday;
    private String idcard;
    private String companyName;
    private String province;
    private String city;
    private String county;
    private String addr;
    private String mobile;
    private String qq;
    private String email;
    private String wxInfo;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getRealname() {
        return realname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getIdcard() {
        return idcard;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddr() {
        return addr;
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

    public String getWxInfo() {
        return wxInfo;
    }
}
