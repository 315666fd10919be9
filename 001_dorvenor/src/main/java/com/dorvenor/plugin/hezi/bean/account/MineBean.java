/*
 * Account summary holding balance, account, voucher counts, nickname, phone, real name, ID card
 * and coupon count, all as strings, plus age_status as an int code.
 */
package com.dorvenor.plugin.hezi.bean.account;

public class MineBean {

    String balance;
    String account;
    String all_voucher_num;
    String expire_voucher_num;
    String nickname;
    String phone;
    String real_name;
    String idcard;
    /**
     * The only int field; this class gives its codes no meaning.
     */
    int age_status;
    String coupon_num;

    public String getBalance() {
        return balance;
    }

    public String getAccount() {
        return account;
    }

    public String getAll_voucher_num() {
        return all_voucher_num;
    }

    public String getExpire_voucher_num() {
        return expire_voucher_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getAge_status() {
        return age_status;
    }

    public String getCoupon_num() {
        return coupon_num;
    }
}
