package com.dorvenor.plugin.hezi.mine.account;

/**
 * Pages of the login dialog. LOGIN_BACK closes the dialog instead of switching page.
 */
public enum FragmentType {
    LOGIN_BACK,
    LOGIN_ACCOUNT,//账号登录
    LOGIN_PHONE, //手机登录
    REGISTER, //注册
    FORGET, //忘记密码1
    FORGET_2, //忘记密码2
}
