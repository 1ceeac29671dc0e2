/*
 * Serializable holder for one delivery address. It keeps the recipient's name and mobile, the
 * province, city and area parts, the street text and a zip code, all as plain strings with no
 * validation.
 */
package com.ralmerex.model;

public class Address implements java.io.Serializable {
    /**
     * addr_id has a getter but no setter, so code outside the class cannot change it after
     * construction.
     */
    private int addr_id;
    /**
     * is_default is an int flag rather than a boolean, and this class gives its values no meaning.
     */
    private int is_default;
    private String realname;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String addr;
    private String zip;

    public int getAddr_id() {
        return addr_id;
    }

    public int getIs_default() {
        return is_default;
    }

    public void setIs_default(int is_default) {
        this.is_default = is_default;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
