/*
 * Holds one token string, readable but not settable.
 */
package com.dorvenor.plugin.hezi.bean.account;

public class LoginBean {

    String token;

    public String getToken() {
        return token;
    }
}
