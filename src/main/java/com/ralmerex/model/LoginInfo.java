/*
 * Read-only holder of a user's id, level name, real name and mobile, all kept as strings and
 * exposed only through getters.
 */
package com.ralmerex.model;

public class LoginInfo {
    private String userId;
    private String lev_name;
    private String realName;
    private String mobile;

    public String getUserId() {
        return userId;
    }

    public String getLev_name() {
        return lev_name;
    }

    public String getRealName() {
        return realName;
    }

    public String getMobile() {
        return mobile;
    }
}
